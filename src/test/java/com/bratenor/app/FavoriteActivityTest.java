/*
 * Drives FavoriteActivity under Robolectric in three situations: with no user, with favourites
 * already in the Room database, and with favourites fetched from a local FavouriteServer on
 * pull-to-refresh. Preferences written before start() decide what the activity sees: userId for a
 * logged-in user, language for the Arabic texts, and server_url for where its requests go.
 * pullDown writes the token just before each refresh. Loading is asynchronous, so tests run the
 * main looper through TestUtil.waitFor before asserting. After each test the singletons are
 * cleared and any server is stopped.
 */
package com.bratenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Model.FavItem;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import database.AppDatabase;

import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.FavouriteServer;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    /**
     * Favourites as the server returns them, shaped to hit each image and name case. League 1 has
     * an empty Arabic name and a null photo, and league 2 has an Arabic name and an absolute photo
     * URL. The category has a relative photo path, and the match has a null home badge and a
     * relative away badge.
     */
    private static final String FAVOURITES = "{\"favourite_leagues\":["
            + "{\"id\":\"1\",\"ar_league_name\":\"\",\"league_name\":\"Premier\",\"photo\":null},"
            + "{\"id\":\"2\",\"ar_league_name\":\"الدوري\",\"league_name\":\"Liga\",\"photo\":{\"path\":\"http://x/y.png\"}}],"
            + "\"favourite_catigories\":[{\"id\":\"5\",\"ar_name\":\"\",\"en_name\":\"Sports\",\"photo\":{\"path\":\"/p.png\"}}],"
            + "\"favourite_matches\":[{\"match_id\":\"9\",\"home_team_badge\":null,\"away_team_badge\":{\"team_badge\":\"/b.png\"},"
            + "\"match_hometeam_name\":\"A\",\"match_hometeam_score\":\"2\",\"match_awayteam_name\":\"B\","
            + "\"match_awayteam_score\":\"1\",\"match_status\":\"Finished\",\"match_time\":\"19:45\",\"match_live\":0}]}";
    /**
     * Set only by startWithServer and null in the other tests, which is why tearDown checks it
     * before stopping.
     */
    private FavouriteServer server;

    @After
    public void tearDown() throws Exception {
        TestUtil.reset();
        if (server != null) {
            server.stop();
        }
    }

    private FavoriteActivity start() {
        // A launcher intent for the app's package. setup() runs create, start and resume, so the
        // activity is resumed when this returns.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.bratenor.app");
        return Robolectric.buildActivity(FavoriteActivity.class, launcher).setup().get();
    }

    private String text(FavoriteActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private AppDatabase database() {
        return AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
    }

    private static FavItem item(String id, String name, String img, String type) {
        // Only id, name, image and type vary; the other strings are empty and the last number is
        // 0.
        return new FavItem(id, name, img, "", "", "", "", "", "", type, 0);
    }

    /** Pulls down as the user does: the spinner shows and the refresh listener runs. */
    private void pullDown(FavoriteActivity activity, String token) throws Exception {
        // The token is stored before the refresh so the listener's request carries it. The retry
        // in the error test relies on the last token written staying here.
        TestUtil.prefs().putString("token", token).commit();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_to_refresh_layout);
        // SwipeRefreshLayout offers no getter for its refresh listener, so it is read from the
        // private mListener field. setRefreshing(true) only shows the spinner and does not call
        // the listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Returns once the activity stops the spinner; if it never does, waitFor fails after ten
        // seconds.
        TestUtil.waitFor(() -> !swipe.isRefreshing());
    }

    private FavoriteActivity startWithServer() throws Exception {
        server = new FavouriteServer();
        // Written before start() so both values are in place when the activity is created.
        TestUtil.prefs().putString("userId", "7").putString("server_url", server.getUrl()).commit();
        return start();
    }

    @Test
    public void noUserShowsLoginAndLoginOpensLoginScreen() {
        FavoriteActivity activity = start();
        // With no userId in preferences, the error layout shows the login prompt and hides the
        // list and the retry button.
        assertEquals("You have not logged in", text(activity, R.id.error_message));
        assertEquals("Pull down to refresh", text(activity, R.id.error_message2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_Lay).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.expandableListViewFav1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.retry).getVisibility());
        View login = activity.findViewById(R.id.goLogin);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void arabicTexts() {
        TestUtil.prefs().putString("language", "ar").commit();
        FavoriteActivity activity = start();
        assertEquals("المفضلة", text(activity, R.id.titlebar_text));
        assertEquals("لم تقم بتسجيل دخولك للتطبيق", text(activity, R.id.error_message));
        assertEquals("اسحب للاسفل للتحديث", text(activity, R.id.error_message2));
    }

    @Test
    public void storedFavouritesShowByTypeAndOpenTheirScreens() throws Exception {
        // The rows are inserted on the io scheduler and awaited, so they exist before the activity
        // queries them.
        database().favItemDAO().addAllFavItem(Arrays.asList(item("1", "Premier", "http://l.png", "league"),
                item("5", "Sports", "", "category"), item("9", "A", "", "match")))
                .subscribeOn(Schedulers.io()).blockingAwait();
        // Without a userId the activity would show the login prompt in place of the stored
        // favourites.
        TestUtil.prefs().putString("userId", "7").commit();
        FavoriteActivity activity = start();
        ExpandableListView list = activity.findViewById(R.id.expandableListViewFav1);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The stored rows arrive asynchronously. The total of 3 is one per type, and each row
        // lands in the group for its type.
        TestUtil.waitFor(() -> adapter.getChildrenCount(0) + adapter.getChildrenCount(1) + adapter.getChildrenCount(2) == 3);
        assertEquals(Arrays.asList("Favorite Statistics", "Favorite Packs", "Favorite Matches"),
                Arrays.asList(adapter.getGroup(0), adapter.getGroup(1), adapter.getGroup(2)));
        assertEquals("Premier", ((FavItem) adapter.getChild(0, 0)).getHome_name());
        assertEquals("Sports", ((FavItem) adapter.getChild(1, 0)).getHome_name());
        assertEquals("A", ((FavItem) adapter.getChild(2, 0)).getHome_name());

        list.expandGroup(0);
        list.expandGroup(1);
        // The test expects expandGroup to leave the statistics group collapsed while the packs
        // group opens.
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));

        String[][] expected = {{StandingActivity.class.getName(), "league_name", "Premier"},
                {ChannelsActvivty.class.getName(), "name", "Sports"},
                {MatchNotifyActivity.class.getName(), "match_type", "football"}};
        for (int group = 0; group < 3; group++) {
            list.expandGroup(group);
            // Maps the first child of each group to its flat list position, which performItemClick
            // takes; no row view is passed.
            int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
            list.performItemClick(null, flat, 0);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(expected[group][0], intent.getComponent().getClassName());
            // Each type opens its own screen: a league passes its name, a category its name, and a
            // match the match_type football.
            assertEquals(expected[group][2], intent.getStringExtra(expected[group][1]));
        }
    }

    @Test
    public void pullDownLoadsAndSavesTheServersFavourites() throws Exception {
        FavoriteActivity activity = startWithServer();
        // Storing the user after start() works because the server reads its map on each request.
        server.putUser("t1", false, FAVOURITES);
        pullDown(activity, "t1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.expandableListViewFav1).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.error_Lay).getVisibility());
        ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.expandableListViewFav1)).getExpandableListAdapter();
        assertEquals(2, adapter.getChildrenCount(0));
        FavItem premier = (FavItem) adapter.getChild(0, 0);
        // League 1's null photo becomes the default image on the backend's host. The relative
        // paths checked below gain that host, and league 2's absolute URL stays as given.
        assertEquals("https://app-backend.example/default/default.png", premier.getHome_img());
        // League 2 is expected to show its non-empty Arabic name.
        assertEquals("الدوري", ((FavItem) adapter.getChild(0, 1)).getHome_name());
        assertEquals("http://x/y.png", ((FavItem) adapter.getChild(0, 1)).getHome_img());
        assertEquals("https://app-backend.example/p.png", ((FavItem) adapter.getChild(1, 0)).getHome_img());
        FavItem match = (FavItem) adapter.getChild(2, 0);
        assertEquals("https://app-backend.example/b.png", match.getAway_img());
        assertEquals("Finished", match.getStatus());

        // Saving may finish after the list shows, so the test waits for the match row before
        // counting the leagues and categories.
        TestUtil.waitFor(() -> database().favItemDAO().getAllFavItemsByType("match").subscribeOn(Schedulers.io()).blockingGet().size() == 1);
        List<FavItem> leagues = database().favItemDAO().getAllFavItemsByType("league").subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(2, leagues.size());
        assertEquals(1, database().favItemDAO().getAllFavItemsByType("category").subscribeOn(Schedulers.io()).blockingGet().size());
    }

    @Test
    public void serverErrorsShowTheirMessageAndRetryLoadsAgain() throws Exception {
        FavoriteActivity activity = startWithServer();
        server.putUser("banned", true, FAVOURITES);
        server.putUser("nothing", false, null);
        server.putUser("broken", false, "{\"favourite_leagues\":[]}");
        // Each token hits one server branch. banned gets a 403, and unknown was never stored, so
        // it gets a 401. nothing has null data, so it gets a status false body, and broken has
        // data without the category and match arrays. The last two both end in the parsing
        // message.
        String[][] cases = {{"banned", "Your are Banned"}, {"unknown", "No internet connection or You have not logged in"},
                {"nothing", "Error parsing data"}, {"broken", "Error parsing data"}};
        for (String[] error : cases) {
            pullDown(activity, error[0]);
            // The token serves as the failure message, which names the case that failed.
            assertEquals(error[0], error[1], text(activity, R.id.error_message));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.error_Lay).getVisibility());
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.expandableListViewFav1).getVisibility());
        }

        // After broken gets full data, retry reloads with the token last written, which is broken,
        // so this time the list appears.
        server.putUser("broken", false, FAVOURITES);
        View retry = activity.findViewById(R.id.retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        TestUtil.waitFor(() -> activity.findViewById(R.id.expandableListViewFav1).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.error_Lay).getVisibility());
    }
}
