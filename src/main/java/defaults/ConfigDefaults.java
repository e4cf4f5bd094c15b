/*
 * Holds one shared string constant, decoded once when the class loads; the class cannot be
 * instantiated.
 */
package defaults;

import strings.StringDecoder;

public final class ConfigDefaults {
    public static final String DEFAULT_VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});

    private ConfigDefaults() {
    }
}
