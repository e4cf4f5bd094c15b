/*
 * Checks ErrorReporter's crash shield through the static state it shares with PermissionChecker,
 * CrashLogger and ActionConstants. reportCrash retains the owner only after enable() has been
 * called, and it logs the error and a CrashShield action only while logging is also on.
 */
package app.errors2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import config.PermissionChecker;
import crashlog.ActionConstants;
import crashlog.CrashLogger;

public class ErrorReporterTest {
    private final Object owner = new Object();
    private final RuntimeException error = new RuntimeException("shielded");

    /**
     * These flags and lists are static and outlive each test, so every test starts with the shield
     * off, logging on and both lists empty.
     */
    @Before
    public void reset() {
        ErrorReporter.enabled = false;
        PermissionChecker.loggingEnabled = true;
        CrashLogger.logged.clear();
        ActionConstants.recorded.clear();
    }

    @Test
    public void enabledShieldRemembersTheOwnerAndRecordsTheCrash() {
        ErrorReporter.enable();
        ErrorReporter.reportCrash(error, owner);

        assertTrue(ErrorReporter.isRetained(owner));
        assertSame(error, CrashLogger.logged.get(0));
        assertEquals(ActionConstants.Kind.CrashShield, ActionConstants.recorded.get(0).kind);
    }

    @Test
    public void disabledShieldOrLoggingSwitchedOffRecordsNothing() {
        ErrorReporter.reportCrash(error, owner);
        assertFalse(ErrorReporter.isRetained(owner));

        ErrorReporter.enable();
        // With logging off the owner is still retained, so retention depends only on the shield
        // being enabled.
        PermissionChecker.loggingEnabled = false;
        ErrorReporter.reportCrash(error, owner);
        assertTrue(ErrorReporter.isRetained(owner));
        assertTrue(CrashLogger.logged.isEmpty());
        assertTrue(ActionConstants.recorded.isEmpty());
    }
}
