/*
 * Shows the privacy_policy_text string in a padded text view that makes up the activity's whole
 * content; the activity does nothing else.
 */
package droid.musicplayer.myphotomusicplayer.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import droid.musicplayer.myphotomusicplayer.R;

public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView policy = new TextView(this);
        policy.setPadding(32, 32, 32, 32);
        policy.setText(R.string.privacy_policy_text);
        setContentView(policy);
    }
}
