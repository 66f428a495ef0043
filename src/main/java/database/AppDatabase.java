/*
 * Builds the Room database behind the FavItem and FavD tables lazily, and returns that same
 * instance on later calls.
 */
package database;

import Model.FavItem;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import entity.FavD;

/**
 * The local database of favourites, one instance for the whole app.
 */
@Database(entities = {FavItem.class, FavD.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase INSTANCE;

    public abstract FavItemDAO favItemDAO();

    public abstract FavDAO favDAO();

    // synchronized stops two first callers from building two instances; the application context is
    // kept so that no Activity is held.
    public static synchronized AppDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "favourites.db").build();
        }
        return INSTANCE;
    }
}
