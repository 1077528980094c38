/*
 * Robolectric tests of photo picking. A gallery or camera photo for the main background passes
 * through CropPhotoActivity, is saved in ProfileStore, and is drawn behind the fragment container
 * until the default is chosen. The header's image button stores the picked URI instead. pickImage
 * must come after the click that started the request it answers.
 */
package droid.musicplayer.myphotomusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import droid.musicplayer.myphotomusicplayer.activities.CropPhotoActivity;
import droid.musicplayer.myphotomusicplayer.activities.MainActivity;
import profile.BackgroundLoader;
import profile.ProfileStore;

/**
 * The qualifiers give a 720 by 1280 pixel screen, since xhdpi is two pixels per dp; the 720
 * asserted in the gallery test comes from this width.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotosTest extends AppHarness {

    private static final Uri IMAGE = Uri.parse("content://media/external/images/media/5");

    /** Answers the activity's last request for a result with the image. */
    private static void pickImage(Activity activity, int requestCode) {
        // Takes the next pending request, so each call answers one startActivityForResult; code 2
        // is the background gallery pick and 3 the header pick.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(IMAGE));
    }

    private static Bitmap background(MainActivity activity) {
        View container = activity.findViewById(R.id.fragment_container);
        // Null when the container has no bitmap background, which is how the default background is
        // detected.
        return container.getBackground() instanceof BitmapDrawable
                ? ((BitmapDrawable) container.getBackground()).getBitmap() : null;
    }

    private static ActivityController<MainActivity> choosePhotoSource(int source) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        clickDrawerItem(controller.get(), R.id.nav_image);
        idleFor(200);
        // The idle lets the source dialog show before it is looked up; source is the gallery or
        // camera view inside it.
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        return controller;
    }

    @Test
    public void galleryPhotoIsCroppedSavedAndShownUntilTheDefaultIsChosen() {
        ActivityController<MainActivity> controller = choosePhotoSource(R.id.gallery);
        MainActivity activity = controller.get();
        // Robolectric's MediaStore gives a 100x100 photo, which is scaled to the screen's width.
        pickImage(activity, 2);
        CropPhotoActivity cropper = started(activity, CropPhotoActivity.class);
        idleFor(100);
        // The cropper's first layout child is the image and the second is the button that saves
        // and finishes, so these indexes follow its layout order.
        ViewGroup root = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        View image = root.getChildAt(0);
        root.getChildAt(1).performClick();
        assertTrue(cropper.isFinishing());

        Bitmap saved = BackgroundLoader.loadBitmap(ProfileStore.getInstance(activity).getBackgroundImage());
        assertEquals(720, saved.getHeight());
        // Height is fixed at 720 and width follows the image view's aspect, within 1 pixel for
        // integer division; a 720 by 540 view gives 960.
        assertEquals(720 * image.getWidth() / image.getHeight(), saved.getWidth(), 1);
        controller.pause().resume();
        assertEquals(saved.getWidth(), background(activity).getWidth());
        MainActivity restarted = start(new Intent(Intent.ACTION_MAIN));
        assertEquals(saved.getWidth(), background(restarted).getWidth());

        clickDrawerItem(restarted, R.id.nav_def_bg);
        idleFor(200);
        // Choosing the default clears the stored path and the container's bitmap background.
        assertNull(ProfileStore.getInstance(activity).getBackgroundImage());
        assertNull(background(restarted));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void cameraPhotoIsCroppedAfterTheActivityIsRecreated() {
        ActivityController<MainActivity> controller = choosePhotoSource(R.id.camera);
        Intent capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        MainActivity recreated = controller.recreate().get();
        // The camera result carries no data, so the cropper starting here relies on what the
        // activity keeps across recreation.
        shadowOf(recreated).receiveResult(capture, Activity.RESULT_OK, null);
        started(recreated, CropPhotoActivity.class);
    }

    @Test
    public void headerPhotoFromTheGalleryIsStored() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        navigation.getHeaderView(0).findViewById(R.id.btnSelectImage).performClick();
        pickImage(activity, 3);
        assertEquals(IMAGE.toString(), ProfileStore.getInstance(activity).getProfileImage());
    }

    @Test
    public void scaleBitmapToFitKeepsTheAspectRatio() {
        // Each bitmap scales by the smaller of the two ratios: 2000x1500 into 1000x1000 uses 0.5,
        // giving 1000x750; 600x1500 uses 2/3, giving 400x1000; 800x600 into 1080x2000 uses 1.35,
        // giving 1080x810, so it enlarges too.
        Bitmap wide = MainActivity.scaleBitmapToFit(Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888), 1000, 1000);
        assertEquals(750, wide.getHeight());
        Bitmap tall = MainActivity.scaleBitmapToFit(Bitmap.createBitmap(600, 1500, Bitmap.Config.ARGB_8888), 1000, 1000);
        assertEquals(400, tall.getWidth());
        Bitmap small = MainActivity.scaleBitmapToFit(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888), 1080, 2000);
        assertEquals(810, small.getHeight());
    }

    @Test
    @Config(qualifiers = "440dpi")
    public void dpToPxTruncates() {
        // 440dpi is 2.75 pixels per dp, so 3 dp is 8.25, cut to 8.
        assertEquals(8, MainActivity.dpToPx(RuntimeEnvironment.getApplication(), 3));
    }
}
