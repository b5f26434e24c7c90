/*
 * Robolectric tests with native graphics for the list adapters that show AppInfo entries. setUp
 * builds a bare activity and two entries that share one red PNG icon from a temporary file, so an
 * icon that has loaded shows red at its centre. Each test places a list in the activity and checks
 * the bound name and the icon colour. For the rating adapter it also checks that the star image
 * matches the rating text, and the card test follows a click into a started intent or a toast.
 */
package bravetor.airplanephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bravetor.airplanephotoeditor.adapter.AppListAdapter;
import bravetor.airplanephotoeditor.adapter.ExitListAdapter;
import bravetor.airplanephotoeditor.adapter.ExitListAdapter1;
import bravetor.airplanephotoeditor.adapter.RatingListAdapter;
import bravetor.airplanephotoeditor.parser.AppInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app-list adapters bind their entries, and a card opens its link.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppListTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppCompatActivity activity;
    private ArrayList<AppInfo> apps;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The icon is a file uri string, so the adapters load it like any other icon url.
        String icon = Uri.fromFile(AppLauncher.makePhoto(folder.getRoot(), 8, 8, Color.RED)).toString();
        // One link uses the market scheme and one uses https; the card test clicks the https entry
        // first, then the market one with activity resolution turned on.
        apps = new ArrayList<>(Arrays.asList(new AppInfo("Sky Map", icon, "market://details?id=sky.map"),
                new AppInfo("Cloud Atlas", icon, "https://apps.invalid/cloud.atlas")));
    }

    private ViewGroup show(ViewGroup list) {
        activity.setContentView(list);
        // Idling the main looper lets the list lay out, so getChildAt returns the rows.
        AppLauncher.idle();
        return list;
    }

    /**
     * Waits for Glide to load the icon file, then for its fade, and reads what the view shows.
     */
    private static int iconColor(ImageView logo) throws InterruptedException {
        // The view is drawn into its own bitmap rather than read from its drawable, so what counts
        // is the final image, including a fade still in progress.
        Bitmap shown = Bitmap.createBitmap(logo.getWidth(), logo.getHeight(), Bitmap.Config.ARGB_8888);
        // Up to 200 tries of 20 ms real time plus 500 ms of looper time, about 4 seconds in all,
        // stopping as soon as the centre is red; the last colour drawn is returned so that a
        // failure reports what was seen.
        for (int i = 0; i < 200 && shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) != Color.RED; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            logo.draw(new Canvas(shown));
        }
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    public void rowsBindNamesRatingsAndIcons() throws Exception {
        for (BaseAdapter adapter : new BaseAdapter[]{new ExitListAdapter(activity, apps),
                new ExitListAdapter1(activity, apps), new RatingListAdapter(activity, apps)}) {
            ListView list = new ListView(activity);
            list.setAdapter(adapter);
            show(list);
            for (int i = 0; i < 2; i++) {
                View row = list.getChildAt(i);
                assertEquals(apps.get(i).getName(), ((TextView) row.findViewById(R.id.txtname)).getText().toString());
                assertEquals(Color.RED, iconColor((ImageView) row.findViewById(R.id.imglogo)));
                if (adapter instanceof RatingListAdapter) {
                    assertRatingMatchesStar(row);
                }
            }
        }
    }

    /**
     * A drawn rating of 4.9 has no branch and leaves the row as it was; every other one shows
     * its text with the star image of the same value.
     */
    private static void assertRatingMatchesStar(View row) {
        String rating = ((TextView) row.findViewById(R.id.txtRating)).getText().toString();
        ImageView star = (ImageView) row.findViewById(R.id.ivStar);
        // An empty rating text counts as the no-branch case, in which the star image is never set.
        if (rating.isEmpty()) {
            assertNull(star.getDrawable());
            return;
        }
        int[] stars = {R.mipmap.fstar4_3, R.mipmap.fstar4_4, R.mipmap.fstar4_5, R.mipmap.fstar4_6,
                R.mipmap.fstar4_7, R.mipmap.fstar4_8};
        // Rounding to tenths avoids comparing floats: a rating of 4.6 gives 46, which selects
        // stars[3], fstar4_6.
        int tenths = Math.round(Float.parseFloat(rating) * 10);
        // The rating text is the failure message, so an out-of-range value shows in the report.
        assertTrue(rating, tenths >= 43 && tenths <= 48);
        assertEquals(stars[tenths - 43], shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cardTapOpensLinkOrSaysNothingCanOpenIt() throws Exception {
        RecyclerView cards = new RecyclerView(activity);
        cards.setLayoutManager(new LinearLayoutManager(activity));
        cards.setAdapter(new AppListAdapter(activity, apps));
        show(cards);
        assertEquals("Cloud Atlas", ((TextView) cards.getChildAt(1).findViewById(R.id.txtName)).getText().toString());
        assertEquals(Color.RED, iconColor((ImageView) cards.getChildAt(1).findViewById(R.id.imgLogo)));

        cards.getChildAt(1).findViewById(R.id.card_view).performClick();
        // Activity resolution is not checked yet, so the https intent is recorded even though
        // nothing handles it.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(apps.get(1).getLink()), view.getData());

        // From here on startActivity fails when no activity handles the intent, so the market
        // link's click takes the adapter's failure path and shows the toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        cards.getChildAt(0).findViewById(R.id.card_view).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
