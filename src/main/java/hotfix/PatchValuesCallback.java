package hotfix;

import app.analytics2.AppFacade;

/** Receives the patch values requested from the remote config. */
public final class PatchValuesCallback implements AppFacade.StringCallback {
    public static volatile String lastValue;

    @Override
    public void onString(String value) {
        lastValue = value;
    }
}
