/*
 * Reads the whole stream into memory, measures the image, then decodes it a second time with a
 * power-of-two sample size. The in-memory copy is what allows the second decode, because the
 * stream has already been read to its end.
 */
package com.cylato.shareselfie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures scaled down by powers of two while they stay at least as large as the screen.
 */
class BitmapScaler {

    static Bitmap decodeScaledBitmap(InputStream inputStream, int width, int height) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read;
        while ((read = inputStream.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        byte[] data = buffer.toByteArray();

        // Read the size first, then decode with the largest sample size that keeps the screen
        // covered
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        // Example: for a 4000x3000 picture and a 500x800 target, 2000>=500 and 1500>=800 give 2,
        // then 1000>=500 but 750<800, so sampleSize stays 2. The same picture with a 1080x1920
        // target stays at 1, because 1500<1920.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        // Fresh options clear inJustDecodeBounds, so this decode returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
