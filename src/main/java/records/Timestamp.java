package records;

/**
 * Mutable holder; this class sets no unit for timestamp.
 */
public class Timestamp {
    public long timestamp;

    public Timestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
