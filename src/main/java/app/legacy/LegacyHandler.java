/*
 * Declares a deprecated class that implements four messaging interfaces and has an empty body.
 */
package app.legacy;

import messaging.Cancelable;
import messaging.LifecycleAware;
import messaging.Reportable;
import messaging.Tagged;

@Deprecated
public class LegacyHandler implements LifecycleAware, Reportable, Cancelable, Tagged {
}
