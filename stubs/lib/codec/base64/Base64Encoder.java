/*
 * Stand-in for the lib.codec.base64 library (its Base64Encoder), which can't be had here: the
 * members Utils calls, handing on to java.util.Base64.
 */
package lib.codec.base64;

import java.util.Base64;

public class Base64Encoder {

    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
