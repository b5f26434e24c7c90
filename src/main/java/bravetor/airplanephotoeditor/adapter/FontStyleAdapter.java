/*
 * Shows one cell per asset font path, with each label drawn in that font, and highlights the cell
 * at the selected position. The context must be an Activity, since getView casts it to reach its
 * layout inflater. getItem and getItemId return null and 0 for every position.
 */
package bravetor.airplanephotoeditor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bravetor.airplanephotoeditor.R;

public class FontStyleAdapter extends BaseAdapter {

    private final String[] fontNames;
    private Context context;
    /**
     * Defaults to 0, so the first font is highlighted until setSelectedPosition is called; the
     * change shows when getView next runs.
     */
    private int selectedPosition;

    public FontStyleAdapter(Context context, String[] fontNames) {
        this.context = context;
        this.fontNames = fontNames;
    }

    public void setSelectedPosition(int selectedItem) {
        selectedPosition = selectedItem;
    }

    @Override
    public int getCount() {
        return fontNames.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FontViewHolder fontViewHolder;

        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.listitem_fontstyle, parent, false);
            fontViewHolder = new FontViewHolder();
            fontViewHolder.label = (TextView) convertView.findViewById(R.id.img_grid_item);
            convertView.setTag(fontViewHolder);
        } else {
            fontViewHolder = (FontViewHolder) convertView.getTag();
        }
        if (position == selectedPosition) {
            fontViewHolder.label.setBackgroundResource(R.drawable.list_selector);
        } else {
            // Resource id 0 clears the background, which removes a highlight left on a recycled
            // cell.
            fontViewHolder.label.setBackgroundResource(0);
        }
        // The typeface is loaded from the asset path on every bind. createFromAsset throws if the
        // path names no readable font.
        fontViewHolder.typeface = Typeface.createFromAsset(context.getAssets(), fontNames[position]);
        fontViewHolder.label.setTypeface(fontViewHolder.typeface);
        return convertView;
    }

    static class FontViewHolder {
        Typeface typeface;
        TextView label;
    }
}
