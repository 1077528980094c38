package helpers;

import android.graphics.Bitmap;

/** Hands the scaled photo from MainActivity to CropPhotoActivity. */
public class SharedImage {
    public static Bitmap bitmap;
}
