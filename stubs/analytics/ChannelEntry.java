// Stand-in for the analytics SDK's channel entry type (not served): the class the app names as its channel.
package analytics;

public interface ChannelEntry {
}
