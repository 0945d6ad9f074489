package records;

/**
 * Mutable record; nothing here checks label for null.
 */
public class TimedLabel {
    public long timestamp;
    public String label;

    public TimedLabel(long timestamp, String label) {
        this.timestamp = timestamp;
        this.label = label;
    }
}
