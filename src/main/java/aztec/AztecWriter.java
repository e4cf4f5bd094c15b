/*
 * Encodes text as an Aztec barcode with ZXing and scales the symbol into a BitMatrix at least as
 * large as requested. encode reads the charset, error-correction percent and layer hints, falling
 * back to ISO-8859-1, 33 and 0. It then calls encodeAztec, which checks the format, converts the
 * text to bytes, runs ZXing's Encoder and passes the symbol to renderMatrix.
 */
package aztec;

import barcode.BarcodeWriter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 生成 Aztec 码 AZTEC。
 */
public final class AztecWriter implements BarcodeWriter {
    /**
     * 默认 Charset 格式
     */
    private static final Charset DEFAULT_CHARSET = StandardCharsets.ISO_8859_1;

    /**
     * 纠错率 33%
     */
    private static final int DEFAULT_EC_PERCENT = 33;

    /**
     * 默认层数
     */
    private static final int DEFAULT_AZTEC_LAYERS = 0;

    /**
     * 生成 Aztec 码二维表达式
     * @param contents 内容
     * @param format 条码格式，只支持 {@link BarcodeFormat#AZTEC}
     * @param width 宽度
     * @param height 高度
     * @param charset 字符集格式 {@link Charset}
     * @param eccPercent 纠错率
     * @param layers 层数（默认值为0）
     * @return 二进制点阵 {@link BitMatrix}
     */
    public static BitMatrix encodeAztec(String contents, BarcodeFormat format, int width, int height, Charset charset, int eccPercent, int layers) {
        // Formats other than AZTEC are rejected before any encoding work.
        if (format != BarcodeFormat.AZTEC) {
            throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
        }
        // String.getBytes replaces characters the charset cannot map, so text outside Latin-1
        // needs a CHARACTER_SET hint such as UTF-8.
        byte[] bytes = contents.getBytes(charset);
        // 编码
        AztecCode code = Encoder.encode(bytes, eccPercent, layers);
        // 绘制为二进制点阵
        return renderMatrix(code, width, height);
    }

    /**
     * Scales every module by one integer factor and centres the result; a null symbol matrix
     * throws IllegalStateException.
     */
    public static BitMatrix renderMatrix(AztecCode code, int width, int height) {
        BitMatrix input = code.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();

        // The output is never smaller than the symbol, so a 0 by 0 request yields the symbol at
        // scale 1 with no padding.
        int outputWidth = Math.max(width, inputWidth);
        int outputHeight = Math.max(height, inputHeight);

        // Example: a 19x19 symbol drawn into 100x80 gives multiple min(5, 4) = 4 and a 76x76
        // drawing, with left padding (100 - 76) / 2 = 12 and top padding (80 - 76) / 2 = 2.
        int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
        int leftPadding = (outputWidth - inputWidth * multiple) / 2;
        int topPadding = (outputHeight - inputHeight * multiple) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        // 二进制缩放
        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            int outputX = leftPadding;
            for (int inputX = 0; inputX < inputWidth; inputX++, outputX += multiple) {
                // Each dark module becomes a multiple-by-multiple square; light modules stay unset
                // in the new matrix.
                if (input.get(inputX, inputY)) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) {
        Charset charset = DEFAULT_CHARSET;
        int eccPercent = DEFAULT_EC_PERCENT;
        int layers = DEFAULT_AZTEC_LAYERS;
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                // The hint value is read through toString, so either a Charset object or a charset
                // name works; an unknown name makes Charset.forName throw.
                charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                // Accepts an Integer or a numeric String; anything else makes parseInt throw
                // NumberFormatException.
                eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
                layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
            }
        }
        return encodeAztec(contents, format, width, height, charset, eccPercent, layers);
    }
}
