/*
 * Empty marker interface with no members, extended by Named.
 */
package evdaren;

public interface Tagged {
}
