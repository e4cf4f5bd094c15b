/*
 * Deprecated subclass of StatusChecker that adds no members of its own.
 */
package compat;

import checker.StatusChecker;

@Deprecated
public class LegacyStatusChecker extends StatusChecker {

}
