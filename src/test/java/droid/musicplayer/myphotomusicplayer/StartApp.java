/*
 * Starts the launcher activity with two songs added, prints the shown fragment's class and its
 * list rows, and saves a screenshot of the window to target/start.png; it asserts nothing.
 */
package droid.musicplayer.myphotomusicplayer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;

import androidx.fragment.app.ListFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import droid.musicplayer.myphotomusicplayer.activities.MainActivity;

/** The README's start: mvn test -Dtest=StartApp. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
        addMusic("First song", 1, 1);
        addMusic("Second song", 1, 1);
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

        // The cast fails with ClassCastException if the container's fragment is not a
        // ListFragment.
        ListFragment page = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        System.out.println("Page: " + page.getClass().getSimpleName());
        ListAdapter rows = page.getListAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println("  " + rows.getItem(i));
        }

        View screen = activity.getWindow().getDecorView();
        // Native graphics mode makes the decor view draw real pixels into this bitmap.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
