package Model;

/**
 * A video summary: its title, thumbnail path and address.
 */
public class Video {
    private String title;
    private String img;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
