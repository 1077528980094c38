/*
 * Shows the bitmap left in SharedImage.bitmap full screen with centre-crop scaling, with a Save
 * button at the bottom. Save works out which part of the bitmap the view shows and writes it as
 * background.png in the app's files directory. It then stores that path as the background in
 * ProfileStore and finishes. SharedImage.bitmap must be set before this activity starts.
 */
package droid.musicplayer.myphotomusicplayer.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import droid.musicplayer.myphotomusicplayer.R;
import helpers.SharedImage;
import profile.ProfileStore;

/** Shows the scaled photo filling the screen and saves the part shown as the background. */
public class CropPhotoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(SharedImage.bitmap);
        root.addView(image);
        Button save = new Button(this);
        save.setText(R.string.save);
        save.setOnClickListener(v -> save(image));
        root.addView(save, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    /** Crops the bitmap to the centred part that centerCrop shows in the view. */
    private void save(ImageView image) {
        Bitmap bitmap = SharedImage.bitmap;
        // Centre-crop scales by the larger ratio so the bitmap covers the view. For example, a
        // 1000x500 bitmap in a 500x1000 view has ratios 0.5 and 2, so the scale is 2.
        float scale = Math.max((float) image.getWidth() / bitmap.getWidth(),
                (float) image.getHeight() / bitmap.getHeight());
        // Continuing that example: width 500/2 = 250 and height 1000/2 = 500, which puts the crop
        // at x = (1000-250)/2 = 375, y = 0.
        int width = (int) (image.getWidth() / scale);
        int height = (int) (image.getHeight() / scale);
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height);
        File file = new File(getFilesDir(), "background.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // If writing fails, the activity stays open and the stored background is unchanged.
            return;
        }
        // Each save overwrites the same file, so the stored path is the same every time.
        ProfileStore.getInstance(this).setBackgroundImage(file.getPath());
        finish();
    }
}
