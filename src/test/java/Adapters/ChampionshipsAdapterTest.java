/*
 * Robolectric tests for ChampionshipsAdapter. Each test builds one list of championship headers
 * and matches from lenient JSON and shows it in a RecyclerView. They then check the rows' text and
 * colours, how a header collapses its matches, which screen a match opens, how favourites are
 * stored and how setMatchesSet swaps the list. setUp stores a +3 hour time zone before the
 * activity exists, and tearDown resets through TestUtil so that stored preferences do not carry
 * into the next test.
 */
package Adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Model.ChampMatch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bratenor.app.BasketballMatchActivity;
import com.bratenor.app.ManualMatchActivity;
import com.bratenor.app.MatchNotifyActivity;
import com.bratenor.app.R;
import com.bratenor.app.TennisMatchActivity;
import com.bratenor.app.TestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tall screen keeps the rows the tests read laid out instead of scrolled off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChampionshipsAdapterTest {
    private Activity activity;
    private ChampionshipsAdapter adapter;
    private RecyclerView list;

    /**
     * Builds one ChampMatch as JSON with a trailing comma so that calls can be concatenated into
     * an array body. Gson's lenient parsing accepts the unquoted keys and values, and an empty
     * score is expected to show as "-" (row 2).
     */
    private static String match(String type, String id, String home, String away, String status, String time, boolean live) {
        return String.format("{TYPE:%s,id:'%s',champName:c,homeTeamName:'أ',homeTeamNameEn:Arsenal,awayTeamName:'ب',"
                + "awayTeamNameEn:Brighton,homeTeamScore:'%s',awayTeamScore:'%s',homeTeambadge:'',awayTeambadge:'',"
                + "status:'%s',time:'%s',date:'2026-12-16',live:%s},", type, id, home, away, status, time, live);
    }

    private static ArrayList<ChampMatch> matches(String json) {
        // The appended {champName:blank} entry absorbs the last trailing comma and becomes the
        // final row, which is expected to use R.layout.blank_item; a header and one match
        // therefore give a count of 3.
        return new Gson().fromJson("[" + json + "{champName:blank}]", new TypeToken<ArrayList<ChampMatch>>() { }.getType());
    }

    @Before
    public void setUp() {
        // commit writes synchronously, so the offset is stored before the activity and the adapter
        // read it.
        TestUtil.prefs().putString("time_zone", "{\"offset\":3}").commit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestUtil.reset();
    }

    /**
     * Positions: 0 is the Premier header, 1 to 4 its matches, 5 the Cup header, 6 to 8 its
     * matches, and 9 the blank row. Each match id is 10 plus its position, for example 13 at
     * position 3.
     */
    private void show() {
        adapter = new ChampionshipsAdapter(activity, matches("{champName:Premier,header:true,matches_number:4},"
                + match("soccer", "11", "2", "1", "", "19:45", false)
                + match("soccer", "12", "", "", "67", "", true)
                + match("basketball", "13", "1", "3", "Postponed", "", false)
                + match("manual_match", "14", "0", "0", "Half Time", "", false)
                + "{champName:Cup,header:true,matches_number:3,live_number:1},"
                + match("tennis", "16", "2", "0", "Finished", "", false)
                + match("wrestling", "17", "", "", "", "", true)
                + match("soccer", "18", "", "", "", "23:30", false)));
        list = TestUtil.show(activity, adapter);
    }

    private String text(int position, int id) {
        return ((TextView) TestUtil.row(list, position).findViewById(id)).getText().toString();
    }

    private int colour(int position, int id) {
        return ((TextView) TestUtil.row(list, position).findViewById(id)).getCurrentTextColor();
    }

    /** Binds the entry at position into the view now showing row, as RecyclerView does when it reuses a view. */
    private void reuse(int row, int position) {
        adapter.onBindViewHolder((ChampionshipsAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(row), position);
    }

    @Test
    public void bindsHeadersAndMatchRows() {
        show();
        // A header with no live match shows its match count in grey; Cup has live_number 1, so it
        // shows the live count in red instead.
        assertEquals("Premier", text(0, R.id.champ_name));
        assertEquals("4 Match", text(0, R.id.count));
        assertEquals(ContextCompat.getColor(activity, R.color.grey_strong), colour(0, R.id.count));
        assertEquals("1 Live", text(5, R.id.count));
        assertEquals(ContextCompat.getColor(activity, R.color.tabRed), colour(5, R.id.count));

        // Row 1 ended 2 to 1, so the home name is black and the losing away score is dimmed; row 3
        // ended 1 to 3, so its away score is black.
        assertEquals("Arsenal", text(1, R.id.team_name_1));
        assertEquals("Brighton", text(1, R.id.team_name_2));
        assertEquals("2", text(1, R.id.team_score_1));
        assertEquals(ContextCompat.getColor(activity, R.color.black), colour(1, R.id.team_name_1));
        assertEquals(ContextCompat.getColor(activity, R.color.colorTransparentWhite), colour(1, R.id.team_score_2));
        assertEquals(ContextCompat.getColor(activity, R.color.black), colour(3, R.id.team_score_2));
        assertEquals("-", text(2, R.id.team_score_1));

        // Times are shifted by the stored +3 hours: 19:45 gives 22:45 and 23:30 wraps to 02:30. A
        // live match shows its minute under the live mark, and other statuses appear as given.
        assertEquals("22:45", text(1, R.id.time));
        assertEquals("02:30", text(8, R.id.time));
        assertEquals("Live ⬤\n67'", text(2, R.id.time));
        assertEquals("Postponed", text(3, R.id.time));
        assertEquals("Half Time", text(4, R.id.time));
        assertEquals("Finished", text(6, R.id.time));
        assertEquals("Live ⬤", text(7, R.id.time));
        assertEquals(R.layout.wrestling_match_item, adapter.getItemViewType(7));
        assertEquals(R.layout.blank_item, adapter.getItemViewType(9));
        // Binding the 0 to 0 manual match into row 1's view must turn the away name black again,
        // so each bind resets the dim colour left by the 2 to 1 match.
        reuse(1, 4);
        assertEquals(ContextCompat.getColor(activity, R.color.black), colour(1, R.id.team_name_2));
    }

    @Test
    public void arabicWords() {
        // Stored before show() so the adapter is built in Arabic; the count words, status words
        // and team names all switch to their Arabic forms.
        TestUtil.prefs().putString("language", "ar").commit();
        show();
        assertEquals("4 مباراة", text(0, R.id.count));
        assertEquals("1 مباشر", text(5, R.id.count));
        assertEquals("أ", text(1, R.id.team_name_1));
        assertEquals("انتهت", text(6, R.id.time));
    }

    @Test
    public void tappingAHeaderHidesAndShowsItsMatches() {
        show();
        // Tapping the Premier header hides its four matches with both GONE and a zero height,
        // while the Cup match at position 6 stays visible.
        TestUtil.row(list, 0).performClick();
        for (int position = 1; position <= 4; position++) {
            assertEquals(View.GONE, TestUtil.row(list, position).getVisibility());
            assertEquals(0, TestUtil.row(list, position).getLayoutParams().height);
        }
        assertEquals(View.VISIBLE, TestUtil.row(list, 6).getVisibility());
        // These rebinds check that the hidden state follows the entry, not the reused view. A
        // visible entry bound into a hidden row shows, a hidden entry bound into a visible row
        // hides, and the collapsed header drawn into row 5 shows the left arrow.
        reuse(1, 6);
        reuse(6, 2);
        reuse(5, 0);
        assertEquals(View.VISIBLE, TestUtil.row(list, 1).getVisibility());
        assertEquals(View.GONE, TestUtil.row(list, 6).getVisibility());
        ImageView arrow = TestUtil.row(list, 5).findViewById(R.id.header_arrow);
        assertEquals(R.drawable.ic_keyboard_arrow_left_black_24dp,
                shadowOf(((BitmapDrawable) arrow.getDrawable()).getBitmap()).getCreatedFromResId());
        TestUtil.row(list, 0).performClick();
        assertEquals(View.VISIBLE, TestUtil.row(list, 2).getVisibility());
    }

    @Test
    public void tappingAMatchOpensItsScreen() {
        show();
        adapter.LoadAd();
        // Each row holds a position, the expected screen, an extra key and its value. A null value
        // means the whole match is sent as JSON in match_data and is found by its id, for example
        // "id":"13" at position 3.
        Object[][] expected = {{1, MatchNotifyActivity.class, "match_type", "football"},
                {3, BasketballMatchActivity.class, "match_data", null},
                {4, ManualMatchActivity.class, "match_type", "football_manual"},
                {6, TennisMatchActivity.class, "match_data", null},
                {7, MatchNotifyActivity.class, "match_type", "wrestling"}};
        for (Object[] row : expected) {
            int position = (Integer) row[0];
            TestUtil.row(list, position).findViewById(R.id.surface_view).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            if (row[3] != null) {
                assertEquals(row[3], intent.getStringExtra((String) row[2]));
                assertEquals(String.valueOf(10 + position), intent.getStringExtra("match_id"));
            } else {
                assertTrue(intent.getStringExtra("match_data").contains("\"id\":\"" + (10 + position) + "\""));
            }
        }
    }

    @Test
    public void favouriteIconStoresAndDeletes() throws Exception {
        show();
        // A soccer match is stored under type match, and a second click removes it; waitFor polls
        // until the stored state is the expected one.
        TestUtil.row(list, 1).findViewById(R.id.fav_icon).performClick();
        TestUtil.waitFor(() -> TestUtil.favourite("11", "match").equals("item favD"));
        TestUtil.row(list, 1).findViewById(R.id.fav_icon).performClick();
        TestUtil.waitFor(() -> TestUtil.favourite("11", "match").equals(""));
        // The basketball match is stored under tournament_match instead.
        TestUtil.row(list, 3).findViewById(R.id.fav_icon).performClick();
        TestUtil.waitFor(() -> TestUtil.favourite("13", "tournament_match").equals("item favD"));
    }

    @Test
    public void setMatchesSetReplacesTheList() {
        show();
        // 10:00 shifted by +3 shows 13:00 in the new list's only match.
        adapter.setMatchesSet(matches("{champName:Liga,header:true,matches_number:1}," + match("soccer", "21", "1", "1", "", "10:00", false)));
        assertEquals(3, adapter.getItemCount());
        assertEquals("Liga", text(0, R.id.champ_name));
        assertEquals("13:00", text(1, R.id.time));
    }
}
