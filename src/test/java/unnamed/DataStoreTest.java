/*
 * Checks that DataStore keeps records per entry type across instances, and that remove returns
 * true only when it took a record out. Every check reads through a new instance, so results come
 * from stored data, not from one object's memory.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Records kept by DataStore, read back by a new instance as a new screen does. */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void recordsOfEachTypeSurviveANewInstance() throws Exception {
        DataStore store = new DataStore(context);
        for (EntryType type : EntryType.values()) {
            // The "é" checks that non-ASCII text survives a write and a fresh read; two records
            // per type also show order is kept, the first at index 0.
            store.add(type, new JSONObject().put("id", "1").put("title", type.name() + " é"));
            store.add(type, new JSONObject().put("id", "2").put("title", "second"));
        }
        DataStore reopened = new DataStore(context);
        for (EntryType type : EntryType.values()) {
            assertEquals(2, reopened.getRecords(type).length());
            assertEquals(type.name() + " é", reopened.getRecords(type).getJSONObject(0).getString("title"));
        }
    }

    @Test
    public void removeReportsWhetherItRemoved() throws Exception {
        // Each call uses a new instance, so every remove sees only what earlier calls stored.
        new DataStore(context).add(EntryType.Cards, new JSONObject().put("id", "7").put("title", "Visa"));
        new DataStore(context).add(EntryType.PasswordManager, new JSONObject().put("id", "8").put("title", "Mail"));
        // Id "8" belongs to a password record and "7" to a card, so asking the wrong type removes
        // nothing and returns false.
        assertFalse(new DataStore(context).remove(EntryType.Cards, "8"));
        assertFalse(new DataStore(context).remove(EntryType.InsurancePolicy, "7"));
        assertTrue(new DataStore(context).remove(EntryType.Cards, "7"));
        // Removing the same id again returns false, and only the card list became empty.
        assertFalse(new DataStore(context).remove(EntryType.Cards, "7"));
        assertEquals(0, new DataStore(context).getRecords(EntryType.Cards).length());
        assertEquals(1, new DataStore(context).getRecords(EntryType.PasswordManager).length());
    }
}
