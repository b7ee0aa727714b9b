/*
 * Reads and writes small UTF-8 text files that hold either one long or one JSON object. Reads turn
 * any failure into a default value, and writes only log theirs, so callers never see an exception.
 */
package co.renverix.hrjtks.ptvg;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

final class FileStore {
    private static String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void writeText(File file, String text) {
        try {
            // Creates missing parent folders first, so the first write into a new folder succeeds.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.log(e);
        }
    }

    /**
     * A missing, empty or non-numeric file yields 0, and whitespace is trimmed first, so a file
     * holding 42 and a newline gives 42.
     */
    static long readLong(File file) {
        try {
            return Long.parseLong(FileStore.readText(file).trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    static void writeLong(File file, long value) {
        FileStore.writeText(file, Long.toString(value));
    }

    /**
     * A missing file or text that is not a JSON object yields null, so callers must check for it.
     */
    static JSONObject readJson(File file) {
        try {
            return new JSONObject(FileStore.readText(file));
        } catch (Exception e) {
            return null;
        }
    }

    static void writeJson(File file, JSONObject json) {
        FileStore.writeText(file, json.toString());
    }
}
