/*
 * Checks saving and sharing. Each press of Save writes the container, at its own size, as a JPEG
 * numbered from 1 in AppUtils.folderName under external storage. It then sends a broadcast naming
 * the file and starts ShareActivity for request 111 with the file's path. The share screen wraps
 * an ACTION_SEND of that JPEG in a chooser, and its Home result finishes the editor. When the
 * folder cannot be made, only a toast follows.
 */
package bravetor.airplanephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import bravetor.airplanephotoeditor.Activity.ImageEditingActivity;
import bravetor.airplanephotoeditor.Activity.ShareActivity;
import bravetor.airplanephotoeditor.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * Save writes numbered JPEGs and opens the share screen, whose Home closes the
 * editor too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savesAreNumberedAndSharedThenHomeClosesEditor() throws Exception {
        ImageEditingActivity editor = AppLauncher.openEditor(
                AppLauncher.makePhoto(folder.getRoot(), 40, 30, Color.GREEN).getAbsolutePath()).get();
        View container = editor.findViewById(R.id.fl_Main_Container);
        File saveFolder = new File(Environment.getExternalStorageDirectory(), AppUtils.folderName);
        ShadowActivity.IntentForResult shareRequest = null;
        // Two rounds show that the number grows with each save: prefix 1, then prefix 2.
        for (int n = 1; n <= 2; n++) {
            editor.findViewById(R.id.ll_Save).performClick();
            File saved = new File(saveFolder, AppUtils.filePrefix + n + ".jpeg");
            Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
            assertEquals(container.getWidth(), picture.getWidth());
            assertEquals(container.getHeight(), picture.getHeight());
            List<Intent> broadcasts = shadowOf(editor.getApplication()).getBroadcastIntents();
            // Only the latest broadcast is checked, since earlier saves left their own broadcasts
            // in the list.
            assertEquals(Uri.fromFile(saved), broadcasts.get(broadcasts.size() - 1).getData());
            // Taking the request removes it from the queue, so each round reads its own, and the
            // last round's request is kept for the share screen.
            shareRequest = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(111, shareRequest.requestCode);
            assertEquals(ShareActivity.class.getName(), shareRequest.intent.getComponent().getClassName());
            assertEquals(saved.getPath(), shareRequest.intent.getStringExtra("finalImagePath"));
        }

        // The share screen is built from the second save's intent, so it should offer file 2.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareRequest.intent).setup().get();
        share.findViewById(R.id.btn_Share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(new File(saveFolder, AppUtils.filePrefix + "2.jpeg")),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.btn_Home).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
        // Feeding Home's RESULT_OK back to the editor under the share request is what finishes the
        // editor.
        shadowOf(editor).receiveResult(shareRequest.intent, Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void failedWriteOpensNoShareScreen() throws Exception {
        ImageEditingActivity editor = AppLauncher.openEditor(
                AppLauncher.makePhoto(folder.getRoot(), 40, 30, Color.GREEN).getAbsolutePath()).get();
        // A file stands where the folder should be, so the JPEG cannot be written.
        File saveFolder = new File(Environment.getExternalStorageDirectory(), AppUtils.folderName);
        // The parent folder must exist for createNewFile to succeed; the plain file then blocks
        // making the save folder.
        saveFolder.getParentFile().mkdirs();
        assertTrue(saveFolder.createNewFile());
        editor.findViewById(R.id.ll_Save).performClick();
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Image Not Saved", ShadowToast.getTextOfLatestToast());
    }
}
