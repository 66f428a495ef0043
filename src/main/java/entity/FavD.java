package entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * Marks an item as a favourite: its id and its type ("match", "tournament_match", ...).
 */
@Entity(primaryKeys = {"id", "type"})
public class FavD {
    @NonNull
    private String id;
    @NonNull
    private String type;

    public FavD(@NonNull String id, @NonNull String type) {
        this.id = id;
        this.type = type;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getType() {
        return type;
    }
}
