/*
 * Adapts the base listener: setOperationListener wraps a TextOperationListener in a
 * StickerOperationListener that forwards each call and passes this view typed as a
 * TextStickerView.
 */
package bravetor.airplanephotoeditor.widget;

import android.content.Context;

/**
 * The layer that shows the text bitmap. It works as a StickerView and reports to its own
 * listener type.
 */
public class TextStickerView extends StickerView {

    public TextStickerView(Context context) {
        super(context);
    }

    /**
     * This is an overload, not an override: a call with a StickerOperationListener picks the base
     * method and skips this wrapping. The StickerView argument is ignored because the base class
     * always passes this view.
     */
    public void setOperationListener(final TextOperationListener textOperationListener) {
        setOperationListener(new StickerOperationListener() {
            @Override
            public void onRemove() {
                textOperationListener.onRemove();
            }

            @Override
            public void onSelect(StickerView stickerView) {
                textOperationListener.onSelect(TextStickerView.this);
            }

            @Override
            public void onBringToFront(StickerView stickerView) {
                textOperationListener.onBringToFront(TextStickerView.this);
            }
        });
    }

    public interface TextOperationListener {
        void onRemove();

        void onSelect(TextStickerView textStickerView);

        void onBringToFront(TextStickerView textStickerView);
    }
}
