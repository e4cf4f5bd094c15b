/*
 * Robolectric tests of AccountRecord2 against DbProvider and AccountHelper. Inserting a record
 * gives it a positive row id, sets DbProvider.initialized to TRUE and makes AccountHelper report
 * an account. resetFlags drops the account and the initialized flag and tells registered receivers
 * of a sign-out, but the stored row stays until clearAll removes it.
 */
package zalvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import org.account.core.data.DbProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.database.ActionReceiver;
import g2asato.AccountHelper;

@RunWith(RobolectricTestRunner.class)
public class AccountRecord2Test {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Shared setup that inserts one record and fails the test at once if insert returns false.
     */
    private AccountRecord2 storeAlice() {
        AccountRecord2 record = new AccountRecord2();
        record.accountName = "alice";
        record.status = 11;
        assertTrue(record.insert(app, record));
        return record;
    }

    @Test
    public void insertStoresARowThroughTheProviderAndSignsTheAccountIn() {
        // Checks that the fresh app has no account, so the later true result can only come from
        // this insert.
        assertFalse(AccountHelper.hasAccount(app));
        AccountRecord2 record = storeAlice();
        assertTrue(record.rowId > 0);
        assertEquals(Boolean.TRUE, DbProvider.initialized);
        assertNotNull(AccountHelper.getAccountRecord(app));
        assertTrue(AccountHelper.hasAccount(app));
    }

    @Test
    public void resetSignsOutAndTellsReceiversButKeepsTheRow() {
        List<String> heard = new ArrayList<>();
        ActionReceiver.registerReceiver(app, new ActionReceiver() {
            @Override public void onPrimaryAction() { heard.add("signed in"); }
            @Override public void onSecondaryAction() { heard.add("signed out"); }
        });
        storeAlice();
        AccountRecord2.resetFlags(app);
        // Runs the work queued on the main looper, such as delivery to the registered receiver,
        // before the asserts; if nothing were delivered, heard.get(size - 1) would throw.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AccountHelper.getAccountRecord(app));
        assertNull(DbProvider.initialized);
        // Only the last entry is checked, because the earlier insert may already have added
        // "signed in".
        assertEquals("signed out", heard.get(heard.size() - 1));
        // A query with no projection or selection returns every row, so a count of 1 shows that
        // reset kept the inserted row.
        try (Cursor cursor = app.getContentResolver().query(DbProvider.contentUri(app), null, null, null, null)) {
            assertEquals(1, cursor.getCount());
        }
        AccountRecord2.clearAll(app);
        try (Cursor cursor = app.getContentResolver().query(DbProvider.contentUri(app), null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }
}
