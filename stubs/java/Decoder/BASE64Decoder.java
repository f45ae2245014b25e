/* Replacement for the Decoder.BASE64Decoder library class (no registry serves it): hands on to
 * java.util.Base64, in the MIME form, which skips line breaks. */
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
