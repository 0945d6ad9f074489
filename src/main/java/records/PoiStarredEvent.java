/*
 * Pairs a place with its star record, the same two ids that MapViewCallback.onPoiStarred takes.
 */
package records;

/**
 * Posted when a place is starred: recordId is the new record's id, poiId the place's pid; nothing
 * here checks poiId for null.
 */
public class PoiStarredEvent {
    public long recordId;
    public String poiId;

    public PoiStarredEvent(long recordId, String poiId) {
        this.recordId = recordId;
        this.poiId = poiId;
    }
}
