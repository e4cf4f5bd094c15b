/*
 * The five LottieLogger calls are routed to four abstract methods. Error has no method of its own:
 * it goes to y2ay, the same method as warning with a throwable.
 */
package sg228ti;

import com.airbnb.lottie.LottieLogger;

/** Lottie's LottieLogger under short names: i2s and tg28 debug, myy2iaysa and y2ay warn. */
public interface tt_2 extends LottieLogger {
    void i2s(String message);

    void tg28(String message, Throwable exception);

    void myy2iaysa(String message);

    void y2ay(String message, Throwable exception);

    @Override
    default void debug(String message) {
        i2s(message);
    }

    @Override
    default void debug(String message, Throwable exception) {
        tg28(message, exception);
    }

    @Override
    default void warning(String message) {
        myy2iaysa(message);
    }

    @Override
    default void warning(String message, Throwable exception) {
        y2ay(message, exception);
    }

    @Override
    default void error(String message, Throwable exception) {
        y2ay(message, exception);
    }
}
