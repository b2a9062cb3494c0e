package app.image.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.options.f_2;
import app.image.options.h_2;

import java.security.MessageDigest;

public final class Options implements f_2 {
  private final r.a_2<h_2<?>, Object> values = new d3.b_2<>();

  /**
   * The cast is unchecked; it holds only because set() is the sole way entries get in, and it
   * pairs each option with a value of its own type.
   */
  @SuppressWarnings("unchecked")
  private static <T> void updateEntry(
      @NonNull h_2<T> option,
      @NonNull Object value,
      @NonNull MessageDigest messageDigest) {
    option.g((T) value, messageDigest);
  }

  @Override
  public void a(@NonNull MessageDigest messageDigest) {
    // Every stored entry is fed to the digest in the map's index order.
    for (int i = 0; i < values.size(); i++) {
      updateEntry(values.i(i), values.m(i), messageDigest);
    }
  }

  @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
  @Nullable
  public <T> T get(@NonNull h_2<T> option) {
    // A key that is present wins even over option.c(); otherwise option.c() is returned without
    // being stored.
    return values.containsKey(option) ? (T) values.get(option) : option.c();
  }

  public void putAll(@NonNull Options options) {
    values.j(options.values);
  }

  @NonNull
  public <T> Options set(@NonNull h_2<T> option, @NonNull T value) {
    values.put(option, value);
    return this;
  }

  /**
   * Equality and hash depend only on the stored entries.
   */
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
