package records;

/**
 * Plain mutable holder; the public field can change after construction.
 */
public class FlagHolder {
    public boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
