package records;

/**
 * Asks the map screen to show the current mock target.
 */
public class MockShowInMapEvent {
}
