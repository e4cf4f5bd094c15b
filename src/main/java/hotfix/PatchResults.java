package hotfix;

import android.app.Application;
import android.content.Intent;

/** Keeps the result intent that the loader handed to the application. */
public final class PatchResults {
    public static volatile Intent lastResult;

    public static void handle(Application application, Intent resultIntent) {
        lastResult = resultIntent;
    }
}
