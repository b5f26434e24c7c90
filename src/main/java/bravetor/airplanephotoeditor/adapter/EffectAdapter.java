/*
 * Supplies the cells of an effect picker. Each cell shows the same thumbnail image with a
 * different ImageFilters color filter chosen by its position, and a border marks the selected
 * position. Cells are recycled through an EffectViewHolder stored in the view's tag. Only the size
 * of the id list is read, to give the cell count, and getItem and getItemId return the position
 * itself. setSelectedPosition only records the index, so borders change the next time getView runs
 * for a cell.
 */
package bravetor.airplanephotoeditor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bravetor.airplanephotoeditor.R;
import bravetor.airplanephotoeditor.View.ImageFilters;

import java.util.ArrayList;

public class EffectAdapter extends BaseAdapter {
    private Activity activity;
    private static LayoutInflater inflater = null;
    ArrayList<Integer> effectList = new ArrayList<>();
    int screenWidth;
    /**
     * Starts at 0, so the first cell is drawn as selected until setSelectedPosition is called.
     */
    int selectedPosition;
    public EffectAdapter(Activity a, ArrayList<Integer> ids) {
        activity = a;
        effectList = ids;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int setSelectedPosition(int selectedItem) {
        selectedPosition = selectedItem;
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return effectList.size();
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        EffectViewHolder viewHolder;
        Resources resources = activity.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        screenWidth = dm.widthPixels;

        // A fresh cell is inflated only when the list has no view to recycle; otherwise the holder
        // saved in the tag spares the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_effect, viewGroup, false);
            viewHolder = new EffectViewHolder();
            viewHolder.thumb = (ImageView) view.findViewById(R.id.effect_thumb);
            viewHolder.container = (LinearLayout) view.findViewById(R.id.ll_effect);
            view.setTag(viewHolder);
        } else {
            viewHolder = (EffectViewHolder) view.getTag();
        }
        // Image, border and filter are all reset on every bind, because a recycled cell still
        // carries the state of the position it showed before.
        viewHolder.thumb.setImageResource(R.mipmap.effect_thumb);
        if (selectedPosition == i) {
            viewHolder.container.setBackgroundResource(R.drawable.border_1);
        } else {
            viewHolder.container.setBackgroundResource(R.drawable.border_2);
        }
        // This chain, not the method order in ImageFilters, fixes which filter appears at each
        // position. Position 0 sets the identity matrix, so a reused cell loses its previous
        // filter.
        if (i == 0) {
            ImageFilters.applyIdentity(viewHolder.thumb);
        } else if (i == 1) {
            ImageFilters.applyGrayscale(viewHolder.thumb);
        } else if (i == 2) {
            ImageFilters.applyGrayscaleTint(viewHolder.thumb);
        } else if (i == 3) {
            ImageFilters.applyCrispVintage(viewHolder.thumb);
        } else if (i == 4) {
            ImageFilters.applyHighContrast(viewHolder.thumb);
        } else if (i == 5) {
            ImageFilters.applyLowContrast(viewHolder.thumb);
        } else if (i == 6) {
            ImageFilters.applyOverexpose(viewHolder.thumb);
        } else if (i == 7) {
            ImageFilters.applyDarkenTint(viewHolder.thumb);
        } else if (i == 8) {
            ImageFilters.applyDeepVintage(viewHolder.thumb);
        } else if (i == 9) {
            ImageFilters.applyWarm(viewHolder.thumb);
        } else if (i == 10) {
            ImageFilters.applyWarmGray(viewHolder.thumb);
        } else if (i == 11) {
            ImageFilters.applyBlueVintage(viewHolder.thumb);
        } else if (i == 12) {
            ImageFilters.applyCoolGray(viewHolder.thumb);
        } else if (i == 13) {
            ImageFilters.applyCoolVintage(viewHolder.thumb);
        } else if (i == 14) {
            ImageFilters.applyFadeVintage(viewHolder.thumb);
        } else if (i == 15) {
            ImageFilters.applySoftVintage(viewHolder.thumb);
        } else if (i == 16) {
            ImageFilters.applyMutedVintage(viewHolder.thumb);
        } else if (i == 17) {
            ImageFilters.applyBrightVintage(viewHolder.thumb);
        } else if (i == 18) {
            ImageFilters.applyPaleVintage(viewHolder.thumb);
        }

        System.gc();

        return view;
    }
    static class EffectViewHolder {
        ImageView thumb;
        LinearLayout container;
    }
}
