/*
 * Checks the editor's Text button and AddtextActivity. The editor starts AddtextActivity for
 * request 222. There, picking a font repaints the input and marks that row. Done draws the text
 * into the static ImageEditingActivity.textBitmap and finishes with RESULT_OK, which the editor
 * turns into a TextStickerView layer. With no text, Done only shows a toast.
 */
package bravetor.airplanephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import bravetor.airplanephotoeditor.Activity.AddtextActivity;
import bravetor.airplanephotoeditor.Activity.ImageEditingActivity;
import bravetor.airplanephotoeditor.widget.TextStickerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The text screen renders the typed text in the picked font, and the editor adds it as a
 * layer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void typedTextInPickedFontBecomesTextLayer() throws Exception {
        ImageEditingActivity editor = AppLauncher.openEditor(
                AppLauncher.makePhoto(folder.getRoot(), 40, 30, Color.WHITE).getAbsolutePath()).get();
        editor.findViewById(R.id.ll_Text).performClick();
        ShadowActivity.IntentForResult textRequest = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(222, textRequest.requestCode);
        assertEquals(AddtextActivity.class.getName(), textRequest.intent.getComponent().getClassName());

        // Cleared first, so the bitmap read after Done is the one this screen made and not one
        // left over from an earlier test.
        ImageEditingActivity.textBitmap = null;
        AddtextActivity addText = Robolectric.buildActivity(AddtextActivity.class, textRequest.intent).setup().get();
        AppLauncher.idle();
        EditText input = (EditText) addText.findViewById(R.id.et_Text);
        input.setText("Blue sky");
        ListView fonts = (ListView) addText.findViewById(R.id.lv_Fonts);
        float firstWidth = input.getPaint().measureText("Blue sky");
        // Row 1 is the second font; the width in the first font was measured beforehand to show
        // that the typeface really changed.
        fonts.performItemClick(fonts.getChildAt(1), 1, 1);
        AppLauncher.idle();
        // Only the picked row gets a background.
        assertNotNull(fonts.getChildAt(1).getBackground());
        assertNull(fonts.getChildAt(0).getBackground());
        float monoWidth = input.getPaint().measureText("Blue sky");
        assertTrue(monoWidth != firstWidth);

        addText.findViewById(R.id.btn_Done).performClick();
        Bitmap text = ImageEditingActivity.textBitmap;
        // The bitmap is as wide as the text measures in the picked font, rounded up to whole
        // pixels.
        assertEquals(Math.ceil(monoWidth), text.getWidth(), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(addText).getResultCode());
        assertTrue(addText.isFinishing());

        FrameLayout container = (FrameLayout) editor.findViewById(R.id.fl_Main_Container);
        // An empty result intent is enough for the editor to add the text layer on top.
        shadowOf(editor).receiveResult(textRequest.intent, Activity.RESULT_OK, new Intent());
        assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof TextStickerView);
        assertEquals(1, ImageEditingActivity.layerViews.size());
    }

    @Test
    public void doneWithEmptyTextStaysOpenAndSaysSo() {
        ImageEditingActivity.textBitmap = null;
        // Built without an intent, so the input is left empty.
        AddtextActivity addText = Robolectric.buildActivity(AddtextActivity.class).setup().get();
        addText.findViewById(R.id.btn_Done).performClick();
        assertFalse(addText.isFinishing());
        assertNull(ImageEditingActivity.textBitmap);
        assertEquals("Enter Text First", ShadowToast.getTextOfLatestToast());
    }
}
