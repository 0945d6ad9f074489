/*
 * Checks that ObjectKey feeds the object's text into the disk-cache digest, that EmptySignature
 * adds nothing to it, and that two keys over equal objects are equal. The digest helper runs every
 * key through one SHA-256 in the order given.
 */
package app.key;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

public class ObjectKeyTest {

    private static byte[] digest(com.bumptech.glide.load.Key... keys) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        for (com.bumptech.glide.load.Key key : keys) {
            key.updateDiskCacheKey(md);
        }
        return md.digest();
    }

    @Test
    public void digestIsTheObjectsTextAndTheEmptySignatureAddsNothing() throws Exception {
        byte[] expected = MessageDigest.getInstance("SHA-256").digest("v2".getBytes(StandardCharsets.UTF_8));
        // A StringBuilder gives the same digest as the bare bytes of "v2", so the key hashes the
        // object's string form and not the object itself.
        assertArrayEquals(expected, digest(new ObjectKey(new StringBuilder("v2"))));
        assertArrayEquals(expected, digest(new ObjectKey("v2"), EmptySignature.getInstance()));
        assertEquals(new ObjectKey("v2"), new ObjectKey("v2"));
    }
}
