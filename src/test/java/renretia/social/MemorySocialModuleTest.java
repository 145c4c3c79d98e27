/*
 * Checks that building an injector from MemorySocialModule fails with a CreationException naming
 * the missing social licence; reaching fail() means the injector was created.
 */
package renretia.social;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.inject.CreationException;
import com.google.inject.Guice;

import org.junit.Test;

public class MemorySocialModuleTest {

    @Test
    public void theLicenceCheckRefusesTheModule() {
        try {
            Guice.createInjector(new MemorySocialModule());
            fail();
        } catch (CreationException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("No valid licence for feature 'social' (collaboration)"));
        }
    }
}
