package app.data;

import strings.StringDecoder;

public final class IdProvider {

    private IdProvider() {
    }

    /** The endpoint keys used when neither the provider nor the settings give one. */
    public static final class Defaults {
        public static final Defaults INSTANCE = new Defaults();

        private Defaults() {
        }

        public static String foregroundId() {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        public static String backgroundId() {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }
}
