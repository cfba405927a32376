/*
 * Stand-in for the lib.codec.base64 library (its Base64Decoder), which can't be had here: the
 * members Utils calls, handing on to java.util.Base64 (the MIME decoder, which skips line breaks).
 */
package lib.codec.base64;

import java.util.Base64;

public class Base64Decoder {

    public byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
