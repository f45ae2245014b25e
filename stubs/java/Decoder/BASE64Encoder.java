/* Replacement for the Decoder.BASE64Encoder library class (no registry serves it): hands on to
 * java.util.Base64, in the MIME form (76-character lines). */
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(data);
    }
}
