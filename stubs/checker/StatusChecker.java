// Stand-in for the Play-services availability base class that compat/LegacyStatusChecker subclasses (no member is called).
package checker;

public class StatusChecker {
}
