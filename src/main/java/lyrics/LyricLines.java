package lyrics;

import java.util.List;

import app.lyric.LyricLine;

/** The segment list read back from its JSON. */
public final class LyricLines {
    public final List<LyricLine> lines;

    public LyricLines(List<LyricLine> lines) {
        this.lines = lines;
    }
}
