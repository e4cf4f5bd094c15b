/*
 * Receives LyricLoader.loadLyrics results: parsed lines, or none.
 */
package app.lyric;

import java.util.List;

public interface LoadCallback {
    void onEmpty();

    void onLoaded(List<LyricLine> list);
}
