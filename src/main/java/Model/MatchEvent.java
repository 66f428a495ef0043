package Model;

/**
 * One event of a match. TYPE tells how text2 reads: 1 a goal ("a-b:scorer"), 0 a substitution
 * ("out|in"); imageID is the drawable of the event.
 */
public class MatchEvent {
    private String text1;
    private String text2;
    private int imageID;
    private int TYPE;
    private String time;

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public int getImageID() {
        return imageID;
    }

    public int getTYPE() {
        return TYPE;
    }

    public String getTime() {
        return time;
    }
}
