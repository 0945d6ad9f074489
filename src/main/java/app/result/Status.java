package app.result;

/**
 * The status a Result carries.
 */
public enum Status {
	DEFAULT
}
