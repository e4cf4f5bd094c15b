package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/** zxing's Writer; the four-argument encode hands on to the five-argument one without hints. */
public interface BarcodeWriter extends Writer {
    @Override
    default BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }
}
