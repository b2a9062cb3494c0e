/*
 * Asks an ordered list of image header parsers for an image's orientation or type, reading from a
 * rewindable file descriptor, a stream or a byte buffer. Each public method wraps its source in a
 * small reader callback that feeds one parser. A shared loop calls that reader for each parser in
 * list order and stops at the first answer that is not the "no answer" value: -1 for orientation,
 * UNKNOWN for type. The descriptor and stream readers return their source to the start after every
 * parser, so the next parser sees the header from the beginning.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class HeaderParserUtils {

  /**
   * For each parser, opens a fresh buffered stream over the rewound descriptor, with its buffer
   * taken from the array pool. The stream is closed afterwards, and the descriptor is rewound
   * again in the finally block, even when the parser throws.
   */
  public static int getOrientation(List<ImageHeaderParser> parsers, ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool byteArrayPool) throws IOException {

    return getOrientationInternal(parsers, new OrientationReader() {
              @Override
              public int getOrientation(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                  is = new RecyclableBufferedInputStream(new FileInputStream(
                          parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                  return parser.getOrientation(is, byteArrayPool);
                } finally {
                  if (is != null) {
                    try {
                      // A failure to close is swallowed so that it cannot hide the parser's result
                      // or exception.
                      is.close();
                    } catch (IOException e) {
                      // Ignored.
                    }
                  }
                  // Rewinding after the close leaves the descriptor at offset zero for the next
                  // parser, or for whoever reads the file next.
                  parcelFileDescriptorRewinder.rewindAndGet();
                }
              }
            });
  }

  public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool) throws IOException {
    // A null stream gives -1 without calling any parser.
    if (is == null) {
      return -1;
    }
    // Wrapping adds mark/reset support, which the per-parser reset below depends on; the wrapper's
    // buffers come from the array pool.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // Mark up to 5 MB so every parser can reset to the start.
    is.mark(5242880);
    // Effectively-final copy, so the anonymous reader can capture the stream, which may now be the
    // wrapper.
    final InputStream finalIs = is;
    return getOrientationInternal(parsers, new OrientationReader() {
              @Override
              public int getOrientation(ImageHeaderParser parser) throws IOException {
                try {
                  return parser.getOrientation(finalIs, byteArrayPool);
                } finally {
                  // Resetting in finally returns the stream to the mark even when the parser
                  // throws. If a parser read past the 5 MB mark limit, reset may throw an
                  // IOException, which ends the search.
                  finalIs.reset();
                }
              }
            });
  }

  public static int getOrientation(
          List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer, final ArrayPool byteArrayPool) throws IOException {
    // A null buffer gives -1 without calling any parser. This reader does nothing to the buffer
    // between parsers, so each parser gets it as the previous one left it.
    if (byteBuffer == null) {
      return -1;
    }
    return getOrientationInternal(parsers, new OrientationReader() {
              @Override
              public int getOrientation(ImageHeaderParser parser) throws IOException {
                return parser.getOrientation(byteBuffer, byteArrayPool);
              }
            });
  }

  /**
   * Returns the first result other than -1; an empty list, or every parser answering -1, gives -1.
   * An IOException from a reader stops the search and propagates to the caller. Example: answers
   * -1, 6, 3 give 6, and the third parser is never called.
   */
  private static int getOrientationInternal(List<ImageHeaderParser> parsers, OrientationReader callback)
          throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      int parserResult = callback.getOrientation(parser);
      if (parserResult != -1) {
        return parserResult;
      }
    }
    return -1;
  }

  /**
   * Same descriptor handling as the orientation version: a new buffered stream per parser, closed,
   * and then the descriptor rewound in finally.
   */
  public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool byteArrayPool) throws IOException {

    return getTypeInternal(parsers, new TypeReader() {
              @Override
              public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                  is = new RecyclableBufferedInputStream(new FileInputStream(
                          parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                  return parser.getType(is);
                } finally {
                  if (is != null) {
                    try {
                      is.close();
                    } catch (IOException e) {
                      // Ignored.
                    }
                  }
                  parcelFileDescriptorRewinder.rewindAndGet();
                }
              }
            });
  }

  public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool) throws IOException {
    // A null stream gives UNKNOWN without calling any parser.
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // Mark up to 5 MB so every parser can reset to the start.
    is.mark(5242880);
    final InputStream finalIs = is;
    return getTypeInternal(parsers, new TypeReader() {
              @Override
              public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                try {
                  return parser.getType(finalIs);
                } finally {
                  // Resetting to the mark gives the next parser the stream from the start, even
                  // when this parser throws.
                  finalIs.reset();
                }
              }
            });
  }

  public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer) throws IOException {
    // A null buffer gives UNKNOWN without calling any parser.
    if (byteBuffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    return getTypeInternal(parsers, new TypeReader() {
              @Override
              public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                return parser.getType(byteBuffer);
              }
            });
  }

  /**
   * Same search as getOrientationInternal, with UNKNOWN as the "no answer" value. An empty list gives UNKNOWN.
   */
  private static ImageHeaderParser.ImageType getTypeInternal(List<ImageHeaderParser> parsers, TypeReader callback)
          throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageHeaderParser.ImageType parserResult = callback.getType(parser);
      // Example: if the first parser answers UNKNOWN and the second names a type, that type is
      // returned and any later parsers are skipped.
      if (parserResult != ImageHeaderParser.ImageType.UNKNOWN) {
        return parserResult;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /**
   * One reader binds one source to one parser call, so the two search loops never deal with how a
   * source is opened, reset or rewound.
   */
  private interface OrientationReader {
    int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException;
  }

  private interface TypeReader {
    ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException;
  }
}
