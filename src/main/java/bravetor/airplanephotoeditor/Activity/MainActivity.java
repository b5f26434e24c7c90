/*
 * Has no screen of its own. On first creation it asks for an image, turns the returned uri into a
 * file path, and starts the editor with that path and the ring frame id. It then always finishes,
 * so only the editor, or nothing, remains.
 */
package bravetor.airplanephotoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import bravetor.airplanephotoeditor.R;

/**
 * Launcher: asks the gallery for a photo and opens the editor on it with the frame over it.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity already has its pick outstanding, so asking again would open a
        // second gallery.
        if (savedInstanceState == null) {
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setType("image/*");
            startActivityForResult(pickIntent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String imagePath = resultCode == RESULT_OK && requestCode == 1
                ? ImageEditingActivity.getRealPathFromUri(this, data.getData()) : null;
        if (imagePath != null) {
            Intent editIntent = new Intent(this, ImageEditingActivity.class);
            editIntent.putExtra("ImagePath", imagePath);
            editIntent.putExtra("FrameId", R.drawable.frame_ring);
            startActivity(editIntent);
        }
        // A cancelled pick, or one with no file path, opens nothing.
        finish();
    }
}
