package com.jd.smartcloudmobilesdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of HashUtils and ByteCipher that signing, keys and QR codes rest on. */
@RunWith(RobolectricTestRunner.class)
public class HashAndCipherTest {

    @Test
    public void hashIsLowerCaseMd5AndTheLocalKeyIsTheSameDigest() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.hash("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", HashUtils.hash(""));
        // A device's local key and a gateway sub-device's are derived alike from the access key.
        assertEquals(HashUtils.hash("access-key-1"), HashUtils.toLocalKey("access-key-1"));
    }

    @Test
    public void decryptUndoesEncodeAndDecodeReadsAQrPayload() {
        byte[] key = "secret access key \u00ff".getBytes();
        assertArrayEquals(key, ByteCipher.decrypt(ByteCipher.encode(key)));
        assertEquals("ABC123device-type", new String(ByteCipher.decode("QUJDMTIzZGV2aWNlLXR5cGU=")));
    }
}
