/*
 * Bitmap pixel formats a decode may prefer; 32-bit ARGB is the default.
 */
package app.image.options;

public enum DecodeFormat {
  PREFER_ARGB_8888,

  PREFER_RGB_565;

  public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;
}
