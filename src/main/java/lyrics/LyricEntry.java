package lyrics;

/** The saved progress of a segmented download: its path, its segment list (JSON), when, the next segment and the count. */
public final class LyricEntry {
    public final String title;
    public final String lyrics;
    public final long time;
    public final int id;
    public final int count;

    public LyricEntry(String title, String lyrics, long time, int id, int count) {
        this.title = title;
        this.lyrics = lyrics;
        this.time = time;
        this.id = id;
        this.count = count;
    }

    public String getLyrics() {
        return lyrics;
    }

    public int getId() {
        return id;
    }
}
