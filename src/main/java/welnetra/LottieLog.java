/*
 * Static entry point that forwards debug and warning calls to a replaceable tt_2 logger,
 * DefaultLottieLogger by default.
 */
package welnetra;

import sg228ti.tt_2;

public class LottieLog {
  /**
   * Public and mutable; assigning another tt_2 redirects all four methods.
   */
  public static tt_2 logger = new DefaultLottieLogger();

  public static void debug(String message) {
    logger.i2s(message);
  }

  public static void debug(String message, Throwable extra) {
    logger.tg28(message, extra);
  }

  public static void warn(String message) {
    logger.myy2iaysa(message);
  }

  public static void warn(String message, Throwable extra) {
    logger.y2ay(message, extra);
  }

}
