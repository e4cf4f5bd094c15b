/*
 * Loads a Channel by class name and delegates to it. The version code and name are cached in
 * fields with fallbacks, and the channel id, name and code are read from ChannelInfo.
 */
package app.channel;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import app.util2.AppInfo;

import strings.StringDecoder;

import analytics.Channel;

import app.analytics2.AppFacade;

public class ChannelWrapper implements Channel {
    public final Channel channel;
    public int channelCode;
    public String channelName;

    /**
     * Any of the three reflective exceptions reaches the caller, and a class that is not a Channel
     * fails the cast.
     */
    public ChannelWrapper(String className) throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        channel = (Channel) Class.forName(className).newInstance();
        channelName = channel.getName();
        channelCode = channel.getVersionCode();
    }

    @Override
    public int getVersionCode() {
        // A zero or negative value is replaced by this app's own version code from AppInfo and
        // kept for later calls.
        if (channelCode <= 0) {
            // 注意,这里channel的versionCode就是自己的versionCode
            channelCode = AppInfo.getVersionCode(AppFacade.getContext());
        }

        return channelCode;
    }

    @Override
    public String getName() {
        // While the cached name is empty, each call asks the wrapped channel again; if it is still
        // empty, an error is logged and the empty value is returned anyway.
        if (TextUtils.isEmpty(channelName)) {
            channelName = channel.getName();
        }

        if (TextUtils.isEmpty(channelName)) {
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        return channelName;
    }

    @Override
    public String getTag() {
        return channel.getTag();
    }

    @Override
    public String getChannel() {
        return channel.getChannel();
    }

    @Override
    public String getChannelName() {
        // Unlike getName, this comes from the ChannelInfo singleton, whose values are fixed by the
        // first Channel passed to it in the process.
        return ChannelInfo.getChannelName(channel);
    }

    @Override
    public String getChannelId() {
        return ChannelInfo.getChannelId(channel);
    }

    @Override
    public String getSignature() {
        return channel.getSignature();
    }

    @Override
    public boolean isEnabled() {
        return channel.isEnabled();
    }

    @Override
    public String getKey() {
        return channel.getKey();
    }

    @Override
    public String toString() {
        // Returns an empty string rather than describing the wrapped channel.
        return "";
    }

    @Override
    public String getChannelCode() {
        return ChannelInfo.getChannelCode(channel);
    }

    @Override
    public List<String> getPackages() {
        return channel.getPackages();
    }
}
