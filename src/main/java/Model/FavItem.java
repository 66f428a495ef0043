/*
 * Room entity for one favourite. The composite key (id, type) stores the same id once per type, so
 * a league and a match that share an id are separate rows.
 */
package Model;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * A favourite as stored in the local database, keyed by id and type ("league", "category",
 * "match"). Leagues and packs use only the home name and image; a match uses every field.
 */
@Entity(primaryKeys = {"id", "type"})
public class FavItem {
    @NonNull
    private String id;
    private String home_name, home_img, home_score;
    private String away_name, away_img, away_score;
    private String status, time;
    @NonNull
    private String type;
    private int live;

    // The class has no setters, so Room reads each row back through this constructor and matches
    // columns to parameter names. Id and type must not be null because together they form the key.
    public FavItem(@NonNull String id, String home_name, String home_img, String home_score, String away_name,
                   String away_img, String away_score, String status, String time, @NonNull String type, int live) {
        this.id = id;
        this.home_name = home_name;
        this.home_img = home_img;
        this.home_score = home_score;
        this.away_name = away_name;
        this.away_img = away_img;
        this.away_score = away_score;
        this.status = status;
        this.time = time;
        this.type = type;
        this.live = live;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getHome_name() {
        return home_name;
    }

    public String getHome_img() {
        return home_img;
    }

    public String getHome_score() {
        return home_score;
    }

    public String getAway_name() {
        return away_name;
    }

    public String getAway_img() {
        return away_img;
    }

    public String getAway_score() {
        return away_score;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    @NonNull
    public String getType() {
        return type;
    }

    public int getLive() {
        return live;
    }
}
