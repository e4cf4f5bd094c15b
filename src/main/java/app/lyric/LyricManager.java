/*
 * Loads lyric lines from a file and saves edited lines back. loadLyrics reads the file and hands
 * its content to the shared LyricLoader. saveSorted sorts the names of the files at or next to the
 * given path numerically, copies them in order onto the lines' texts and drops surplus lines. It
 * then lets the loader write the result.
 */
package app.lyric;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LyricManager {

    public ResultListener listener;
    public LyricLoader loader = new LyricLoader();
    /**
     * Created only on the main thread. Message what 1 passes its obj list to listener.onResult.
     */
    public Handler handler;

    public LyricManager() {
        if (ThreadUtils.isMainThread()) {
            this.handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            if (listener != null) {
                                listener.onResult((List) msg.obj);
                            }
                            break;
                    }
                }
            };
        }
    }

    public final void applyTexts(List<LyricLine> lines, List<String> strings) {
        if (lines != null && strings != null) {
            int size = Math.min(lines.size(), strings.size());

            for (int i = 0; i < size; i++) {
                LyricLine line = lines.get(i);
                line.setText(strings.get(i));
            }

            if (size < lines.size()) {
                for (int i = lines.size() - 1; i >= size; i--) {
                    lines.remove(i);
                }
            }
        }
    }

    public boolean saveSorted(String directory, List<LyricLine> lines) {
        boolean result = false;

        if (lines != null && lines.size() > 0) {
            List<String> strings = FileUtils2.listNames(directory);

            if (strings != null) {
                // Orders names by integer value, so "2" comes before "10". If left is not an
                // integer, both values stay 0 and the names compare equal. If only right fails to
                // parse, left's value is compared against 0.
                Collections.sort(strings, new Comparator() {
                    @Override
                    public int compare(Object left, Object right) {
                        return compareNumeric((String) left, (String) right);
                    }

                    public int compareNumeric(String left, String right) {
                        int l = 0, r = 0;
                        try {
                            l = Integer.valueOf(left);
                            r = Integer.valueOf(right);
                        } catch (Exception e) {
                        }
                        return l - r;
                    }
                });
            }

            // When the names could not be listed, strings is null and applyTexts leaves the lines
            // unchanged.
            applyTexts(lines, strings);
            // The same path is handed to saveLyrics as the file to rewrite.
            result = loader.saveLyrics(directory, lines);
        }

        return result;
    }

    /**
     * Returns null when either argument is empty. source serves as the base URL for resolving
     * links.
     */
    public List<LyricLine> loadLyrics(String source, String fileName) {
        List<LyricLine> lines = null;

        if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(fileName) && loader != null) {
            String string = FileUtils2.readFile(fileName);
            lines = loader.loadLines(source, string);
        }

        return lines;
    }
}
