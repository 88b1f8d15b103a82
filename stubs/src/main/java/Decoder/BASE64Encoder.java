package Decoder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the BASE64Encoder jar (package Decoder, not served): standard Base64 with a line
 * break after every 76 characters, as that encoder writes it.
 */
public class BASE64Encoder {

    public String encode(byte[] data) {
        return new String(Base64.getMimeEncoder(76, new byte[]{'\n'}).encode(data), StandardCharsets.US_ASCII);
    }
}
