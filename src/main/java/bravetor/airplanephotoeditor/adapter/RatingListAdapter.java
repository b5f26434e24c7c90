/*
 * Lists AppInfo entries as rows with a name, an icon, a blinking install label, and a rating drawn
 * at random with a matching star image. Rows are recycled through a RatingViewHolder kept in the
 * view's tag. A new rating is drawn on every getView call, so a row's rating can change each time
 * it is rebound, such as after scrolling.
 */
package bravetor.airplanephotoeditor.adapter;

import android.app.Activity;
import android.util.Log;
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
import java.util.Locale;
import java.util.Random;

public class RatingListAdapter extends BaseAdapter {
    private ArrayList<AppInfo> appInfos = new ArrayList<>();
    private Activity activity;
    /**
     * nextDouble is in [0, 1), so the raw rating lies in [4.3, 4.85) and rounds to one of the
     * handled values 4.3 to 4.8.
     */
    private double maxRating = 4.85;
    private double minRating = 4.3;
    /**
     * Shared across rows, but only read inside the loop of the current getView call.
     */
    private double rating;

    public RatingListAdapter(Activity a, ArrayList<AppInfo> installedApps) {
        activity = a;
        appInfos = installedApps;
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
        RatingViewHolder viewHolder;

        if (view == null) {
            // Inflation, the view lookups and the blink animation happen only when there is no
            // view to recycle.
            view = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit2, viewGroup, false);
            viewHolder = new RatingViewHolder();
            viewHolder.logoView = (ImageView) view.findViewById(R.id.imglogo);
            viewHolder.starView  = (ImageView) view.findViewById(R.id.ivStar);
            viewHolder.nameView = (TextView) view.findViewById(R.id.txtname);
            viewHolder.ratingView = (TextView) view.findViewById(R.id.txtRating);
            viewHolder.installView = (TextView) view.findViewById(R.id.txtInstall);
            viewHolder.installView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink));
            view.setTag(viewHolder);
        } else {
            viewHolder = (RatingViewHolder) view.getTag();
        }

        // The name and icon are rebound on each call because a recycled row still shows its
        // previous entry.
        viewHolder.nameView.setText(appInfos.get(i).getName());
        Glide.with(activity).
                load(appInfos.get(i).getIconUrl()).
                centerCrop().
                placeholder(R.mipmap.ic_launcher).
                crossFade().
                into(viewHolder.logoView);
        // A fresh Random is created on every bind.
        Random random = new Random();
        // The loop runs once per list entry, and each pass writes the same two views of this row,
        // so the row ends up showing the value from the final pass.
        for (int j = 0; j < appInfos.size(); j++) {
            rating = minRating + (maxRating - minRating) * random.nextDouble();
            // fixed locale so the decimal separator matches the comparisons below
            String roundedRating = String.format(Locale.US, "%.1f", rating);
            Log.d("GifHeaderParser", "getView: string " + roundedRating);
            // %.1f rounds half up, so 4.849 becomes "4.8" and 4.349 becomes "4.3". Each rounded
            // value has its own text and star image, and the strings compared here must match that
            // formatting exactly.
            if (roundedRating.equals("4.8")) {
                viewHolder.ratingView.setText("4.8");
                viewHolder.starView.setImageResource(R.mipmap.fstar4_8);
            } else if (roundedRating.equals("4.7")) {
                viewHolder.ratingView.setText("4.7");
                viewHolder.starView.setImageResource(R.mipmap.fstar4_7);
            } else if (roundedRating.equals("4.6")) {
                viewHolder.ratingView.setText("4.6");
                viewHolder.starView.setImageResource(R.mipmap.fstar4_6);
            } else if (roundedRating.equals("4.5")) {
                viewHolder.ratingView.setText("4.5");
                viewHolder.starView.setImageResource(R.mipmap.fstar4_5);
            } else if (roundedRating.equals("4.4")) {
                viewHolder.ratingView.setText("4.4");
                viewHolder.starView.setImageResource(R.mipmap.fstar4_4);
            } else if (roundedRating.equals("4.3")) {
                viewHolder.ratingView.setText("4.3");
                viewHolder.starView.setImageResource(R.mipmap.fstar4_3);
            }
        }
        System.gc();

        return view;
    }

    static class RatingViewHolder {
        TextView nameView, ratingView, installView;
        ImageView logoView, starView;
    }
}
