/*
 * Runs the editor's effect and brightness controls under Robolectric with native graphics, each
 * test opening ImageEditingActivity on a one-colour photo in a fresh temporary folder. The effect
 * test drags the list to reach all 19 thumbnails and taps each one. After each tap, the main photo
 * must carry exactly that thumbnail's ColorMatrix, and only the tapped item may sit on border_1.
 * The other two tests read back rendered pixels.
 */
package bravetor.airplanephotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import bravetor.airplanephotoeditor.Activity.ImageEditingActivity;
import bravetor.airplanephotoeditor.View.HorizontalListView;
import bravetor.airplanephotoeditor.View.ImageFilters;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Effects from the thumbnail list, and brightness.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectTest {
    /**
     * Gives every test its own empty folder for the photo, removed when the test ends, so photo
     * files never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a 40 by 30 photo in the given colour into the test's folder and returns the editor
     * opened on its absolute path.
     */
    private ImageEditingActivity openEditor(int color) throws Exception {
        return AppLauncher.openEditor(AppLauncher.makePhoto(folder.getRoot(), 40, 30, color).getAbsolutePath()).get();
    }

    /**
     * Copies the 4 by 5 colour matrix behind the view's filter out as 20 floats, so two filters
     * can be compared element by element; a filter of any other kind fails the cast.
     */
    private static float[] matrixOf(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    public void eachThumbnailAppliesTheFilterItShows() throws Exception {
        ImageEditingActivity editor = openEditor(Color.GRAY);
        ImageView photo = (ImageView) editor.findViewById(R.id.iv_Original_Image);
        editor.findViewById(R.id.ll_Effect).performClick();
        HorizontalListView effects = (HorizontalListView) editor.findViewById(R.id.hlv_Effect);
        AppLauncher.idle();
        assertEquals(19, effects.getAdapter().getCount());
        float y = effects.getHeight() / 2f;
        for (int position = 0; position < 19; position++) {
            // getChildAt counts only the children laid out now, so the adapter position is shifted
            // by the first visible position; the result is null while that thumbnail is off
            // screen.
            View item = effects.getChildAt(position - effects.getFirstVisiblePosition());
            // Keeps dragging until the thumbnail exists and its right edge lies inside the list,
            // so the tap below lands on a whole item.
            while (item == null || item.getRight() > effects.getWidth()) {
                // Drags the row to the left, which brings the next thumbnails in.
                AppLauncher.touch(effects, MotionEvent.ACTION_DOWN, 200, y);
                AppLauncher.touch(effects, MotionEvent.ACTION_MOVE, 150, y);
                AppLauncher.touch(effects, MotionEvent.ACTION_UP, 150, y);
                AppLauncher.idle();
                item = effects.getChildAt(position - effects.getFirstVisiblePosition());
            }
            AppLauncher.tap(effects, item.getLeft() + item.getWidth() / 2f, y);
            item = effects.getChildAt(position - effects.getFirstVisiblePosition());
            // A tolerance of 0 demands identical matrices, not merely similar colours.
            assertArrayEquals("position " + position,
                    matrixOf((ImageView) item.findViewById(R.id.effect_thumb)), matrixOf(photo), 0f);
            for (int i = 0; i < effects.getChildCount(); i++) {
                View child = effects.getChildAt(i);
                // Every other laid-out thumbnail must be back on border_2, so picking one clears
                // the earlier highlight.
                assertEquals(child == item ? R.drawable.border_1 : R.drawable.border_2,
                        shadowOf(child.getBackground()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void darkenTintTakesDarkTonesToBlack() throws Exception {
        ImageEditingActivity editor = openEditor(Color.rgb(10, 10, 10));
        ImageView photo = ImageFilters.applyDarkenTint((ImageView) editor.findViewById(R.id.iv_Original_Image));
        Bitmap shown = editor.captureView(photo);
        assertEquals(Color.BLACK, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void brightnessShiftsChannelsFromOriginalPhoto() throws Exception {
        ImageEditingActivity editor = openEditor(Color.rgb(80, 128, 200));
        ImageView photo = (ImageView) editor.findViewById(R.id.iv_Original_Image);
        SeekBar slider = (SeekBar) editor.findViewById(R.id.seek_Bright);
        editor.findViewById(R.id.ll_Bright).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_brightness).getVisibility());
        // 105 is the neutral point: the last step below shows that it gives back the original
        // colour.
        assertEquals(105, slider.getProgress());

        slider.setProgress(0);
        // Progress minus 105 is added to each channel and clamped to 0..255: at 0 the shift is
        // -105, so (80, 128, 200) becomes (0, 23, 95).
        assertEquals(Color.rgb(0, 23, 95), AppLauncher.pixel(photo));
        slider.setProgress(205);
        // At 205 the shift is +100: 80 and 128 become 180 and 228, and 200 clamps from 300 to 255.
        assertEquals(Color.rgb(180, 228, 255), AppLauncher.pixel(photo));
        slider.setProgress(105);
        // The channels that were clamped come back at 105, so each shift starts from the original
        // photo, not from the one last shown.
        assertEquals(Color.rgb(80, 128, 200), AppLauncher.pixel(photo));
    }
}
