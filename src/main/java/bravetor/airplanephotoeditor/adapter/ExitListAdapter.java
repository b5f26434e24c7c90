/*
 * Lists AppInfo entries as rows with a name, an icon and a blinking install label, inflated from
 * list_appstore_exit. getView reuses rows through an ExitViewHolder kept in the view's tag and
 * rebinds the name and icon on each call. getItem and getItemId return the position.
 */
package bravetor.airplanephotoeditor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bravetor.airplanephotoeditor.R;
import bravetor.airplanephotoeditor.parser.AppInfo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ExitListAdapter extends BaseAdapter {
    private static LayoutInflater inflater = null;
    private Activity activity;
    ArrayList<AppInfo> appInfos = new ArrayList<>();
    int screenWidth;
    public ExitListAdapter(Activity a, ArrayList<AppInfo> installedApps) {
        activity = a;
        appInfos = installedApps;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return appInfos.size();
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
        ExitViewHolder viewHolder;
        Resources resources = activity.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        screenWidth = dm.widthPixels;

        // The blink animation is attached only when a row is first inflated, so recycled rows keep
        // it and it is not reloaded on each bind.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit, viewGroup, false);
            viewHolder = new ExitViewHolder();
            viewHolder.logoView = (ImageView) view.findViewById(R.id.imglogo);
            viewHolder.nameView = (TextView) view.findViewById(R.id.txtname);
            viewHolder.installView = (TextView) view.findViewById(R.id.txtInstall);
            viewHolder.installView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ExitViewHolder) view.getTag();
        }

        // The name is set on every call because a recycled row still shows the text of its
        // previous position.
        viewHolder.nameView.setText(appInfos.get(i).getName());
        // Glide shows the launcher icon while loading, then cross-fades to the center-cropped
        // icon. Because into targets a recycled ImageView, Glide cancels the request left over
        // from the row's previous position.
        Glide.with(activity).
                load(appInfos.get(i).getIconUrl()).
                centerCrop().
                placeholder(R.mipmap.ic_launcher).
                crossFade().
                into(viewHolder.logoView);
        System.gc();

        return view;
    }

    static class ExitViewHolder {
        TextView nameView, installView;
        ImageView logoView;
    }
}
