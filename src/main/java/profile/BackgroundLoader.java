package profile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BackgroundLoader {

    /** The stored background photo, or null for a null or unreadable path. */
    public static Bitmap loadBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
