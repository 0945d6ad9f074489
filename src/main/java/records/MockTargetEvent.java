package records;

/**
 * Posted when the mock target changes; title holds the new target's pid.
 */
public class MockTargetEvent {
    public String title;

    public MockTargetEvent(String pid) {
        this.title = pid;
    }
}
