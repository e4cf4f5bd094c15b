/*
 * Callbacks from a hosted game page into the app: play, login and logout, game over and results
 * for a game id, showing an ad, and opening or closing pages. openPage accepts a null component
 * and null extras.
 */
package app.web;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

public interface GameBridge {
    void play(Context context);

    void login(Context context, Bundle bundle);

    void logout(Context context);

    void gameOver(Context context);

    void playResult(Context context, int gameId, Bundle bundle);

    void showAD(Context context, String tag, String network, boolean inner);

    void openPage(Context context, @Nullable ComponentName componentName, @Nullable Bundle extras);

    void closePage(Context context);
}
