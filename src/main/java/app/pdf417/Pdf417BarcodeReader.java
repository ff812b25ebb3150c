package app.pdf417;

import e6.e_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import z5.d_2;
import z5.g_2;
import z5.j_2;
import z5.l_2;
import z5.n_2;
import z5.o_2;
import z5.p_2;

public final class Pdf417BarcodeReader implements l_2 {

  // no-op
  @Override
  public void reset() {
  }

  /**
   * Locates and decodes a PDF417 code in an image.
   *
   * @return the first decoded result
   */
  @Override
  public n_2 a(z5.c_2 image, Map<z5.e_2,?> hints)
      throws j_2, g_2, d_2 {
    // multi is false here. Only the first result is returned, and an empty or null first result
    // throws.
    n_2[] result = decodeAll(image, hints,false);
    if (result == null || result.length == 0 || result[0] == null) {
      throw j_2.a();
    }
    return result[0];
  }

  /**
   * Builds one result per point set from detection, so no point sets give an empty array.
   */
  private static n_2[] decodeAll(z5.c_2 image, Map hints,boolean multi)
          throws j_2, g_2, d_2 {
    List results = new ArrayList();
    q6.b_2 detectorResult = q6.a_2.c(image, hints,multi);
    for (p_2[] points : (List<p_2[]>) (List) detectorResult.b()) {
      e_2 decoderResult = o6.j_2.i(detectorResult.a(),
              points[4], points[5], points[6], points[7], minWidth(points), maxWidth(points));
      n_2 result = new n_2(decoderResult.h(),
              decoderResult.e(), points, z5.a_2.PDF_417);
      result.h(o_2.ERROR_CORRECTION_LEVEL, decoderResult.b());
      DecodeCallbacks metadata = (DecodeCallbacks) decoderResult.d();
      // Extra metadata is attached only when the decoder supplied it.
      if (metadata != null) {
        result.h(o_2.PDF417_EXTRA_METADATA, metadata);
      }
      results.add(result);
    }
    n_2[] resultArray = new n_2[results.size()];
    return (n_2[]) results.toArray(resultArray);
  }


  /**
   * Takes the largest of four paired distances. The second pair on each side is scaled by 17/18
   * with integer division, so 180 becomes 170.
   */
  private static int maxWidth(p_2[] points) {
    return Math.max(Math.max(pairDistance(points[0], points[4]),
            pairDistance(points[6], points[2]) * 17 / 18),
            Math.max(pairDistance(points[1], points[5]),
                    pairDistance(points[7], points[3]) * 17 / 18)
    );
  }

  private static int minWidth(p_2[] points) {
    return Math.min(Math.min(minPairDistance(points[0], points[4]),
            minPairDistance(points[6], points[2]) * 17 / 18),
            Math.min(minPairDistance(points[1], points[5]),
                    minPairDistance(points[7], points[3]) * 17 / 18)
    );
  }

  /**
   * A missing point counts as 0, so it cannot raise the maximum.
   */
  private static int pairDistance(p_2 a, p_2 b) {
    if (a == null || b == null) {
      return 0;
    }
    return (int)(Math.abs(a.c() - b.c()));
  }

  /**
   * Unlike pairDistance, a missing point yields Integer.MAX_VALUE rather than 0.
   */
  private static int minPairDistance(p_2 a, p_2 b) {
    if (a == null || b == null) {
      return Integer.MAX_VALUE;
    }
    return (int)(Math.abs(a.c() - b.c()));
  }

}
