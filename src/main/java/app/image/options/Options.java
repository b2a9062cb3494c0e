/*
 * Holds decode options as a map from a Glide Option to its value and serves as a cache key,
 * deriving equality, hash code and the disk cache digest from those entries. get falls back to an
 * option's default when the option is unset. set overwrites and returns this for chaining, and
 * putAll copies another instance's entries over these.
 */
package app.image.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {
  /**
   * CachedHashCodeArrayMap keeps the map's hash code between changes, and hashCode reads it from
   * there.
   */
  private final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

  @SuppressWarnings("unchecked")
  private static <T> void updateEntry(
      @NonNull Option<T> option,
      @NonNull Object value,
      @NonNull MessageDigest messageDigest) {
    // The unchecked cast holds because set only stores a value of the option's own type.
    option.update((T) value, messageDigest);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Each entry feeds its value into the digest through its own Option, in the map's index order.
    for (int i = 0; i < values.size(); i++) {
      updateEntry(values.keyAt(i), values.valueAt(i), messageDigest);
    }
  }

  @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
  @Nullable
  public <T> T get(@NonNull Option<T> option) {
    // A key that is present wins even over option.getDefaultValue(); otherwise the default is
    // returned without being stored.
    return values.containsKey(option) ? (T) values.get(option) : option.getDefaultValue();
  }

  public void putAll(@NonNull Options options) {
    values.putAll((SimpleArrayMap<Option<?>, Object>) options.values);
  }

  @NonNull
  public <T> Options set(@NonNull Option<T> option, @NonNull T value) {
    values.put(option, value);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{"
        + "values="
        + values
        + '}';
  }
}
