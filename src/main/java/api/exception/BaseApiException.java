/*
 * Checked exception base that holds a numeric code, a sub-code and a message. Only the code can be
 * changed after construction. getMessage returns the stored message, not the superclass one.
 */
package api.exception;

public abstract class BaseApiException extends Exception {
   private int code = 0;
   private int subCode = 0;
   private String message;

   /**
    * Leaves code and subCode at 0 and the message null.
    */
   public BaseApiException() {
   }

   public int getCode() {
      return this.code;
   }

   @Override
   public String getMessage() {
      return this.message;
   }

   public int getSubCode() {
      return this.subCode;
   }

   public void setCode(int code) {
      this.code = code;
   }

   public BaseApiException(int code, int subCode, Throwable cause) {
      super(cause);
      this.code = code;
      this.subCode = subCode;
      // Copies the cause's message once, so a null cause throws here.
      this.message = cause.getMessage();
   }

   public BaseApiException(int code, int subCode, String message) {
      this.code = code;
      this.subCode = subCode;
      this.message = message;
   }
}
