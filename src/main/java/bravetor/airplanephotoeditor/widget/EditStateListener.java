/*
 * The callback that EditStateTouchListener uses to end editing.
 */
package bravetor.airplanephotoeditor.widget;

/**
 * Ends edit mode on the layers being edited.
 */
public interface EditStateListener {
    void clearEditing();
}
