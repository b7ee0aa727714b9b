/*
 * Rebuilds a UTF-8 string by XOR-ing each byte in the array's first half with the byte at the same
 * offset in the second half. An odd trailing byte is ignored, and null is returned if decoding
 * fails.
 */
package co.renverix.hrjtks.ptvg;

public final class StringDecoder {
    static String decode(byte[] data) {
        int half = data.length / 2;
        byte[] decoded = new byte[half];
        for (int index = 0; index < half; ++index) {
            decoded[index] = (byte) (data[index] ^ data[index + half]);
        }
        String result;
        try {
            result = new String(decoded, 0, half, "UTF-8");
        } catch (Throwable t) {
            result = null;
        }
        return result;
    }
}
