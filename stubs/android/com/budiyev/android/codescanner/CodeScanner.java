// Stand-in for the outside library "code-scanner" (com.budiyev.android.codescanner), which no
// registry serves. The camera is a device, so there is no camera here: frames are handed in by the
// caller (tests) through decode(Bitmap) instead, and decoded with the real zxing core
// (MultiFormatReader over a HybridBinarizer). The preview methods only keep the app's calls valid;
// they open nothing and do not gate decode(). Written from the app's callers only.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class CodeScanner {

    private DecodeCallback decodeCallback;

    public CodeScanner(Context context, CodeScannerView scannerView) {
    }

    public void setDecodeCallback(DecodeCallback callback) {
        decodeCallback = callback;
    }

    /** No camera: nothing to start. */
    public void startPreview() {
    }

    /** No camera: nothing to stop. */
    public void stopPreview() {
    }

    /** No camera: nothing to release. */
    public void releaseResources() {
    }

    /**
     * Decodes one frame in place of a camera frame. On success the Result is passed to the decode
     * callback (if set) on the caller's thread. Returns whether a code was decoded.
     */
    public boolean decode(Bitmap frame) {
        if (frame == null) {
            return false;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        if (width <= 0 || height <= 0) {
            return false;
        }
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        Result result;
        try {
            result = reader.decode(bitmap, hints);
        } catch (ReaderException e) {
            return false;
        } finally {
            reader.reset();
        }
        DecodeCallback callback = decodeCallback;
        if (callback != null) {
            callback.onDecoded(result);
        }
        return true;
    }
}
