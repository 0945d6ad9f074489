/*
 * Turns any throwable from a network call into a BaseApiException with a numeric category. Known
 * transport and parse failures are tried first, then ApiException through an overridable hook, and
 * anything else gets code 99. Each result then goes through the offline check, which turns code 1
 * into 2 when no network is available.
 */
package api.exception;

import android.net.ParseException;

import app.util.NetworkUtils;
import app.util.ProcessUtils;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionMapper {

   private void downgradeIfOffline(BaseApiException exception) {
      if (exception.getCode() == 1 && !this.isNetworkAvailable()) {
         exception.setCode(2);
      }

   }

   private BaseApiException mapKnownThrowable(Throwable err) {
      if (err instanceof HttpException) {
         // HTTP errors keep the response status as the sub-code, e.g. a 404 becomes code 1,
         // sub-code 404.
         return new ClientException(1, ((HttpException)err).code(), err);
      } else if (err instanceof SocketTimeoutException) {
         return new ClientException(3, err);
      } else if (err instanceof JsonParseException || err instanceof JSONException || err instanceof ParseException) {
         return new ClientException(5, err);
      } else {
         // Connection, host lookup and SSL failures share code 1 with HTTP errors. Anything else
         // returns null, so convert tries the next mapping.
         return !(err instanceof ConnectException) && !(err instanceof UnknownHostException) && !(err instanceof SSLException) ? null : new ClientException(1, err);
      }
   }

   private BaseApiException mapApiException(Throwable err) {
      return err instanceof ApiException ? this.mapServiceException((ApiException)err) : null;
   }

   /**
    * Protected, so a subclass can replace how network status is found.
    */
   protected boolean isNetworkAvailable() {
      return NetworkUtils.isNetworkAvailable(ProcessUtils.getApplication());
   }

   public final Exception convert(Throwable err) {
      BaseApiException apiException = this.mapKnownThrowable(err);
      if (apiException != null) {
         this.downgradeIfOffline(apiException);
         return apiException;
      } else {
         apiException = this.mapApiException(err);
         if (apiException != null) {
            this.downgradeIfOffline(apiException);
            return apiException;
         } else {
            apiException = new ClientException(99, err);
            this.downgradeIfOffline(apiException);
            return apiException;
         }
      }
   }

   /**
    * The default returns the ApiException unchanged, so its 9999 code and sub-code pass through.
    */
   protected BaseApiException mapServiceException(ApiException err) {
      return err;
   }
}
