/*
 * Holds one lyric entry: its text, which can be replaced later, and a time parsed as a float.
 */
package app.lyric;

public class LyricLine {
    public String text;
    public float time;

    public LyricLine(String text, float time) {
        this.text = text;
        this.time = time;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public float getTime() {
        return time;
    }
}
