/*
 * Carries one public, non-final field; every EventBus subscriber receives this same instance.
 */
package records;

/**
 * Posted when mocking is switched on or off; mocking is the new state.
 */
public class MockStateEvent {
    public boolean mocking;

    public MockStateEvent(boolean mocking) {
        this.mocking = mocking;
    }
}
