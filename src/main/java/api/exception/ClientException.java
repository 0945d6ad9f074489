/*
 * Client-side failure. The two-argument constructors set the sub-code to 0, and every form passes
 * to the base constructor taking a cause or a message.
 */
package api.exception;

public class ClientException extends BaseApiException {
   public ClientException(int code, Throwable throwable) {
      this(code, 0, throwable);
   }

   public ClientException(int code, String errMsg) {
      this(code, 0, errMsg);
   }

   public ClientException(int code, int subCode, Throwable throwable) {
      super(code, subCode, throwable);
   }

   public ClientException(int code, int subCode, String errMsg) {
      super(code, subCode, errMsg);
   }
}
