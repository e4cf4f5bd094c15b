/*
 * Parses lyric text into LyricLine lists and writes them back into a file. Input is cut into
 * sections at a decoded separator, and the first section is skipped. Each later section gives a
 * time from its first line and a URL-resolved text from its second. loadLines either parses the
 * input directly or, when the input contains a decoded marker, follows a link taken from it and
 * parses the fetched body. saveLyrics formats the lines and splices them into an existing file
 * after its prefix.
 */
package app.lyric;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import strings.StringDecoder;

public class LyricLoader {

    /**
     * Created only when the loader is built on the main thread, otherwise null. Message what 1
     * carries an Object[] of url, text and callback for loadLyrics.
     */
    public Handler handler;

    public LyricLoader() {
        if (ThreadUtils.isMainThread()) {
            this.handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            Object[] params = (Object[]) msg.obj;
                            loadLyrics((String) params[0], (String) params[1], (LoadCallback) params[2]);
                            break;
                    }
                }
            };
        }
    }

    /**
     * The listener gets onLoaded only for a non-empty list. A null or empty result leads to
     * onEmpty.
     */
    public final void loadLyrics(String url, String text, LoadCallback listener) {
        List<LyricLine> lines = parseLines(url, text);
        if (listener != null) {
            if (lines != null && lines.size() > 0) {
                listener.onLoaded(lines);
            } else {
                listener.onEmpty();
            }
        }
    }

    /**
     * Each line becomes a decoded prefix, the time as float text (for example 12.5), a decoded
     * separator, the text and a newline. A null list gives "".
     */
    public String formatLines(List<LyricLine> lyricLines) {
        String lines = "";
        if (lyricLines != null) {
            for (int i = 0; i < lyricLines.size(); i++) {
                LyricLine line = lyricLines.get(i);
                lines += StringDecoder.decode(new byte[] {}, new byte[] {}) + line.getTime() + StringDecoder.decode(new byte[] {}, new byte[] {}) + line.getText() + "\n";
            }
        }
        return lines;
    }

    public final LyricLine parseLine(@NonNull String url, @NonNull String line) {
        LyricLine lyricLine = null;
        // For a section "12.5\nnext", the time comes from "12.5" and the text from resolving
        // "next" against url. Lines past the second are ignored, and fewer than two lines give
        // null.
        String[] strings = line.split("\n");
        if (strings.length >= 2) {
            lyricLine = new LyricLine(UrlUtils.resolveUrl(url, strings[1].trim()), parseTime(strings[0].trim()));
        }
        return lyricLine;
    }

    public final List<LyricLine> parseLines(String url, String text) {
        List<LyricLine> lyricLines = null;

        if (!TextUtils.isEmpty(text)) {
            String[] strings = text.split(StringDecoder.decode(new byte[] {}, new byte[] {}));
            // Index 0, the part before the first separator, is never parsed. Text with no
            // separator gives null, not an empty list.
            if (strings.length > 1) {
                lyricLines = new ArrayList<>(strings.length - 1);
                for (int i = 1; i < strings.length; i++) {
                    LyricLine lyricLine = parseLine(url, strings[i]);
                    if (lyricLine != null) {
                        lyricLines.add(lyricLine);
                    }
                }
            }
        }

        return lyricLines;
    }

    /**
     * Drops one decoded trailing suffix if present. Input that cannot be parsed gives 0.
     */
    public final float parseTime(@NonNull String time) {
        float result = 0;

        if (time.endsWith(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
            time = time.substring(0, time.length() - 1);
        }

        try {
            result = Float.parseFloat(time);
        } catch (NumberFormatException e) {
        }

        return result;
    }

    public List<LyricLine> loadLines(String url, String input) {
        List<LyricLine> lyricLines = null;
        
        if (!TextUtils.isEmpty(input)) {
            // When the input contains a decoded marker, the lines come from the linked document,
            // resolved relative to url, instead of from the input itself.
            if (input.contains(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                String link = resolveLink(url, input);
                if (!TextUtils.isEmpty(link)) {
                    lyricLines = parseLines(link, new HttpFetcher().fetch(link));
                }
            } else {
                lyricLines = parseLines(url, input);
            }
        }
        
        return lyricLines;
    }

    public final String resolveLink(String url, String input) {
        String link = null;

        if (!TextUtils.isEmpty(input)) {
            // The link is the second line of the section after the first separator, resolved
            // against url. A missing section or line yields null.
            String[] strings = input.split(StringDecoder.decode(new byte[] {}, new byte[] {}));
            if (strings.length > 1 && strings[1].split("\n").length > 1) {
                link = UrlUtils.resolveUrl(url, strings[1].split("\n")[1].trim());
            }
        }

        return link;
    }

    /**
     * Returns false when there is nothing to write or the file reads as empty, so only existing,
     * non-empty files are rewritten.
     */
    public boolean saveLyrics(@NonNull String file, List<LyricLine> lyricLines) {
        boolean result = false;
        String lines = formatLines(lyricLines);
        
        if (!TextUtils.isEmpty(lines)) {
            String string = FileUtils2.readFile(file);
            if (!TextUtils.isEmpty(string)) {
                int position = string.indexOf(StringDecoder.decode(new byte[] {}, new byte[] {}));
                // When the marker is found after position 0, everything before it is kept, given a
                // trailing newline, and followed by the new lines and a decoded closing string. A
                // marker at index 0, or none, replaces the whole content.
                if (position > 0) {
                    String prefix = string.substring(0, position);
                    if (!prefix.endsWith("\n")) {
                        prefix += "\n";
                    }
                    string = prefix + lines + StringDecoder.decode(new byte[] {}, new byte[] {});
                } else {
                    string = StringDecoder.decode(new byte[] {}, new byte[] {}) + lines + StringDecoder.decode(new byte[] {}, new byte[] {});
                }
                result = FileUtils2.writeFile(file, string);
            }
        }

        return result;
    }
}
