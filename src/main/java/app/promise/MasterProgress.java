package app.promise;

/**
 * The MasterProgress class summaries done and fail count of a list of promises.
 */
public class MasterProgress {

	/**
	 * Values are fixed when the object is built and do not follow later changes in the promises.
	 */
	private final int done;
	private final int fail;
	private final int total;

	/**
	 * Constructor
	 * 
	 * @param done  number of promise which is done
	 * @param fail  number of promise which is fail
	 * @param total total number
	 */
	public MasterProgress(int done, int fail, int total) {
		this.done = done;
		this.fail = fail;
		this.total = total;
	}

	public int getDone() {
		return done;
	}

	public int getFail() {
		return fail;
	}

	public int getTotal() {
		return total;
	}

	@Override
	public String toString() {
		return "MasterProgress [done=" + done + ", fail=" + fail + ", total=" + total + "]";
	}

}
