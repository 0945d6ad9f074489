/*
 * Service error whose code is fixed at 9999, with a caller-chosen sub-code and message.
 */
package api.exception;

public class ApiException extends BaseApiException {
   public ApiException(int subCode, String errMsg) {
      super(9999, subCode, errMsg);
   }
}
