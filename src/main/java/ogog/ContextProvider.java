package ogog;

import android.content.Context;

/** Gives the context of the screen that hosts a manager. */
public interface ContextProvider {
    Context getHostContext();
}
