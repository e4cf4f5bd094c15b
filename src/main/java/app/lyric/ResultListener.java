/*
 * Receives the list posted to LyricManager's main-thread handler.
 */
package app.lyric;

import java.util.List;

public interface ResultListener {
    void onResult(List<Object> list);
}
