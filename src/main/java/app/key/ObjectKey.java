/*
 * Wraps any non-null object as a Glide key: the disk cache digest gets the object's toString
 * bytes, while equals and hashCode defer to the object itself.
 */
package app.key;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

public final class ObjectKey implements Key {
   private final Object object;

   public ObjectKey(@NonNull Object object) {
      // checkNotNull rejects null here, so the later toString, equals and hashCode calls need no
      // null checks.
      this.object = Preconditions.checkNotNull(object);
   }

   @Override
   public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
      messageDigest.update(this.object.toString().getBytes(Key.CHARSET));
   }

   @Override
   public boolean equals(Object o) {
      if (o instanceof ObjectKey) {
         ObjectKey other = (ObjectKey)o;
         return this.object.equals(other.object);
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return this.object.hashCode();
   }

   @Override
   public String toString() {
      return "ObjectKey{object=" + this.object + '}';
   }
}
