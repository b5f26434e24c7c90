/*
 * Scrolls a row of adapter views sideways by rebuilding every child on each layout pass. A drag
 * only changes scrollOffset and requests a layout. onLayout then walks positions from 0 and skips
 * items whose cached width puts them wholly left of the view. It hands old children back to
 * getView as convertView and lays each visible child out at the full view height. The width cache
 * is dropped whenever widths may change, and firstPosition maps child indexes back to adapter
 * positions for taps.
 */
package bravetor.airplanephotoeditor.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayDeque;

/**
 * Lays its adapter's views out left to right at its own height and scrolls them sideways when
 * dragged. A tap on a child is reported as an item click for that child's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * How far, in pixels, the row is scrolled to the left.
     */
    private int scrollOffset;
    /**
     * Adapter position of the first child laid out.
     */
    private int firstPosition;
    /**
     * Measured width of each position laid out so far, so that items scrolled off to the left
     * need no getView call.
     */
    private SparseIntArray itemWidths = new SparseIntArray();
    /**
     * Children taken off by the last layout, handed back to the adapter as convertView.
     */
    private ArrayDeque<View> recycledViews = new ArrayDeque<>();
    private GestureDetector gestureDetector;

    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            itemWidths.clear();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            itemWidths.clear();
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which goes further into the
                // list; the floor at 0 stops the first item from leaving the left edge, and
                // onLayout clamps the right end.
                scrollOffset = Math.max(0, scrollOffset + (int) distanceX);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Only x is tested because every child spans the full height; child 1 with
                    // firstPosition 3 reports position 4.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
        // Taps come quickly one after another here: neither double taps nor long presses hold
        // back a tap.
        gestureDetector.setOnDoubleTapListener(null);
        gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(dataSetObserver);
        // The cached widths and queued views belong to the old adapter, so they are dropped and
        // scrolling starts again at the left.
        itemWidths.clear();
        recycledViews.clear();
        removeAllViewsInLayout();
        scrollOffset = 0;
        requestLayout();
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A new size can mean a new height, and widths measured at the old height may no longer
        // hold.
        if (changed) {
            itemWidths.clear();
        }
        // Every current child goes to the queue first; each getView below polls one back, so views
        // are reused in their old left-to-right order.
        for (int i = 0; i < getChildCount(); i++) {
            recycledViews.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int width = right - left;
        int height = bottom - top;
        int x = -scrollOffset;
        int position = 0;
        for (; position < adapter.getCount() && x < width; position++) {
            int knownWidth = itemWidths.get(position, -1);
            // A known item that ends at or left of x 0 is skipped with no getView call: with
            // scrollOffset 250 and items 100 wide, positions 0 and 1 are skipped and position 2 is
            // laid out from x -50.
            if (knownWidth >= 0 && x + knownWidth <= 0) {
                x += knownWidth;
                continue;
            }
            View child = adapter.getView(position, recycledViews.poll(), this);
            // An unspecified width lets each item take its natural width, while the height is
            // forced to the view's height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            int childWidth = child.getMeasuredWidth();
            itemWidths.put(position, childWidth);
            if (x + childWidth > 0) {
                if (getChildCount() == 0) {
                    firstPosition = position;
                }
                addViewInLayout(child, -1, child.getLayoutParams(), true);
                child.layout(x, 0, x + childWidth, height);
            } else {
                recycledViews.add(child);
            }
            x += childWidth;
        }
        // Scrolled past the last item: take back the gap at the right and lay out again.
        if (position == adapter.getCount() && x < width && scrollOffset > 0) {
            // Example: width 500, offset 300 and the last item ending at x 420; the gap of 80
            // gives offset 220, and the second pass ends exactly at the right edge. A list
            // narrower than the view ends with offset 0, which stops the recursion.
            scrollOffset = Math.max(0, scrollOffset - (width - x));
            onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
