/*
 * Adapter over a list of drawable resource ids; each row is an inflated ImageView whose image is
 * set from the id at its position.
 */
package bravetor.airplanephotoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import bravetor.airplanephotoeditor.R;

import java.util.ArrayList;

/**
 * Row of sticker thumbnails, one drawable id each.
 */
public class StickerAdapter extends BaseAdapter {
    private Context context;
    ArrayList<Integer> stickerList = new ArrayList<>();

    public StickerAdapter(Context context, ArrayList<Integer> ids) {
        this.context = context;
        // The caller's list is kept by reference, so changes to it appear once
        // notifyDataSetChanged is called.
        stickerList = ids;
    }

    @Override
    public int getCount() {
        return stickerList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A recycled view is reused as it is; the item layout's root must be an ImageView for
            // the cast below to work.
            view = LayoutInflater.from(context).inflate(R.layout.item_sticker, viewGroup, false);
        }
        ((ImageView) view).setImageResource(stickerList.get(i));
        return view;
    }
}
