/*
 * Test helpers that drive the real app flow under Robolectric. A fake MediaStore provider stands
 * in for the gallery. launch starts MainActivity and answers its pick, and openEditor takes the
 * editor intent MainActivity started and builds that activity. touch, tap and idle send made-up
 * events and run the main looper so that posted work finishes; makePhoto and pixel create and read
 * single-colour pictures.
 */
package bravetor.airplanephotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import bravetor.airplanephotoeditor.Activity.ImageEditingActivity;
import bravetor.airplanephotoeditor.Activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Does the host's part for the tests and the start command: Android's launcher starts
 * MainActivity, and the gallery, another app, answers its pick.
 */
public class AppLauncher {
    /**
     * Its authority is what routes the path lookup to Gallery once launch has registered it.
     */
    public static final Uri PHOTO_URI = Uri.parse("content://media/external/images/media/1");

    /**
     * The gallery's MediaStore: every photo uri gives the one path set here, or no cursor when it
     * is null.
     */
    public static class Gallery extends ContentProvider {
        /**
         * Static so that launch can set it before Robolectric creates the provider instance.
         */
        static String photoPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (photoPath == null) {
                return null;
            }
            // The one row has only the DATA column, whatever projection is asked for; the uri and
            // selection are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{photoPath});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * A plain photo of one colour, as a PNG file.
     */
    public static File makePhoto(File dir, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The file is created inside dir, so a TemporaryFolder rule removes it after the test.
        File file = File.createTempFile("photo", ".png", dir);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so every pixel read back keeps the exact colour.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static boolean touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the event is recycled after dispatch
        // because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    public static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // Idling after the up lets clicks and other work posted to the main looper run before the
        // test checks anything.
        idle();
    }

    /**
     * The colour at the centre of what the view shows.
     */
    public static int pixel(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts MainActivity as the launcher does and answers its gallery pick; null answers
     * "cancelled".
     */
    public static ActivityController<MainActivity> launch(String photoPath) {
        Gallery.photoPath = photoPath;
        // Registers Gallery under the MediaStore authority, so content uris there reach it during
        // this test.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcherIntent).setup();
        // MainActivity's pick is the first activity it started for a result; receiveResult needs
        // that intent back to route the answer to the right request code.
        Intent pick = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // The same pick, taken off the list of started activities too.
        shadowOf(controller.get()).getNextStartedActivity();
        // A null path is answered as a cancelled pick with no data, so MainActivity opens nothing
        // and finishes.
        shadowOf(controller.get()).receiveResult(pick, photoPath == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                photoPath == null ? null : new Intent().setData(PHOTO_URI));
        return controller;
    }

    /**
     * Opens the editor on the photo as the app does, through MainActivity, and lays it out. The
     * editor's static layer lists are emptied first, since the tests leave editors undestroyed.
     */
    public static ActivityController<ImageEditingActivity> openEditor(String photoPath) {
        ImageEditingActivity.layerViews.clear();
        ImageEditingActivity.layerAlphas.clear();
        ImageEditingActivity.selectedViewId = 0;
        // launch leaves the editor intent, with the path and frame extras, as MainActivity's next
        // started activity.
        Intent editIntent = shadowOf(launch(photoPath).get()).getNextStartedActivity();
        ActivityController<ImageEditingActivity> controller = Robolectric.buildActivity(ImageEditingActivity.class, editIntent).setup();
        idle();
        return controller;
    }
}
