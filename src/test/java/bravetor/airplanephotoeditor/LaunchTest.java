/*
 * Covers the way into the editor and the editor's Gallery button. Given a picked path,
 * MainActivity starts ImageEditingActivity with ImagePath and FrameId extras and finishes; a null
 * pick starts nothing but still finishes. In the editor, the result of ACTION_PICK replaces the
 * photo, and brightness is then computed from the new photo.
 */
package bravetor.airplanephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.SeekBar;

import bravetor.airplanephotoeditor.Activity.ImageEditingActivity;
import bravetor.airplanephotoeditor.Activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The launcher opens the editor on the picked photo, and the Gallery button swaps
 * the photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pickedPhotoOpensInEditorWithFrame() throws Exception {
        String photo = AppLauncher.makePhoto(folder.getRoot(), 40, 30, Color.RED).getAbsolutePath();
        MainActivity main = AppLauncher.launch(photo).get();
        // peek leaves the intent queued, unlike getNextStartedActivity, which removes it.
        Intent editIntent = shadowOf(main).peekNextStartedActivity();
        assertEquals(ImageEditingActivity.class.getName(), editIntent.getComponent().getClassName());
        assertEquals(photo, editIntent.getStringExtra("ImagePath"));
        // The frame passed along is frame_ring, which the editor below must then show in iv_Frame.
        assertEquals(R.drawable.frame_ring, editIntent.getIntExtra("FrameId", 0));
        assertTrue(main.isFinishing());

        // A second editor is opened directly on the same path to check what the started intent
        // would show.
        ImageEditingActivity editor = AppLauncher.openEditor(photo).get();
        assertEquals(Color.RED, AppLauncher.pixel((ImageView) editor.findViewById(R.id.iv_Original_Image)));
        assertEquals(R.drawable.frame_ring,
                shadowOf(((ImageView) editor.findViewById(R.id.iv_Frame)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cancelledPickOpensNothing() {
        // A null path plays the part of a cancelled pick.
        MainActivity main = AppLauncher.launch(null).get();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }

    @Test
    public void galleryButtonSwapsPhotoAndBrightnessStartsFromIt() throws Exception {
        ImageEditingActivity editor = AppLauncher.openEditor(
                AppLauncher.makePhoto(folder.getRoot(), 40, 30, Color.RED).getAbsolutePath()).get();
        editor.findViewById(R.id.ll_Gallery).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The path the picked PHOTO_URI resolves to, set before the result is delivered so that
        // the editor loads the grey photo.
        AppLauncher.Gallery.photoPath = AppLauncher.makePhoto(folder.getRoot(), 40, 30, Color.GRAY).getAbsolutePath();
        shadowOf(editor).receiveResult(pick, ImageEditingActivity.RESULT_OK, new Intent().setData(AppLauncher.PHOTO_URI));
        ImageView photo = (ImageView) editor.findViewById(R.id.iv_Original_Image);
        assertEquals(Color.GRAY, AppLauncher.pixel(photo));

        ((SeekBar) editor.findViewById(R.id.seek_Bright)).setProgress(104);
        // Color.GRAY is 136 in each channel and progress 104 shifts by -1, giving 135, so
        // brightness now works from the grey photo rather than the red one.
        assertEquals(Color.rgb(135, 135, 135), AppLauncher.pixel(photo));

        // A pick that the gallery gives no path for keeps the photo.
        AppLauncher.Gallery.photoPath = null;
        shadowOf(editor).receiveResult(pick, ImageEditingActivity.RESULT_OK, new Intent().setData(AppLauncher.PHOTO_URI));
        ((SeekBar) editor.findViewById(R.id.seek_Bright)).setProgress(105);
        // Going back to 105 gives grey again, showing that the pick with no path left the grey
        // photo as the base.
        assertEquals(Color.GRAY, AppLauncher.pixel(photo));
    }
}
