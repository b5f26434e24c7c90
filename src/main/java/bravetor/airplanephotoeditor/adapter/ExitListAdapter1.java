/*
 * Uses the same row binding as ExitListAdapter but inflates list_appstore_exit1: each row shows an
 * AppInfo's name and icon plus a blinking install label. Rows are recycled through an
 * ExitViewHolder1 in the view's tag, and getItem and getItemId both return the position.
 */
package bravetor.airplanephotoeditor.adapter;

import android.app.Activity;
import android.content.Context;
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

public class ExitListAdapter1 extends BaseAdapter {
    private static LayoutInflater inflater = null;
    private Activity activity;
    ArrayList<AppInfo> appInfos = new ArrayList<>();
    int screenWidth;
    public ExitListAdapter1(Activity a, ArrayList<AppInfo> installedApps) {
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
        ExitViewHolder1 viewHolder;
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;

        // The lookups and the blink animation happen only on inflation. A recycled row takes the
        // holder from its tag and keeps its running animation.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit1, viewGroup, false);
            viewHolder = new ExitViewHolder1();
            viewHolder.logoView = (ImageView) view.findViewById(R.id.imglogo);
            viewHolder.nameView = (TextView) view.findViewById(R.id.txtname);
            viewHolder.installView = (TextView) view.findViewById(R.id.txtInstall);
            viewHolder.installView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ExitViewHolder1) view.getTag();
        }

        // The name and icon are rebound on every call because recycled rows still hold the values
        // of their last position.
        viewHolder.nameView.setText(appInfos.get(i).getName());
        // The placeholder fills the slot while Glide loads. Pointing into at the same ImageView
        // makes Glide drop the earlier request for that row.
        Glide.with(activity).
                load(appInfos.get(i).getIconUrl()).
                centerCrop().
                placeholder(R.mipmap.ic_launcher).
                crossFade().
                into(viewHolder.logoView);
        System.gc();

        return view;
    }

    static class ExitViewHolder1 {
        TextView nameView, installView;
        ImageView logoView;
    }
}
