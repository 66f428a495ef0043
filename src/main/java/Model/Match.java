package Model;

/**
 * A league match. The plain names are the Arabic ones, the _en names the English ones; isLive is
 * 1 while the match is played. fav is whether the user has it among the favourites.
 */
public class Match {
    private String ID;
    private String home_name, home_name_en, away_name, away_name_en;
    private String home_SCORE, away_SCORE;
    private String home_img, away_img;
    private String status;
    private String START_DATE;
    private int isLive;
    private boolean fav;

    public String getID() {
        return ID;
    }

    public String getHome_name() {
        return home_name;
    }

    public String getHome_name_en() {
        return home_name_en;
    }

    public String getAway_name() {
        return away_name;
    }

    public String getAway_name_en() {
        return away_name_en;
    }

    public String getHome_SCORE() {
        return home_SCORE;
    }

    public String getAway_SCORE() {
        return away_SCORE;
    }

    public String getHome_img() {
        return home_img;
    }

    public String getAway_img() {
        return away_img;
    }

    public String getStatus() {
        return status;
    }

    public String getSTART_DATE() {
        return START_DATE;
    }

    public int getIsLive() {
        return isLive;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }
}
