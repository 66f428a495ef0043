package Model;

/**
 * A channel of a pack, with its name and image address.
 */
public class PackChannel {
    private String name;
    private String img;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
