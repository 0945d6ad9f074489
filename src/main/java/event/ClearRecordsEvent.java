package event;

/**
 * Asks the holders of recorded mock locations to drop them.
 */
public class ClearRecordsEvent {
}
