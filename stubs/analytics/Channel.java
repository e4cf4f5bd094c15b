// Stand-in for the analytics SDK's channel description (not served).
package analytics;

import java.util.List;

public interface Channel {
    int getVersionCode();

    String getName();

    String getTag();

    String getChannel();

    String getChannelName();

    String getChannelId();

    String getSignature();

    boolean isEnabled();

    String getKey();

    String getChannelCode();

    List<String> getPackages();
}
