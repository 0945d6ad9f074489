/*
 * ApiException subtype whose code argument becomes the sub-code under 9999.
 */
package api.exception;

public class ServiceException extends ApiException {
   public ServiceException(int code, String errMsg) {
      super(code, errMsg);
   }
}
