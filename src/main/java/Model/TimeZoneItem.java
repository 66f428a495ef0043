package Model;

/**
 * A time zone as its offset from UTC in hours, e.g. 3 or 5.5.
 */
public class TimeZoneItem {
    private double offset;

    public TimeZoneItem(double offset) {
        this.offset = offset;
    }

    public double getOffset() {
        return offset;
    }
}
