/*
 * Checks that the factory singletons provide objects named first and second.
 */
package app.di.factory;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProvideFirstFactoryTest {

    @Test
    public void factoriesProvideTheModulesDependencies() {
        assertEquals("first", ProvideFirstFactory.getInstance().get().getName());
        assertEquals("second", ProvideSecondFactory.getInstance().get().getName());
    }
}
