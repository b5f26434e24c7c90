/*
 * Holds one matrix that maps bitmap pixels to the screen and uses it for both drawing and hit
 * tests. setBitmap resets the matrix and centres the picture once the view has a size, while
 * replaceBitmap keeps it. A down picks remove, scale-rotate or drag from where it lands. Each move
 * then edits the matrix by the step from lastX and lastY, and an up or cancel ends the gesture.
 */
package bravetor.airplanephotoeditor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One layer of the editor: a bitmap drawn through a matrix. In edit mode it shows a border with a
 * delete handle at the top-left corner and a scale-and-rotate handle at the bottom-right one.
 */
public class StickerView extends View {
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE_ROTATE = 2;

    private Bitmap bitmap;
    private Matrix matrix = new Matrix();
    /**
     * False until the bitmap has been centred, which needs the view's size.
     */
    private boolean placed;
    private boolean inEdit;
    private StickerOperationListener operationListener;
    private int mode = MODE_NONE;
    private float lastX, lastY;
    private float handleRadius;
    private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint rotatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        // 12 dp and 2 dp converted to pixels: on a density 3 screen the handles get a 36 pixel
        // radius and the border is 6 pixels wide.
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        deletePaint.setColor(Color.RED);
        rotatePaint.setColor(Color.BLUE);
    }

    /**
     * Shows a new bitmap centred in the view, shrunk where needed so that it fits.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing placed lets place centre the new bitmap; if the view has no size yet,
        // onSizeChanged does it later.
        placed = false;
        place();
        invalidate();
    }

    /**
     * Swaps the bitmap and keeps its place, size and angle.
     */
    public void replaceBitmap(Bitmap bitmap) {
        // The matrix is untouched, so a bitmap of a different size is drawn from the same top-left
        // with the same scale and angle, and so looks larger or smaller.
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Scale never goes above 1, so small pictures keep their size; a 2000 by 1000 bitmap in a
        // 1000 by 1000 view gets min(1, 0.5, 1) = 0.5, shows 1000 by 500, and sits 250 from the
        // top.
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(),
                (float) getHeight() / bitmap.getHeight()));
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The placed flag stops a later resize from resetting a sticker the user has already
        // moved.
        place();
    }

    /**
     * The bitmap's corners on screen: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // The modulo joins the last corner back to the first and closes the frame: i 6
                // draws from c[6], c[7] to c[0], c[1].
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, rotatePaint);
        }
    }

    private boolean isOnHandle(float x, float y, float handleX, float handleY) {
        return Math.hypot(x - handleX, y - handleY) <= handleRadius;
    }

    private boolean isOnBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // The touch is mapped back into bitmap coordinates, so a plain rectangle test works even
        // when the sticker is turned.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    /**
     * A down that is on no handle and not on the bitmap is not consumed, so the views below get
     * it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Handles are tested before the bitmap and only in edit mode, so the delete circle
                // wins where it overlaps the picture; this down returns before lastX and lastY are
                // stored.
                if (inEdit && isOnHandle(x, y, c[0], c[1])) {
                    if (operationListener != null) {
                        operationListener.onRemove();
                    }
                    return true;
                } else if (inEdit && isOnHandle(x, y, c[4], c[5])) {
                    mode = MODE_SCALE_ROTATE;
                } else if (isOnBitmap(x, y)) {
                    if (operationListener != null) {
                        operationListener.onSelect(this);
                        operationListener.onBringToFront(this);
                    }
                    mode = MODE_DRAG;
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == MODE_SCALE_ROTATE) {
                    // Scales and turns about the centre so the handle follows the finger.
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    // The centre is mapped again on every move, so it follows the bitmap's current
                    // position, scale and angle.
                    matrix.mapPoints(centre);
                    float oldDistance = (float) Math.hypot(lastX - centre[0], lastY - centre[1]);
                    float newDistance = (float) Math.hypot(x - centre[0], y - centre[1]);
                    // A previous point exactly on the centre would divide by zero, so that step
                    // skips scaling. Example: centre (100, 100) and a finger moving from (150,
                    // 100) to (200, 100) give scale 100 / 50 = 2 and no turn.
                    if (oldDistance > 0) {
                        float scale = newDistance / oldDistance;
                        matrix.postScale(scale, scale, centre[0], centre[1]);
                    }
                    // The difference is not wrapped, so crossing the left of the centre can give a
                    // step near 360 degrees, which turns the same as its small equivalent.
                    double degrees = Math.toDegrees(Math.atan2(y - centre[1], x - centre[0])
                            - Math.atan2(lastY - centre[1], lastX - centre[0]));
                    matrix.postRotate((float) degrees, centre[0], centre[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                break;
            default:
                break;
        }
        // Stored for every event, the down included, so the first move is measured from where the
        // finger landed.
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * onRemove passes no view, so a listener shared by several stickers cannot tell which one
     * asked.
     */
    public interface StickerOperationListener {
        void onRemove();

        void onSelect(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }
}
