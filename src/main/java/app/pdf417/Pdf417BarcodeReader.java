/*
 * Implements ZXing's Reader for PDF417 codes. The detector finds code positions in the binary
 * image, and the bit matrix at each position is decoded within column-width bounds computed from
 * its corner points. The text, raw bytes, points and metadata are packed into a Result. decode
 * asks for a single code, returns the first result and throws NotFoundException when there is
 * none; the reader keeps no state between calls.
 */
package app.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.pdf417.PDF417ResultMetadata;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;
import com.google.zxing.pdf417.detector.Detector;
import com.google.zxing.pdf417.detector.PDF417DetectorResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Pdf417BarcodeReader implements Reader {

  // no-op
  @Override
  public void reset() {
  }

  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException, FormatException, ChecksumException {
    // Delegates with no hints.
    return decode(image, null);
  }

  /**
   * Locates and decodes a PDF417 code in an image.
   *
   * @return the first decoded result
   */
  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws NotFoundException, FormatException, ChecksumException {
    // multi is false, so the detector searches for a single code.
    Result[] result = decodeAll(image, hints,false);
    // A missing or empty result becomes the standard NotFoundException.
    if (result == null || result.length == 0 || result[0] == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    return result[0];
  }

  private static Result[] decodeAll(BinaryBitmap image, Map hints,boolean multi)
          throws NotFoundException, FormatException, ChecksumException {
    List results = new ArrayList();
    // A detection failure throws here, and the exception is passed on to decode's caller.
    PDF417DetectorResult detectorResult = Detector.detect(image, hints,multi);
    for (ResultPoint[] points : detectorResult.getPoints()) {
      // Points 4 to 7 are passed as the four bounds of the code area, together with the smallest
      // and largest width estimates.
      DecoderResult decoderResult = PDF417ScanningDecoder.decode(detectorResult.getBits(),
              points[4], points[5], points[6], points[7], minWidth(points), maxWidth(points));
      Result result = new Result(decoderResult.getText(),
              decoderResult.getRawBytes(), points, BarcodeFormat.PDF_417);
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.getECLevel());
      // The extra metadata is attached only when the decoder supplies it.
      PDF417ResultMetadata metadata = (PDF417ResultMetadata) decoderResult.getOther();
      if (metadata != null) {
        result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, metadata);
      }
      results.add(result);
    }
    Result[] resultArray = new Result[results.size()];
    // Copies into an array of the exact size.
    return (Result[]) results.toArray(resultArray);
  }


  /**
   * Takes the largest horizontal distance of the four point pairs, with pairs 6-2 and 7-3 scaled
   * to 17/18. For example, x=10 and x=46 give 36, and that distance on a scaled pair gives
   * 36*17/18 = 34. A missing point gives 0, which does not raise the maximum.
   */
  private static int maxWidth(ResultPoint[] points) {
    return Math.max(Math.max(pairDistance(points[0], points[4]),
            pairDistance(points[6], points[2]) * 17 / 18),
            Math.max(pairDistance(points[1], points[5]),
                    pairDistance(points[7], points[3]) * 17 / 18)
    );
  }

  /**
   * Takes the smallest of the same four distances. For the unscaled pairs 0-4 and 1-5, a missing
   * point gives Integer.MAX_VALUE, which does not lower the minimum.
   */
  private static int minWidth(ResultPoint[] points) {
    return Math.min(Math.min(minPairDistance(points[0], points[4]),
            minPairDistance(points[6], points[2]) * 17 / 18),
            Math.min(minPairDistance(points[1], points[5]),
                    minPairDistance(points[7], points[3]) * 17 / 18)
    );
  }

  private static int pairDistance(ResultPoint a, ResultPoint b) {
    if (a == null || b == null) {
      return 0;
    }
    // Only the x difference counts, and the cast truncates it: 12.7 becomes 12.
    return (int)(Math.abs(a.getX() - b.getX()));
  }

  private static int minPairDistance(ResultPoint a, ResultPoint b) {
    if (a == null || b == null) {
      return Integer.MAX_VALUE;
    }
    return (int)(Math.abs(a.getX() - b.getX()));
  }

}
