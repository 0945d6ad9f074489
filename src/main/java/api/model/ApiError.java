package api.model;

/**
 * The status part of every server answer: errorCode 0 means success, else errorMsg says why.
 */
public class ApiError {
    public int errorCode;
    public String errorMsg;

    public boolean succeed() {
        return errorCode == 0;
    }
}
