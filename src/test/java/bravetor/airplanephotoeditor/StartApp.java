/*
 * The steps run in a fixed order: choose the photo path, open the editor, draw its decor view into
 * an ARGB bitmap of the same size, then write that bitmap to a file relative to the working
 * directory.
 */
package bravetor.airplanephotoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import bravetor.airplanephotoeditor.Activity.ImageEditingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): Robolectric is the host. It launches the app, answers the
 * gallery pick with -Dphoto=... (or a plain photo it makes) and writes what the editor shows to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        String photo = System.getProperty("photo");
        if (photo == null || photo.isEmpty()) {
            photo = AppLauncher.makePhoto(new File("target"), 320, 240, Color.rgb(120, 170, 220)).getAbsolutePath();
        }
        ImageEditingActivity editor = AppLauncher.openEditor(photo).get();
        View screen = editor.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative, so a target folder must exist in the working directory, or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Editor shows " + photo + ": target/screen.png");
    }
}
