// Stand-in for the Play-services availability helper base class that compat/LegacyStatusHelper subclasses (no member is called).
package helper;

public class StatusHelper {
}
