/*
 * A read-only contract whose implementers hand back the Application, a list of CrashPlugin rules,
 * a Validator, five strings, a count and four boolean switches.
 */
package app.resource;

import android.app.Application;

import java.util.List;

import app.crash3.CrashPlugin;
import app.verify.Validator;

/** What the crash handler is told about the app. */
public interface AppContext {
    List<CrashPlugin> getRules();

    String getToken();

    Application getApplication();

    String getName();

    String getDescription();

    String getLabel();

    String getUserId();

    int getCount();

    boolean isReporterEnabled();

    boolean isEnabled();

    Validator getStore();

    boolean isDebug();

    boolean isNotifyEnabled();
}
