/*
 * Lets the user type a text, pick one of the bundled asset fonts from a list, and turns the text
 * into a bitmap for the editor. The chosen Typeface sits in one field that is shared by the list's
 * click listener, the text field's preview and drawText, so the bitmap is always drawn in the font
 * last picked. Done hands the bitmap back through ImageEditingActivity's static textBitmap, so the
 * caller reads it once the result arrives.
 */
package bravetor.airplanephotoeditor.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import bravetor.airplanephotoeditor.R;
import bravetor.airplanephotoeditor.adapter.FontStyleAdapter;

/**
 * Takes a text and a font, draws the text into ImageEditingActivity.textBitmap and returns
 * RESULT_OK.
 */
public class AddtextActivity extends AppCompatActivity {
    /**
     * Asset paths of the fonts offered, copies of DejaVu fonts.
     */
    private static final String[] fontNames = {"fonts/DejaVuSerif.ttf", "fonts/DejaVuSansMono.ttf"};
    private EditText textInput;
    private FontStyleAdapter fontStyleAdapter;
    private Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtext);
        textInput = (EditText) findViewById(R.id.et_Text);
        // Starts on the first font so that the preview and drawText have a typeface before any row
        // is tapped.
        typeface = Typeface.createFromAsset(getAssets(), fontNames[0]);
        textInput.setTypeface(typeface);

        ListView fontList = (ListView) findViewById(R.id.lv_Fonts);
        fontStyleAdapter = new FontStyleAdapter(this, fontNames);
        fontList.setAdapter(fontStyleAdapter);
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is marked and the list redrawn so the highlight moves; position indexes
                // fontNames directly, so the adapter's rows must keep the same order.
                fontStyleAdapter.setSelectedPosition(position);
                fontStyleAdapter.notifyDataSetChanged();
                typeface = Typeface.createFromAsset(getAssets(), fontNames[position]);
                textInput.setTypeface(typeface);
            }
        });

        findViewById(R.id.btn_Done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString();
                // An empty text would give a bitmap with no width.
                if (text.isEmpty()) {
                    Toast.makeText(AddtextActivity.this, "Enter Text First", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The field must be set before setResult and finish, so the bitmap is there when
                // the editor gets its result.
                ImageEditingActivity.textBitmap = drawText(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Draws the text in the chosen font into a bitmap just large enough for it.
     */
    private Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        // Size and colour come from the text field, so the bitmap matches the preview the user
        // saw.
        paint.setTextSize(textInput.getTextSize());
        paint.setColor(textInput.getCurrentTextColor());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Width is the measured advance and height runs from ascent to descent; ascent is
        // negative, so an ascent of -30 and a descent of 8 give a bitmap 38 pixels tall.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        // A baseline at -ascent puts the top of the tallest glyph at y 0: with ascent -30 the
        // baseline is y 30, leaving 8 pixels below for descenders.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
