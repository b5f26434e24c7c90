/*
 * Passes touches on to an EditStateListener: only the first event of a gesture triggers
 * clearEditing, while moves and the lift do nothing.
 */
package bravetor.airplanephotoeditor.listener;

import android.view.MotionEvent;
import android.view.View;

import bravetor.airplanephotoeditor.widget.EditStateListener;

/**
 * Ends edit mode when a touch starts on the view. The touch is not consumed, so the container's
 * click still comes.
 */
public class EditStateTouchListener implements View.OnTouchListener {
    private EditStateListener editStateListener;

    public EditStateTouchListener(EditStateListener editStateListener) {
        this.editStateListener = editStateListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            editStateListener.clearEditing();
        }
        // Returning false also lets the view's own onTouchEvent run for every event.
        return false;
    }
}
