/*
 * Shared names for saved picture files, plus a helper that rotates a bitmap.
 */
package bravetor.airplanephotoeditor.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class AppUtils {
    /**
     * Folder on external storage that saved pictures go to.
     */
    public static String folderName = "AirplanePhotoEditor";
    /**
     * Start of each saved picture's file name; a running number and ".jpeg" follow it.
     */
    public static String filePrefix = "AirplanePhoto_";

    /**
     * Returns the picture turned by degrees; 0 gives back the same picture.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        // createBitmap sizes the result to the turned bounds, so 100 by 50 turned 90 degrees gives
        // 50 by 100; the filter flag smooths the resampled pixels.
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
