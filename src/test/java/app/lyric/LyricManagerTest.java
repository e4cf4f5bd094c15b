/*
 * Tests LyricManager and LyricLoader on playlist-style text. The operations covered are loading a
 * saved list, saving lines into a directory, splitting text into timed lines and replacing line
 * texts with given names. As the test names state, the saved list loads as null and parsing yields
 * no lines, so only applyTexts shows lines actually being changed.
 */
package app.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LyricManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aSavedSegmentListIsReadWithAHiddenCharsetNameAndYieldsNothing() {
        File dir = new File(app.getCacheDir(), "movie");
        assertTrue(dir.mkdirs());
        File list = new File(dir, "index.m3u8");
        // writeFile returns true on success. The list describes two segments of 4.0 and 3.5
        // seconds.
        assertTrue(FileUtils2.writeFile(list.getPath(), "#EXTM3U\n#EXTINF:4.0,\n0.ts\n#EXTINF:3.5,\n1.ts\n"));

        LyricManager manager = new LyricManager();
        // Despite a readable file, loading it yields null, which is what the test name asserts.
        assertNull(manager.loadLyrics("http://127.0.0.1/movie/index.m3u8", list.getPath()));

        // the name filter is hidden as well: every file is left out, so nothing is applied or saved
        List<LyricLine> lines = new ArrayList<>(Arrays.asList(new LyricLine("http://127.0.0.1/movie/0.ts", 4f)));
        // Besides returning false, saveSorted empties the list it was given, so lines that are
        // left out are removed from the caller's list too.
        assertFalse(manager.saveSorted(dir.getPath(), lines));
        assertEquals(0, lines.size());
    }

    @Test
    public void aLinkMarkerWithNoFollowingLineGivesNoLinkAndNoLines() {
        // A stream-info marker on the last line has no following line to use as its link, so
        // loadLines returns null instead of throwing.
        assertNull(new LyricLoader().loadLines("http://127.0.0.1/movie/index.m3u8", "#EXT-X-STREAM-INF:BANDWIDTH=1"));
    }

    @Test
    public void blocksWithoutANewlineAreLeftOutOfTheParsedLines() {
        LyricLoader loader = new LyricLoader();

        // the block separator is hidden (""), so every block is one character and has no newline
        List<LyricLine> lines = loader.parseLines("http://127.0.0.1/movie/index.m3u8", "#EXTINF:4.0,");

        assertEquals(0, lines.size());
        // Formatting an empty list yields the empty string.
        assertEquals("", loader.formatLines(lines));
    }

    @Test
    public void appliedNamesReplaceTheTextsInOrderAndSurplusLinesAreDropped() {
        List<LyricLine> lines = new ArrayList<>(Arrays.asList(new LyricLine("a", 1f), new LyricLine("b", 2f), new LyricLine("c", 3f)));

        // With three lines and two names, the first two lines take "0" and "1" and keep their
        // times, as 2f on the second shows, and the surplus line "c" is removed.
        new LyricManager().applyTexts(lines, Arrays.asList("0", "1"));

        assertEquals(2, lines.size());
        assertEquals("0", lines.get(0).getText());
        assertEquals("1", lines.get(1).getText());
        assertEquals(2f, lines.get(1).getTime(), 0f);
    }
}
