/*
 * Base for dispatching a named login event with a Bundle in a given Context.
 */
package app.login2;

import android.content.Context;
import android.os.Bundle;

public abstract class LoginNotifier {
    public abstract void dispatch(Context context, String event, Bundle bundle);
}
