/*
 * Glide key that feeds no bytes into the disk cache digest; the one instance, made at class load,
 * is shared through getInstance.
 */
package app.key;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {
   private static final EmptySignature instance = new EmptySignature();

   private EmptySignature() {
   }

   @NonNull
   public static EmptySignature getInstance() {
      return instance;
   }

   @Override
   public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
   }

   @Override
   public String toString() {
      return "EmptySignature";
   }
}
