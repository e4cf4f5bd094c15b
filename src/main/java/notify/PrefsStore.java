/*
 * An empty implementation of the DebugLog marker interface, adding no members.
 */
package notify;

public class PrefsStore implements DebugLog {
}
