/*
 * Drives sticker layers in the editor's main container. Stickers picked from the horizontal list
 * become StickerViews on top of the container, listed in ImageEditingActivity's static layerViews
 * and layerAlphas, with the newest id in the static selectedViewId; the static opacity slider then
 * changes only that layer. Touches on the container move, scale or delete the selected layer
 * through its handles. A tap on bare space clears the selection, and destroying the editor empties
 * the static lists.
 */
package bravetor.airplanephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import bravetor.airplanephotoeditor.Activity.ImageEditingActivity;
import bravetor.airplanephotoeditor.View.HorizontalListView;
import bravetor.airplanephotoeditor.widget.StickerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Sticker layers, their opacity, deselecting and closing the editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set afresh for each test by openEditor below, on a new white photo.
     */
    private ActivityController<ImageEditingActivity> controller;
    private ImageEditingActivity editor;
    private FrameLayout container;

    @Before
    public void openEditor() throws Exception {
        controller = AppLauncher.openEditor(
                AppLauncher.makePhoto(folder.getRoot(), 40, 30, Color.WHITE).getAbsolutePath());
        editor = controller.get();
        container = (FrameLayout) editor.findViewById(R.id.fl_Main_Container);
    }

    /**
     * Shows the sticker list and taps its first two items.
     */
    private StickerView addTwoStickers() {
        editor.findViewById(R.id.ll_Sticker).performClick();
        HorizontalListView stickerList = (HorizontalListView) editor.findViewById(R.id.hlv_Sticker);
        assertEquals(View.VISIBLE, stickerList.getVisibility());
        // Lets the list lay out its items first, since getChildAt returns only children already
        // laid out.
        AppLauncher.idle();
        for (int i = 0; i < 2; i++) {
            View item = stickerList.getChildAt(i);
            AppLauncher.tap(stickerList, item.getLeft() + 5, item.getTop() + 5);
        }
        // The newest sticker is the container's last child.
        return (StickerView) container.getChildAt(container.getChildCount() - 1);
    }

    /**
     * The layer as it draws itself.
     */
    private static Bitmap draw(View layer) {
        // Needs a laid-out layer, because createBitmap rejects a width or height of 0; this is why
        // the tests call idle before drawing.
        Bitmap bitmap = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void stickerTapsAddSelectedLayersThatFade() {
        StickerView last = addTwoStickers();
        // Two children were there before the stickers, so two taps make 4.
        assertEquals(4, container.getChildCount());
        assertEquals(2, ImageEditingActivity.layerViews.size());
        assertEquals(last.getId(), ImageEditingActivity.selectedViewId);
        AppLauncher.idle();
        int cx = last.getWidth() / 2;
        int cy = last.getHeight() / 2;
        assertEquals(255, Color.alpha(draw(last).getPixel(cx, cy)));

        ImageEditingActivity.opacitySeekBar.setProgress(100);
        // Progress 100 gives an alpha of 100, within 1 for rounding, and only on the selected
        // second layer; the first keeps 255.
        assertEquals(100, Color.alpha(draw(last).getPixel(cx, cy)), 1);
        assertEquals(100, ImageEditingActivity.layerAlphas.get(1).getAlpha());
        assertEquals(255, ImageEditingActivity.layerAlphas.get(0).getAlpha());
    }

    @Test
    public void layerIsDraggedScaledAndRemovedByItsHandles() {
        StickerView last = addTwoStickers();
        AppLauncher.idle();
        int cx = last.getWidth() / 2;
        int cy = last.getHeight() / 2;
        // The sticker's centre is touched in container coordinates, and the drag moves the picture
        // 40 pixels to the right.
        AppLauncher.touch(container, MotionEvent.ACTION_DOWN, cx, cy);
        AppLauncher.touch(container, MotionEvent.ACTION_MOVE, cx + 40, cy);
        AppLauncher.touch(container, MotionEvent.ACTION_UP, cx + 40, cy);
        Bitmap moved = draw(last);
        assertEquals(0, Color.alpha(moved.getPixel(cx - 25, cy)));
        assertEquals(255, Color.alpha(moved.getPixel(cx + 40, cy)));
        // The handles sit 32 pixels from the centre, so the picture spans about 64 pixels: after
        // the move, cx - 25 is 65 from the new centre and cx + 90 is 50 from it, both outside.
        assertEquals(0, Color.alpha(moved.getPixel(cx + 90, cy)));

        // The scale handle sits on the bottom-right corner: dragged twice as far from the
        // centre, it doubles the sticker.
        AppLauncher.touch(container, MotionEvent.ACTION_DOWN, cx + 40 + 32, cy + 32);
        // Going from 32 to 64 on each axis doubles the distance from the centre, so the scale
        // doubles.
        AppLauncher.touch(container, MotionEvent.ACTION_MOVE, cx + 40 + 64, cy + 64);
        AppLauncher.touch(container, MotionEvent.ACTION_UP, cx + 40 + 64, cy + 64);
        // Once doubled, the half-size grows from 32 to 64, so cx + 90, which is 50 from the
        // centre, is now covered.
        assertEquals(255, Color.alpha(draw(last).getPixel(cx + 90, cy)));

        // The delete handle sits on the top-left corner.
        AppLauncher.touch(container, MotionEvent.ACTION_DOWN, cx + 40 - 64, cy - 64);
        // The single DOWN above, 64 from the centre of the doubled sticker, removes the layer
        // without any UP, leaving 3 children.
        assertEquals(3, container.getChildCount());
        assertFalse(ImageEditingActivity.layerViews.contains(last));
        assertEquals(1, ImageEditingActivity.layerViews.size());
    }

    @Test
    public void emptyContainerTapDeselectsAndSliderWarns() {
        addTwoStickers();
        // The stickers do not cover this corner; deselecting sets selectedViewId to 0.
        AppLauncher.tap(container, 3, 3);
        assertEquals(0, ImageEditingActivity.selectedViewId);

        editor.findViewById(R.id.ll_Opacity).performClick();
        AppLauncher.idle();
        SeekBar slider = ImageEditingActivity.opacitySeekBar;
        assertTrue(slider.isShown());
        // With nothing selected, touching the slider only warns by toast.
        AppLauncher.tap(slider, slider.getWidth() / 2, slider.getHeight() / 2);
        assertEquals("Select Sticker First", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backControlAndSystemBackCloseEditorAndLetItsLayersGo() {
        addTwoStickers();
        editor.findViewById(R.id.icBack).performClick();
        assertTrue(editor.isFinishing());
        // The static lists are checked only after the controller has taken the activity through
        // pause, stop and destroy.
        controller.pause().stop().destroy();
        assertTrue(ImageEditingActivity.layerViews.isEmpty());
        assertTrue(ImageEditingActivity.layerAlphas.isEmpty());
        // A fresh editor on the same photo checks that system Back also finishes it.
        ImageEditingActivity other = AppLauncher.openEditor(editor.getIntent().getStringExtra("ImagePath")).get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
