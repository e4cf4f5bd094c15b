/*
 * Checks that event builders send their payload to the analytics session. Each test builds and
 * ends an event chain, then reads the last (code, bundle) pair the session recorded. lastSent asks
 * AnalyticsFactory for the session keyed by the empty string, so both tests read one shared list.
 */
package app.bundle;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import analytics.AnalyticsFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventParamsTest {

    private static Pair<Integer, Bundle> lastSent() {
        List<Pair<Integer, Bundle>> sent = AnalyticsFactory.createSession("").getSent();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void builtEventIsSentToTheSessionUnderItsVersion() {
        new ExtraEventParams().setScreenName("home").setUserId("u1").build().send();

        assertEquals(Integer.valueOf(67244405), lastSent().first);
        // every key of this payload is hidden (""), so the bundle keeps the last value put
        assertEquals("u1", lastSent().second.getString(""));
    }

    @Test
    public void everyChainEndingSendsTheEvent() {
        // commit() and toSource() both end a chain with a send, just as build().send() does. Each
        // one appends a new pair, which lastSent then returns.
        new MetricPayload().note("opened").build().commit();
        assertEquals(Integer.valueOf(84025205), lastSent().first);

        new FormPayload().setUrl("/pay").setScore(2.5).build().toSource();
        assertEquals(Integer.valueOf(67244405), lastSent().first);
        assertEquals(2.5, lastSent().second.getDouble(""), 0);
    }
}
