/*
 * Shows a list of AppInfo entries in a RecyclerView as cards with a name and an icon, and opens an
 * entry's link when its card is tapped. onCreateViewHolder inflates each card through
 * createSplashHolder, onBindViewHolder hands binding to bindItem, and SplashViewHolder wires the
 * click listener once per card. The adapter keeps a reference to the caller's list rather than a
 * copy.
 */
package bravetor.airplanephotoeditor.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bravetor.airplanephotoeditor.R;
import bravetor.airplanephotoeditor.parser.AppInfo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<AppInfo> appInfos = new ArrayList<>();
    View inflatedView;
    LayoutInflater inflater;

    public AppListAdapter(Context context, ArrayList<AppInfo> installedApps) {
        this.context = context;
        this.appInfos = installedApps;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return appInfos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only one view type exists, so viewType is ignored and every holder is a
        // SplashViewHolder. This is what makes the cast in onBindViewHolder hold.
        return createSplashHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        bindItem((SplashViewHolder) viewHolder, position);
    }

    public void bindItem(SplashViewHolder viewHolder, final int position) {
        viewHolder.nameView.setText(appInfos.get(position).getName());
        // asBitmap loads the icon as a still bitmap, center-cropped into the logo view, and the
        // launcher icon shows while it loads.
        Glide.with(context).load(appInfos.get(position).getIconUrl()).asBitmap().centerCrop()
                .placeholder(R.mipmap.ic_launcher).into(viewHolder.logoView);
    }

    public SplashViewHolder createSplashHolder(ViewGroup viewGroup, int viewType) {
        inflatedView = inflater.inflate(R.layout.list_appstore_splash, viewGroup, false);
        return new SplashViewHolder(inflatedView);
    }

    class SplashViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView logoView;
        CardView cardView;

        public SplashViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.txtName);
            // A TextView marquee only scrolls while the view is selected.
            nameView.setSelected(true);
            logoView = (ImageView) itemView.findViewById(R.id.imgLogo);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // getAdapterPosition is read at click time, so the link belongs to the
                        // item currently bound to this card rather than the one it was created
                        // for.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appInfos.get(getAdapterPosition()).getLink())));
                    } catch (ActivityNotFoundException e) {
                        // Thrown when no installed app handles the ACTION_VIEW intent for the
                        // link.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
