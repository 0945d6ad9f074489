/*
 * Checks how MapProviders turns a map type string into a registered MapHost. An empty, null or
 * unregistered type falls back to the SOSO host. A lookup matches by string content, not by
 * identity. The registry keeps its keys in the order SOSO, AMAP, GOOGLE.
 */
package app.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.timer.MapHost;

public class MapProvidersTest {

    private final MapProviders providers = new MapProviders();

    @Test
    public void emptyNullOrUnknownTypeGivesTheDefaultSosoMap() {
        // assertSame against the literal shows that the host carries the registered string, not
        // the argument it was looked up with.
        assertSame("SOSO", providers.getMap("").type);
        assertSame("SOSO", providers.getMap(null).type);
        assertSame("SOSO", providers.getMap("BAIDU").type);
    }

    /** A type read back from the preferences is another String; the registered map is given. */
    @Test
    public void storedTypeGivesTheMapWhoseTypeIsTheLiteral() {
        // new String builds a distinct object with equal content, so this passes only if getMap
        // compares with equals and hands back the host that holds the registered literal.
        assertSame("GOOGLE", providers.getMap(new String("GOOGLE")).type);
        assertSame("AMAP", providers.getMap(new String("AMAP")).type);
        assertArrayEquals(new String[]{"SOSO", "AMAP", "GOOGLE"}, providers.getMaps().keySet().toArray());
    }

    @Test
    public void isSameAsComparesTheType() {
        MapHost soso = providers.getMap("SOSO");
        assertTrue(soso.isSameAs(providers.getMap("")));
        assertFalse(soso.isSameAs(providers.getMap("GOOGLE")));
        // isSameAs on null gives false instead of throwing.
        assertFalse(soso.isSameAs(null));
    }
}
