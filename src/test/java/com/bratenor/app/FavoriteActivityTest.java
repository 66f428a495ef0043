package com.bratenor.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    @After
    public void tearDown() throws Exception {
        TestUtil.closeDatabase();
    }

    private FavoriteActivity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.bratenor.app");
        return Robolectric.buildActivity(FavoriteActivity.class, launcher).setup().get();
    }

    private String text(FavoriteActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void noUserShowsLoginAndLoginOpensLoginScreen() {
        FavoriteActivity activity = start();
        assertEquals("You have not logged in", text(activity, R.id.error_message));
        assertEquals("Pull down to refresh", text(activity, R.id.error_message2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_Lay).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.expandableListViewFav1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.retry).getVisibility());
        View login = activity.findViewById(R.id.goLogin);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, activity.isFinishing());
    }
}
