/*
 * A mutable record that pairs a layer's view id, fixed at construction, with an alpha value that
 * setAlpha can overwrite as the opacity changes.
 */
package bravetor.airplanephotoeditor.model;

/**
 * The last opacity (0 to 255) applied to the sticker layer whose view id is viewId.
 */
public class LayerAlpha {
    private int viewId;
    private int alpha;

    public LayerAlpha(int viewId, int alpha) {
        this.viewId = viewId;
        this.alpha = alpha;
    }

    public int getViewId() {
        return viewId;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
