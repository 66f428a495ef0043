/*
 * Room queries for FavItem rows, returned as an RxJava Single or Completable that runs only when
 * subscribed.
 */
package database;

import Model.FavItem;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface FavItemDAO {
    @Query("SELECT * FROM FavItem WHERE type = :type")
    Single<List<FavItem>> getAllFavItemsByType(String type);

    /**
     * REPLACE overwrites any row with the same id and type instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable addAllFavItem(List<FavItem> favItems);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable addFavItem(FavItem favItem);

    @Delete
    Completable delete(FavItem favItem);
}
