package com.bratenor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import database.AppDatabase;

import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: the app's preferences, waiting for results, lists, and fresh singletons. */
public final class TestUtil {
    public static SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    /** Runs the main looper until the condition holds (Rx, Volley and Picasso post to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** Shows the adapter in a RecyclerView that fills the activity, laid out. */
    public static RecyclerView show(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    public static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Which of a match's two favourite records the database holds: "item" (FavItem "match"), "favD". */
    public static String favourite(String id, String favDType) {
        AppDatabase database = AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
        boolean item = database.favItemDAO().getAllFavItemsByType("match").subscribeOn(Schedulers.io()).blockingGet()
                .stream().anyMatch(favItem -> favItem.getId().equals(id));
        boolean favD = database.favDAO().getFav_item(id, favDType).map(fav -> true).onErrorReturnItem(false)
                .subscribeOn(Schedulers.io()).blockingGet();
        return ((item ? "item " : "") + (favD ? "favD" : "")).trim();
    }

    /** Robolectric keeps statics between tests while each gets a new application and data folder. */
    public static void reset() throws Exception {
        Field field = AppDatabase.class.getDeclaredField("INSTANCE");
        field.setAccessible(true);
        AppDatabase database = (AppDatabase) field.get(null);
        if (database != null) {
            database.close();
        }
        field.set(null, null);
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }
}
