/*
 * Builds the root, cache and per-area path strings from store overrides, with fallbacks taken from
 * the app configuration. Two defaults, basePath and rootPath, are computed from the configured API
 * base URL when the class loads. Each getter then asks the Metrics store for an override under
 * CONFIG_SECTION and uses the default when the store returns null. The root-derived getters add a
 * fixed suffix to resolveRoot(), so every path follows the current root override. A lazily created
 * EquityResolver is also exposed here, built through InstanceFactory.
 */
package app.probe;

import syoo.SingletonHolder;
import app.startup.hooks.Metrics;
import strings.StringDecoder;
import app.vip.EquityResolver;
import sat.tg28_2;
import sm2y28yy.si_2;
import yt82.s8iy_2;
import yt82.y2mam_2;

public final class PathConfig {

    public static final String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * CONFIG_SECTION is the section shared by all three store lookups, and each KEY_ constant
     * names one entry inside it.
     */
    public static final String CONFIG_SECTION = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ROOT_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_BUILD_VERSION = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_BASE_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SYNC_SUFFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String LOG_SUFFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String STATE_SUFFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ASSETS_SUFFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String RUN_SUFFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DEFAULT_SUFFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String BASE_KEY_SUFFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ENABLED_SUFFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ITEMS_SUFFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SYS_SUFFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Both names refer to the same single object, which holds no state of its own.
     */
    public static final PathConfig instance = new PathConfig(), INSTANCE = instance;

    /**
     * Evaluated once, when the class is initialized, so a later change to SessionProbe's stored
     * state does not alter it. The token is appended only when readState() is exactly 2. For
     * states 1, 0 or anything else, nothing follows the base URL.
     */
    public static final String basePath =
            StringDecoder.decode(new byte[]{}, new byte[]{})
                    + SingletonHolder.initializer.getConfigOrThrow().getApiBaseUrl()
                    + (SessionProbe.instance.readState() == 2
                    ? StringDecoder.decode(new byte[]{}, new byte[]{})
                    + SingletonHolder.initializer.getConfigOrThrow().getToken()
                    : "");

    /**
     * Not final, so it can be reassigned. resolveRoot() reads it on every call as the default and
     * as the null fallback.
     */
    public static String rootPath =
            StringDecoder.decode(new byte[]{}, new byte[]{})
                    + SingletonHolder.initializer.getConfigOrThrow().getApiBaseUrl()
                    + "/";

    /**
     * Each call re-reads the root override, so a changed store value takes effect on the next
     * call. The suffix is joined directly, with no separator inserted.
     */
    public final String getAssetsPath() {
        return resolveRoot() + ASSETS_SUFFIX;
    }

    public final String getStatePath() {
        return resolveRoot() + STATE_SUFFIX;
    }

    public final String getSysPath() {
        return resolveRoot() + SYS_SUFFIX;
    }

    public final String getSyncPath() {
        return resolveRoot() + SYNC_SUFFIX;
    }

    public final String getDefaultPath() {
        return resolveRoot() + DEFAULT_SUFFIX;
    }

    public final String getEnabledPath() {
        return resolveRoot() + ENABLED_SUFFIX;
    }

    public final String getItemsPath() {
        return resolveRoot() + ITEMS_SUFFIX;
    }

    public final String getRunPath() {
        return resolveRoot() + RUN_SUFFIX;
    }

    public final String getLogPath() {
        return resolveRoot() + LOG_SUFFIX;
    }

    /**
     * The store default and the null check both fall back to rootPath. Every resolution is logged
     * under LOG_TAG, including every derived getter call.
     */
    public final String resolveRoot() {
        Metrics.Store reader = Metrics.METRICS;

        String result = reader.getFileString(CONFIG_SECTION, KEY_ROOT_PATH, rootPath);
        String finalPath = result != null ? result : rootPath;

        app.bundle.ParamUtilsKt.logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + finalPath, LOG_TAG);

        return finalPath;
    }

    public final String getBaseKey() {
        return resolveRoot() + BASE_KEY_SUFFIX;
    }

    /**
     * The configured version name is the default and the null fallback, so it is used when no
     * build-version override is stored.
     */
    public final String getFallbackPath() {
        Metrics.Store reader = Metrics.METRICS;

        String resolved = reader.getFileString(CONFIG_SECTION, KEY_BUILD_VERSION, SingletonHolder.initializer.getConfigOrThrow().getVersionName());
        String buildVersion = resolved != null ? resolved : SingletonHolder.initializer.getConfigOrThrow().getVersionName();

        app.bundle.ParamUtilsKt.logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + buildVersion, LOG_TAG);
        return buildVersion;
    }

    /**
     * Lazily created {@link EquityResolver}.
     */
    public static final y2mam_2 rootDir = s8iy_2.tg28(InstanceFactory.INSTANCE);

    /**
     * Same lookup pattern as resolveRoot(), but it falls back to basePath and logs through log()
     * rather than logError().
     */
    public final String getCachePath() {
        Metrics.Store reader = Metrics.METRICS;
        String result = reader.getFileString(
                CONFIG_SECTION,
                KEY_BASE_PATH,
                basePath
        );
        String finalPath = result != null ? result : basePath;

        app.bundle.ParamUtilsKt.log(
                StringDecoder.decode(new byte[]{}, new byte[]{}) + finalPath,
                null, 2, null
        );
        return finalPath;
    }

    /**
     * The shared INSTANCE is what the lazy rootDir holder is built from. invoke() constructs a new
     * EquityResolver on each call.
     */
    public static final class InstanceFactory extends si_2<EquityResolver> implements tg28_2<EquityResolver> {
        public static final InstanceFactory INSTANCE = new InstanceFactory();

        public InstanceFactory() {
            super(0);
        }

        @Override
        public final EquityResolver invoke() {
            return new EquityResolver();
        }
    }
}
