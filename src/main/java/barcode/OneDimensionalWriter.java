package barcode;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public abstract class OneDimensionalWriter implements Writer {

  /**
   * Encodes the contents to a row of horizontal pixels.
   *
   * @param contents a {@link String} representing the contents that should be encoded
   * @return a {@code boolean[]} of horizontal pixels (false = white, true = black)
   */
  public abstract boolean[] getEncodingPattern(String contents);
  
  /**
   * Writes alternating runs of the given lengths into the pattern, starting with {@code color}.
   *
   * @return the total number of pixels written
   */
  public static int fillRunLengths(boolean[] pattern, int pos, int[] runs, boolean color) {
    
    int total = 0;
    for (int len : runs) {
      int end = pos + len;
      for (int i = pos; i < end; i++) {
        pattern[i] = color;
      }
      total += len;
      pos = end;
      color ^= true;
    }
    return total;
  }

  
  public static BitMatrix renderPattern(boolean[] pattern, int width, int height, int minQuietZone) {
    int inputWidth = pattern.length;
    // Add quiet zone on both sides.
    int fullWidth = inputWidth + minQuietZone;
    int outputWidth = Math.max(width, fullWidth);
    int outputHeight = Math.max(1, height);

    int multiple = outputWidth / fullWidth;
    int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);
    for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
      if (pattern[inputX]) {
        output.setRegion(outputX, 0, multiple, outputHeight);
      }
    }
    return output;
  }
  

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType,?> hints)
   throws WriterException {
    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (width < 0 || height < 0) {
      throw new IllegalArgumentException("Negative size is not allowed. Input: " + width + "" + height);
    }
    
    int margin = defaultMargin();
    if (hints != null && hints.containsKey(EncodeHintType.MARGIN)) {
      margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
    }
    
    boolean[] matrixPattern = getEncodingPattern(contents);
    return renderPattern(matrixPattern, width, height, margin);
  }
  
  public int defaultMargin() {
    return 10;
  }

}
