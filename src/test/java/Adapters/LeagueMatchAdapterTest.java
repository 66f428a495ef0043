/*
 * Robolectric tests for LeagueMatchAdapter over six Gson-parsed Match rows. They check the names,
 * scores, colours and status text each row shows, the favourite icon and its storage, and what the
 * surface, notification and row clicks do. Each test builds its own activity in show(), no time
 * zone is stored, and tearDown resets through TestUtil.
 */
package Adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import Model.Match;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bratenor.app.MatchNotifyActivity;
import com.bratenor.app.R;
import com.bratenor.app.TestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LeagueMatchAdapterTest {
    private Activity activity;
    private LeagueMatchAdapter adapter;
    private RecyclerView list;

    @After
    public void tearDown() throws Exception {
        TestUtil.reset();
    }

    /**
     * Builds one Match as lenient JSON. Every row starts at 20:00, isLive is the 0 or 1 flag, and
     * fav is the stored favourite state.
     */
    private static String match(String id, String home, String away, String status, int isLive, boolean fav) {
        return String.format("{ID:'%s',home_name:'أ',home_name_en:Arsenal,away_name:'ب',away_name_en:Brighton,"
                + "home_SCORE:'%s',away_SCORE:'%s',home_img:'',away_img:'',status:'%s',START_DATE:'20:00',"
                + "isLive:%d,fav:%s}", id, home, away, status, isLive, fav);
    }

    private void show() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Rows 0 to 5 hold IDs 1 to 6: a finished 2 to 1 favourite, a postponed match, one not yet
        // started, a 1 to 1 half time, a non-live 1 to 3 marked Started, and a live match at 55
        // minutes.
        ArrayList<Match> matches = new Gson().fromJson("[" + String.join(",", match("1", "2", "1", "Finished", 0, true),
                match("2", "", "", "Postponed", 0, false), match("3", "", "", "", 0, false),
                match("4", "1", "1", "Half Time", 0, false), match("5", "1", "3", "Started", 0, false),
                match("6", "", "", "55", 1, false)) + "]", new TypeToken<ArrayList<Match>>() { }.getType());
        adapter = new LeagueMatchAdapter(activity, matches);
        list = TestUtil.show(activity, adapter);
    }

    private TextView view(int position, int id) {
        return TestUtil.row(list, position).findViewById(id);
    }

    /**
     * Waits until the icon holds a BitmapDrawable, then reports which drawable resource it was
     * made from.
     */
    private int drawn(int position) throws Exception {
        ImageView row = TestUtil.row(list, position).findViewById(R.id.fav_icon);
        TestUtil.waitFor(() -> row.getDrawable() instanceof BitmapDrawable);
        return shadowOf(((BitmapDrawable) row.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    @Test
    public void bindsNamesScoresAndStatus() throws Exception {
        show();
        int black = ContextCompat.getColor(activity, R.color.black);
        int dim = ContextCompat.getColor(activity, R.color.colorTransparentWhite);
        assertEquals("Arsenal", view(0, R.id.team_name_1).getText().toString());
        assertEquals("Brighton", view(0, R.id.team_name_2).getText().toString());
        assertEquals("2", view(0, R.id.team_score_1).getText().toString());
        assertEquals("Finished", view(0, R.id.time).getText().toString());
        // In the 2 to 1 row the winner's name is black and the loser's is dimmed; in the 1 to 3
        // row only the away score is black.
        assertEquals(black, view(0, R.id.team_name_1).getCurrentTextColor());
        assertEquals(dim, view(0, R.id.team_name_2).getCurrentTextColor());
        assertEquals("Postponed", view(1, R.id.time).getText().toString());
        // An empty status shows the START_DATE time, and a Started match that is not live is
        // expected to show Finished.
        assertEquals("20:00", view(2, R.id.time).getText().toString());
        assertEquals("Half Time", view(3, R.id.time).getText().toString());
        assertEquals("Finished", view(4, R.id.time).getText().toString());
        assertEquals(black, view(4, R.id.team_score_2).getCurrentTextColor());
        assertEquals(dim, view(4, R.id.team_score_1).getCurrentTextColor());
        // A live row shows the minute under the live mark in red, and its empty scores show as
        // "-".
        assertEquals("Live ⬤\n55'", view(5, R.id.time).getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.tabRed), view(5, R.id.time).getCurrentTextColor());
        assertEquals("-", view(5, R.id.team_score_1).getText().toString());
        // A favourite draws fav_1 and a non-favourite draws fav_2.
        assertEquals(R.drawable.fav_1, drawn(0));
        assertEquals(R.drawable.fav_2, drawn(1));
        // RecyclerView reuses the first row's view for the drawn half-time match.
        adapter.onBindViewHolder((LeagueMatchAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0), 3);
        // The drawn 1 to 1 match, bound into row 0's view, turns the away name black again, so
        // each bind clears the dim colour left by the 2 to 1 match.
        assertEquals(black, view(0, R.id.team_name_2).getCurrentTextColor());
    }

    @Test
    public void arabicUsesThePlainNames() {
        // Stored before show() builds the adapter, so both names come from the plain Arabic fields
        // instead of the _en ones.
        TestUtil.prefs().putString("language", "ar").commit();
        show();
        assertEquals("أ", view(0, R.id.team_name_1).getText().toString());
        assertEquals("ب", view(0, R.id.team_name_2).getText().toString());
    }

    @Test
    public void favouriteStoresAndDeletes() throws Exception {
        show();
        // This adapter's favourite view stores the match under type match, and a second click
        // deletes it; waitFor polls until the stored state matches.
        TestUtil.row(list, 1).findViewById(R.id.favorite).performClick();
        TestUtil.waitFor(() -> TestUtil.favourite("2", "match").equals("item favD"));
        TestUtil.row(list, 1).findViewById(R.id.favorite).performClick();
        TestUtil.waitFor(() -> TestUtil.favourite("2", "match").equals(""));
    }

    @Test
    public void clicksOpenTheMatchToastAndReachTheListener() {
        show();
        TestUtil.row(list, 2).findViewById(R.id.surface_view).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchNotifyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("match_id"));
        assertEquals("football", intent.getStringExtra("match_type"));

        TestUtil.row(list, 2).findViewById(R.id.notification).performClick();
        // The toast carries 2 for this row, whose position is 2 and whose ID is 3.
        assertEquals("Notification: 2", ShadowToast.getTextOfLatestToast());

        int[] clicked = {-1};
        // A listener set after binding still receives row clicks, each with its row's position.
        adapter.setClickListener((view, position) -> clicked[0] = position);
        TestUtil.row(list, 4).performClick();
        assertEquals(4, clicked[0]);
    }
}
