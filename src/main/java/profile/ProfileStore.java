package profile;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's two photos, kept across restarts: the drawer header's and the background's. */
public class ProfileStore {

    private final SharedPreferences preferences;

    private ProfileStore(Context context) {
        preferences = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
    }

    public static ProfileStore getInstance(Context context) {
        return new ProfileStore(context);
    }

    /** The header photo's URI, or null. */
    public String getProfileImage() {
        return preferences.getString("profile_image", null);
    }

    public void setProfileImage(String uri) {
        preferences.edit().putString("profile_image", uri).apply();
    }

    /** The background photo's file path, or null. */
    public String getBackgroundImage() {
        return preferences.getString("background_image", null);
    }

    public void setBackgroundImage(String path) {
        preferences.edit().putString("background_image", path).apply();
    }
}
