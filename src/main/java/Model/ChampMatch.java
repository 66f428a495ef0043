package Model;

/**
 * One entry of a championship list: either a header (the championship, with its match and live
 * counts) or a match of one sport (TYPE: soccer, manual_match, basketball, tennis, wrestling).
 * The plain team names are the Arabic ones, the En names the English ones.
 */
public class ChampMatch {
    private String id;
    private String TYPE;
    private String champName;
    private String leaguebadge;
    private int matches_number, live_number;
    private String homeTeamName, homeTeamNameEn, awayTeamName, awayTeamNameEn;
    private String homeTeamScore, awayTeamScore;
    private String homeTeambadge, awayTeambadge;
    private String status;
    private String time;
    private String date;
    private boolean header, hidden, fav, live;

    public String getId() {
        return id;
    }

    public String getTYPE() {
        return TYPE;
    }

    public String getChampName() {
        return champName;
    }

    public String getLeaguebadge() {
        return leaguebadge;
    }

    public int getMatches_number() {
        return matches_number;
    }

    public int getLive_number() {
        return live_number;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getHomeTeamNameEn() {
        return homeTeamNameEn;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public String getAwayTeamNameEn() {
        return awayTeamNameEn;
    }

    public String getHomeTeamScore() {
        return homeTeamScore;
    }

    public String getAwayTeamScore() {
        return awayTeamScore;
    }

    public String getHomeTeambadge() {
        return homeTeambadge;
    }

    public String getAwayTeambadge() {
        return awayTeambadge;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public boolean isLive() {
        return live;
    }
}
