/*
 * MockRecorder answers it with an immediate report, without reading pid.
 */
package records;

/**
 * Posted when the mock target changes; pid is the new target's pid.
 */
public class MockTargetEvent {
    public String pid;

    public MockTargetEvent(String pid) {
        this.pid = pid;
    }
}
