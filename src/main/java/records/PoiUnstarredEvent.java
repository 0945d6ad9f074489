/*
 * Carries only the record id, matching the single long that MapViewCallback.onPoiUnstarred takes.
 */
package records;

/**
 * Posted when a starred place is unstarred; recordId is the id of the removed record.
 */
public class PoiUnstarredEvent {
    public long recordId;

    public PoiUnstarredEvent(long recordId) {
        this.recordId = recordId;
    }
}
