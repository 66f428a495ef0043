/*
 * Room access to FavD marks: add or replace, delete, and look up by id and type, each as a
 * deferred RxJava Completable or Single.
 */
package database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import entity.FavD;

import io.reactivex.Completable;
import io.reactivex.Single;

@Dao
public interface FavDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable addFav(FavD fav);

    @Delete
    Completable delete(FavD fav);

    @Query("SELECT * FROM FavD WHERE id = :id AND type = :type")
    Single<FavD> getFav_item(String id, String type);
}
