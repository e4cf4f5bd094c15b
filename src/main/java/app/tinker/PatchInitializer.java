/*
 * On application init, creates a ChannelInfoSupplier and adds to it every crash handler that
 * ServiceConfig returns, in iteration order, then passes it to CrashReporter.init. With no config
 * or no handler list, the reporter starts with no added handlers.
 */
package app.tinker;

import android.app.Application;

import app.init.AppInitializer;

import app.crash3.CrashHandler;
import app.crash3.CrashReporter;
import app.crash3.PluginSupport;

import strings.StringDecoder;

import app.modules.ServiceConfig;

public final class PatchInitializer extends AppInitializer {

    public final static String TAG_VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Shared single instance; the class holds no state of its own.
     */
    public final static PatchInitializer INSTANCE = new PatchInitializer();

    @Override
    public void onInit(Application application) {
        PluginSupport support = new ChannelInfoSupplier(application);
        ServiceConfig configInstance = ServiceConfig.Provider.getConfig();
        Iterable<? extends CrashHandler> pluginList = configInstance == null ? null : configInstance.getCrashHandlers(application);
        if (pluginList != null) {
            for (CrashHandler plugin : pluginList) {
                support.addHandler(plugin);
            }
        }

        CrashReporter.init(application, support);
    }
}
