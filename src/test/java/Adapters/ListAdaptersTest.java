/*
 * Renders three of the app's list adapters inside a Robolectric activity and checks what their
 * rows show and what a click does. Each test builds its model list from a JSON literal with the
 * list helper and lays it out through TestUtil.show or a plain ListView. It then reads views from
 * single rows by id. Singletons are cleared after each test so no database or image loader carries
 * over.
 */
package Adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import Model.MatchEvent;
import Model.PackChannel;
import Model.Video;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratenor.app.R;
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
import org.robolectric.shadows.ShadowToast;

/** MatchEventsAdapter, MiniChannelAdapter and ListAdapter, each in its list. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Clears the database and Picasso singletons, which would otherwise outlive the application
     * that each test gets.
     */
    @After
    public void tearDown() throws Exception {
        TestUtil.reset();
    }

    /**
     * The TypeToken keeps the element type that erasure would drop. Gson's lenient reading accepts
     * the unquoted keys and bare words used in the literals.
     */
    private static <T> ArrayList<T> list(String json, TypeToken<ArrayList<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void matchEventsShowEachType() {
        // Four events, one for each TYPE value checked: 1 with a score, 0 with a pipe-separated
        // pair, 6, and 3.
        RecyclerView events = TestUtil.show(activity, new MatchEventsAdapter(activity, list("[{text1:Goal,text2:'2-1:Scorer',imageID:"
                + R.drawable.icon1 + ",TYPE:1,time:'67'},{text1:Sub,text2:'A|B',TYPE:0,time:'70'},"
                + "{text1:End,text2:x,TYPE:6,time:'90'},{text1:Card,text2:Booked,TYPE:3,time:'12'}]",
                new TypeToken<ArrayList<MatchEvent>>() { })));
        View goal = TestUtil.row(events, 0);
        // text2 2-1:Scorer is expected to split at the colon: the score shows as 1 - 2, and Scorer
        // joins the time as 67 min then Scorer.
        assertEquals("1 - 2", text(goal, R.id.score_text));
        assertEquals("67 min\nScorer", text(goal, R.id.text2));
        assertEquals(View.GONE, goal.findViewById(R.id.subLay).getVisibility());
        assertEquals(R.drawable.icon1, shadowOf(((ImageView) goal.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertNull(goal.getBackground());
        View sub = TestUtil.row(events, 1);
        // The substitution text A|B is expected to split at the pipe: A goes to sub_out and B to
        // sub_in.
        assertEquals("A", text(sub, R.id.sub_out));
        assertEquals("B", text(sub, R.id.sub_in));
        assertEquals(View.VISIBLE, sub.findViewById(R.id.subLay).getVisibility());
        View end = TestUtil.row(events, 2);
        assertEquals("", text(end, R.id.text2));
        // INVISIBLE, not GONE, so the hidden line still keeps its space.
        assertEquals(View.INVISIBLE, end.findViewById(R.id.line).getVisibility());
        View card = TestUtil.row(events, 3);
        assertEquals("12 min\nBooked", text(card, R.id.text2));
        assertEquals(View.VISIBLE, card.findViewById(R.id.line).getVisibility());
        // Of the rows checked, the type 3 row gets a white background and the goal row gets none.
        assertEquals(Color.WHITE, ((ColorDrawable) card.getBackground()).getColor());
    }

    @Test
    public void miniChannelsShowNamesInCairoAndReachTheListener() {
        MiniChannelAdapter adapter = new MiniChannelAdapter(activity, list("[{name:One,img:'http://127.0.0.1:9/1.png'},"
                + "{name:Two,img:'http://127.0.0.1:9/2.png'}]", new TypeToken<ArrayList<PackChannel>>() { }));
        // A one-element array lets the lambda write the position; the value stays -1 if no click
        // arrives.
        int[] clicked = {-1};
        adapter.setClickListener((view, position) -> clicked[0] = position);
        RecyclerView channels = TestUtil.show(activity, adapter);
        TextView name = TestUtil.row(channels, 1).findViewById(R.id.channel_name);
        assertEquals("Two", name.getText().toString());
        assertEquals("fonts/cairoregular.ttf", shadowOf(name.getTypeface()).getFontDescription().getFamilyName());
        TestUtil.row(channels, 1).performClick();
        assertEquals(1, clicked[0]);
    }

    @Test
    public void videosShowTitlesWithPlaceholderAndToastOnClick() {
        ListView videos = new ListView(activity);
        videos.setAdapter(new ListAdapter(activity, list("[{title:First,img:'/1.png',url:'u1'},{title:Second,img:'/2.png',url:'u2'}]",
                new TypeToken<ArrayList<Video>>() { })));
        activity.setContentView(videos);
        // Lets the ListView lay out, so getChildAt(1) returns the second row and not null.
        shadowOf(Looper.getMainLooper()).idle();
        View row = videos.getChildAt(1);
        assertEquals("Second", text(row, R.id.summary_name));
        assertEquals(R.drawable.icon1, shadowOf(((ImageView) row.findViewById(R.id.summary_image)).getDrawable()).getCreatedFromResId());
        row.performClick();
        // The expected toast u21 is the clicked row's url u2 followed by its position 1.
        assertEquals("u21", ShadowToast.getTextOfLatestToast());
    }
}
