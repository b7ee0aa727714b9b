/*
 * Stream helpers: a quiet close that ignores null and close errors, a buffered copy, and a copy
 * from an app asset to a file that closes both streams whatever happens.
 */
package co.renverix.hrjtks.ptvg;

import android.content.res.AssetFileDescriptor;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class IoUtils {
    static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            // closing quietly
        }
    }

    static void closeDescriptor(AssetFileDescriptor descriptor) {
        IoUtils.closeStream(descriptor);
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        // Stops at the end of the stream, where read returns -1, and leaves both streams open for
        // the caller to close.
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
    }

    static void copyAsset(String name, File to) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = AppEnvironment.instance().getAssets().open(name);
            out = new FileOutputStream(to);
            IoUtils.copy(in, out);
        } finally {
            IoUtils.closeStream(in);
            IoUtils.closeStream(out);
        }
    }
}
