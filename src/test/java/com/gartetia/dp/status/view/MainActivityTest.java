/*
 * Runs the app's screens under Robolectric with native graphics. Helpers launch MainActivity from
 * the launcher intent, feed a picked JPEG back through onActivityResult, and build the
 * AddWatermarkActivity that MainActivity starts. Others open and tap the sticker and smiley
 * dialogs, or seed the DP Status folder before opening SavedActivity. Colours read from JPEGs are
 * compared with a tolerance, and results that arrive later are awaited by polling the main looper
 * with short sleeps.
 */
package com.gartetia.dp.status.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;

import com.gartetia.dp.status.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs as a user runs them, from the launcher's MainActivity through the editor to the saved
 * pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * The picked photo's colour, checked in editor shots and in the saved file.
     */
    private static final int PHOTO = Color.BLUE;

    private MainActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.gartetia.dp.status");
        // Confirms that the launcher intent names MainActivity before the activity is built from
        // that intent.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private Intent pick(MainActivity main, int resultCode, File photo) {
        main.findViewById(R.id.pickphoto).performClick();
        // Pressing the pick control must start an ACTION_GET_CONTENT intent, which is then
        // answered with the given result code and the file's Uri.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(main).receiveResult(pick, resultCode, new Intent().setData(Uri.fromFile(photo)));
        // Returns whatever MainActivity started in response, or null when it started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private File write(File file, int colour, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        FileOutputStream out = new FileOutputStream(file);
        // Even at quality 100 JPEG is lossy, so pixels read back are near the colour rather than
        // equal to it; see near.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file;
    }

    private AddWatermarkActivity openEditor() throws Exception {
        // The 2000 by 1000 photo is wider than the test screen, so MainActivity scales it. The
        // editor is built from the intent MainActivity actually started.
        Intent editor = pick(start(), Activity.RESULT_OK, write(File.createTempFile("photo", ".jpg"), PHOTO, 2000, 1000));
        AddWatermarkActivity activity = Robolectric.buildActivity(AddWatermarkActivity.class, editor).setup().get();
        ViewGroup result = (ViewGroup) activity.findViewById(R.id.result);
        // The result container gains its child later, so this polls up to 300 times with 10 ms
        // sleeps.
        for (int i = 0; i < 300 && result.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle lets posted work finish before the tests read sizes or pixels.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Dialog openPicker(AddWatermarkActivity editor, int control, int cells) {
        editor.findViewById(control).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The grid's cell count: the calls below expect 56 for stickers and 25 for smileys.
        assertEquals(cells, ((GridView) dialog.findViewById(R.id.grid)).getCount());
        return dialog;
    }

    private int tap(AddWatermarkActivity editor, int control, int[] ids, int cells, int position) {
        Dialog dialog = openPicker(editor, control, cells);
        GridView grid = (GridView) dialog.findViewById(R.id.grid);
        // A grid tap must add the item and dismiss the dialog.
        grid.performItemClick(null, position, 0);
        assertFalse(dialog.isShowing());
        // Decodes the drawable the tap used and returns its centre pixel; tests compare it with
        // the centre of the editor's view, where a new item lands.
        Bitmap picked = BitmapFactory.decodeResource(editor.getResources(), ids[position]);
        return picked.getPixel(picked.getWidth() / 2, picked.getHeight() / 2);
    }

    private static int centreOf(AddWatermarkActivity editor) {
        View view = operateView(editor);
        // getBitmapByView renders the view into a bitmap, and the centre pixel is read from that
        // render.
        return editor.getBitmapByView(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static View operateView(Activity editor) {
        // Assumes the OperateView is the first child of R.id.result.
        return ((ViewGroup) editor.findViewById(R.id.result)).getChildAt(0);
    }

    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), near(expected, actual));
    }

    private static File folder() {
        // The folder the editor saves into and SavedActivity lists.
        return new File(Environment.getExternalStorageDirectory(), "DP Status");
    }

    private SavedActivity openSaved(int... colours) throws IOException {
        // Files are named Image-0.jpg, Image-1.jpg and so on. With no colours nothing is written
        // and the folder is never created, which the missing-folder test relies on.
        for (int i = 0; i < colours.length; i++) {
            folder().mkdirs();
            write(new File(folder(), "Image-" + i + ".jpg"), colours[i], 40, 40);
        }
        MainActivity main = start();
        // SavedActivity is built from the intent the saved button starts, so that button's path is
        // covered too.
        main.findViewById(R.id.saved).performClick();
        Intent saved = shadowOf(main).getNextStartedActivity();
        SavedActivity activity = Robolectric.buildActivity(SavedActivity.class, saved).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean near(int expected, int actual) {
        // Alpha is ignored and each channel may differ by up to 23. Blue 0x0000FF read back as
        // 0x0A05F0 differs by 10, 5 and 15, so it counts as near.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }

    /** Waits for Glide's background load to show the colour in the view. */
    private static void assertShows(int colour, ImageView view) throws InterruptedException {
        // Draws the view's drawable into a 4 by 4 bitmap and samples pixel (2, 2), retrying up to
        // 500 times with 10 ms sleeps until the colour shows.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 500 && !near(colour, bitmap.getPixel(2, 2)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Drawable drawable = view.getDrawable();
            if (drawable != null) {
                // A drawable's bounds start empty, so without this it would draw nothing.
                drawable.setBounds(0, 0, 4, 4);
                drawable.draw(new Canvas(bitmap));
            }
        }
        assertNear(colour, bitmap.getPixel(2, 2));
    }

    @Test
    public void startShowsControlsAndPlaceholderInsteadOfTheAd() {
        MainActivity main = start();
        // onCreate stores the activity in the static field.
        assertEquals(main, MainActivity.context);
        assertEquals(View.VISIBLE, main.findViewById(R.id.pickphoto).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.saved).getVisibility());
        // With no native ad received, the container is hidden and the placeholder shown, and the
        // ad button starts nothing.
        assertEquals(View.GONE, main.findViewById(R.id.adcontainer).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adplaceholder).getVisibility());
        main.findViewById(R.id.adbutton).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pickedPhotoIsScaledToTheScreenAndOpensTheEditorWithIt() throws Exception {
        AddWatermarkActivity editor = openEditor();
        int width = editor.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, MainActivity.myBitmap.getWidth());
        // Scaling keeps the 2:1 shape, so the height is half the screen width.
        assertEquals(width / 2, MainActivity.myBitmap.getHeight());
        ViewGroup result = (ViewGroup) editor.findViewById(R.id.result);
        assertEquals(1, result.getChildCount());
        // Pixel (5, 5) lies near the corner, away from any sticker, so it shows the photo.
        assertNear(PHOTO, editor.getBitmapByView(result).getPixel(5, 5));
    }

    @Test
    public void cancelledOrUndecodablePickKeepsTheMainScreen() throws Exception {
        File text = File.createTempFile("notes", ".txt");
        new FileOutputStream(text).close();
        // A cancelled pick returns before anything is read; an OK pick of an empty text file
        // decodes to null. Neither one starts the editor.
        assertNull(pick(start(), Activity.RESULT_CANCELED, text));
        assertNull(pick(start(), Activity.RESULT_OK, text));
    }

    @Test
    public void tappedStickerIsAddedAndTheDialogCloses() throws Exception {
        AddWatermarkActivity editor = openEditor();
        int sticker = tap(editor, R.id.action_stickers, editor.stickerIds, 56, 3);
        // Exact equality holds because both pixels come from the same decoded drawable, with no
        // JPEG step between them.
        assertEquals(sticker, centreOf(editor));
    }

    @Test
    public void tappedSmileyIsAddedAndTheDialogCloses() throws Exception {
        AddWatermarkActivity editor = openEditor();
        int smiley = tap(editor, R.id.action_smiles, editor.smileyIds, 25, 7);
        assertEquals(smiley, centreOf(editor));
    }

    @Test
    public void dragMovesTheTopStickerAndUncoversTheOneBelow() throws Exception {
        AddWatermarkActivity editor = openEditor();
        int sticker = tap(editor, R.id.action_stickers, editor.stickerIds, 56, 0);
        int smiley = tap(editor, R.id.action_smiles, editor.smileyIds, 25, 1);
        // The smiley, added last, lies on top at the centre, so the DOWN grabs it. Moving it 100
        // to the right puts it at x + 100 and uncovers the sticker below, which also shows that
        // both items were kept.
        View view = operateView(editor);
        int x = view.getWidth() / 2, y = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + 100, y, 0));
        Bitmap shot = editor.getBitmapByView(view);
        assertEquals(sticker, shot.getPixel(x, y));
        assertEquals(smiley, shot.getPixel(x + 100, y));
    }

    @Test
    public void saveWritesThePhotoWithItsStickersAndOpensSavedPictures() throws Exception {
        AddWatermarkActivity editor = openEditor();
        int sticker = tap(editor, R.id.action_stickers, editor.stickerIds, 56, 5);
        editor.findViewById(R.id.btn_ok).performClick();
        File[] saved = folder().listFiles();
        // The folder starts empty, so saving must leave exactly one file, named Image- followed by
        // digits.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("Image-\\d+\\.jpg"));
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved picture has the scaled photo's width, the photo near its corner and the
        // sticker at its centre.
        assertEquals(MainActivity.myBitmap.getWidth(), image.getWidth());
        assertNear(PHOTO, image.getPixel(5, 5));
        assertNear(sticker, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
        assertEquals(SavedActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickerAdAreaHidesAndItsClickDoesNothing() throws Exception {
        AddWatermarkActivity editor = openEditor();
        View ad = openPicker(editor, R.id.action_stickers, 56).findViewById(R.id.adViewnative);
        assertEquals(View.GONE, ad.getVisibility());
        ad.performClick();
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void savedPicturesPreviewTheLastFileAndATapMovesPreviewAndFrame() throws Exception {
        SavedActivity saved = openSaved(Color.RED, Color.GREEN);
        File[] files = folder().listFiles();
        ImageView preview = (ImageView) saved.findViewById(R.id.selectedimage);
        // listFiles order is not fixed, so the expected colour is worked out from which name came
        // second; the preview is expected to start on the listing's last entry.
        int last = files[1].getName().equals("Image-1.jpg") ? Color.GREEN : Color.RED;
        assertShows(last, preview);
        Gallery gallery = (Gallery) saved.findViewById(R.id.galleryview);
        gallery.performItemClick(null, 0, 0);
        // Tapping gallery position 0 must switch the preview to the other file.
        assertShows(last == Color.RED ? Color.GREEN : Color.RED, preview);
        View first = gallery.getAdapter().getView(0, null, gallery).findViewById(R.id.imagesview);
        View second = gallery.getAdapter().getView(1, null, gallery).findViewById(R.id.imagesview);
        // The tapped entry's frame turns white and the other entry's frame does not.
        assertEquals(Color.WHITE, ((ColorDrawable) first.getBackground()).getColor());
        assertFalse(Color.WHITE == ((ColorDrawable) second.getBackground()).getColor());
    }

    @Test
    public void deleteRemovesThePreviewedFileDownToTheEmptyState() throws Exception {
        SavedActivity saved = openSaved(Color.RED, Color.GREEN);
        Gallery gallery = (Gallery) saved.findViewById(R.id.galleryview);
        // The first delete must remove the previewed file, the listing's last entry, and leave one
        // gallery item.
        File previewed = folder().listFiles()[1];
        saved.findViewById(R.id.deleteimage).performClick();
        assertFalse(previewed.exists());
        assertEquals("Your Image Saved Is Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, gallery.getAdapter().getCount());
        // The second delete empties the folder, shows the no-file text and hides the delete
        // control.
        saved.findViewById(R.id.deleteimage).performClick();
        assertEquals(0, folder().list().length);
        assertEquals(View.VISIBLE, saved.findViewById(R.id.nofiletext).getVisibility());
        assertEquals(View.INVISIBLE, saved.findViewById(R.id.deleteimage).getVisibility());
    }

    @Test
    public void shareSendsThePreviewedFile() throws Exception {
        SavedActivity saved = openSaved(Color.RED, Color.GREEN);
        saved.findViewById(R.id.shareimage).performClick();
        Intent chooser = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(folder().listFiles()[1].getPath(), stream.getPath());
    }

    @Test
    public void missingOrEmptyFolderShowsTheNoFileText() throws Exception {
        // Pass 0 finds no folder, since openSaved() with no colours creates none; pass 1 finds the
        // folder created but empty. Both passes must show the no-file text and hide share and
        // delete.
        for (int pass = 0; pass < 2; pass++) {
            assertEquals(pass == 1, folder().exists());
            SavedActivity saved = openSaved();
            assertEquals(View.VISIBLE, saved.findViewById(R.id.nofiletext).getVisibility());
            assertEquals(View.INVISIBLE, saved.findViewById(R.id.shareimage).getVisibility());
            assertEquals(View.INVISIBLE, saved.findViewById(R.id.deleteimage).getVisibility());
            folder().mkdirs();
        }
    }
}
