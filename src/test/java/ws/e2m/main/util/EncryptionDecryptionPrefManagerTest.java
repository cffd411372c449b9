/*
 * Checks that a fresh EncryptionDecryptionPrefManager's getKey() gives "" before anything is
 * saved. It also checks that a key saved through one instance is read back by a new instance on
 * the same application, so the key outlives the object that saved it.
 */
package ws.e2m.main.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptionDecryptionPrefManagerTest {

    @Test
    public void keyIsEmptyUntilSavedThenKeptAcrossInstances() {
        assertEquals("", new EncryptionDecryptionPrefManager(RuntimeEnvironment.getApplication()).getKey());
        new EncryptionDecryptionPrefManager(RuntimeEnvironment.getApplication()).saveEncryptionDecryptionKey("k-123");
        assertEquals("k-123", new EncryptionDecryptionPrefManager(RuntimeEnvironment.getApplication()).getKey());
    }
}
