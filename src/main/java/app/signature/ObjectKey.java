/*
 * Wraps any non-null object as a Glide Key: in-memory equality and hashing defer to the wrapped
 * object, while the disk cache key comes from its toString text.
 */
package app.signature;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Key;

/**
 * A key based on an arbitrary object, uses the object's hashCode and equals method to identify
 * uniqueness.
 */
public final class ObjectKey implements Key {
  public final Object object;

  public ObjectKey(@NonNull Object object) {
    // Null is rejected here, so equals, hashCode and toString can use object without checks.
    this.object = Preconditions.checkNotNull(object);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // CHARSET comes from Key; two objects with equal toString text give the same disk key even
    // when they are not equal.
    messageDigest.update(object.toString().getBytes(CHARSET));
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + object + '}';
  }
}
