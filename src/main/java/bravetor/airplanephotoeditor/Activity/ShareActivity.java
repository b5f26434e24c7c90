/*
 * Decodes the picture at the path given in finalImagePath and shows it; both buttons go through
 * one onClick that switches on the view id.
 */
package bravetor.airplanephotoeditor.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import bravetor.airplanephotoeditor.R;

import java.io.File;

/**
 * Shows the saved picture and shares it. Home returns RESULT_OK, which closes the editor too.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    private String finalImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The path is kept in a field because the share button needs it again to build the stream
        // uri.
        finalImagePath = getIntent().getStringExtra("finalImagePath");
        ((ImageView) findViewById(R.id.iv_Final_Image)).setImageBitmap(BitmapFactory.decodeFile(finalImagePath));
        findViewById(R.id.btn_Share).setOnClickListener(this);
        findViewById(R.id.btn_Home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The type is fixed to JPEG, matching the .jpeg names the saved pictures get, and
                // the file goes out as a file uri in EXTRA_STREAM.
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(finalImagePath)));
                // The chooser asks for the receiving app each time rather than using a remembered
                // default.
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
                break;
            case R.id.btn_Home:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }
}
