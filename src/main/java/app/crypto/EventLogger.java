/*
 * Sends analytics events for the app's actions and results by filling one of five payload builders
 * and sending each one as soon as it is built. Most loggers also attach the current user id, read
 * from SingletonHolder each time they run. logValue and logLevelEvent turn an action keyword into
 * a category through the same string switch. logMap and logSession read state from SessionProbe,
 * and logValue reads the last parameter from TalroRaFragment. The $default variants take a bit
 * mask, put "" or null into the arguments it marks, and pass everything to the full method.
 */
package app.crypto;

import com.brilaria.lazyprofit.bean.Equity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.bundle.EventPayload;
import app.bundle.EventPayload2;
import app.bundle.ExtraEventParams;
import app.bundle.FormPayload;
import app.bundle.MetricPayload;
import app.bundle.ParamUtilsKt;
import app.probe.SessionProbe;
import strings.StringDecoder;
import syoo.SingletonHolder;
import util.Checks;
import talrora.TalroRaFragment;

/**
 * Thin event-logging facade. Every method builds a payload, sets its fields
 * and calls build()->send(). Each logger maps to a fixed analytics event
 * name; only values and labels vary.
 */
public final class EventLogger {
    /**
     * Both timestamped loggers compare their label argument with this value, and a match blanks
     * the item id.
     */
    public static final String EMPTY_MARKER = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String SOURCE_TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * One of the two labels that logEquities can pick; it is used whenever the other one is not.
     */
    public static final String LEVEL_INFO = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * logEquities picks this label only when it has no equities and extra differs from
     * PREFIX_MARKER.
     */
    public static final String LEVEL_EMPTY = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * logEquities compares extra with this to choose the label and the tag when the list has no
     * equities.
     */
    public static final String PREFIX_MARKER = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KIND_DEFAULT = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String EXTRA_TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String TYPE_TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String ACTION_TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String NAME_PREFIX = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String FALLBACK_TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * str3 and str4 go into the item id, str5 becomes the tag name, and j is sent unchanged as the
     * timestamp.
     */
    public static final void logTimestamped(String str, long j, String str2, String str3, String str4, String str5) {
        String str6;
        // When the label matches EMPTY_MARKER, str3 and str4 are dropped and the item id is sent
        // as "".
        if (Checks.isEqual(str2, EMPTY_MARKER)) {
            str6 = "";
        } else {
            str6 = StringDecoder.decode(new byte[]{},
                    new byte[]{}) + str3 + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + str4;
        }
        new ExtraEventParams().setScreenName(StringDecoder.decode(new byte[]{},
                new byte[]{})).setExtra(str).setTimestamp(j).setItemId(str6).setLabel(str2).setUserId(String.valueOf(SingletonHolder.Companion.peekInstance().getUserId())).setTagName(str5).build().send();
    }

    /**
     * Unlike logTimestamped, str3 is sent as the source and str4 and str5 make up the item id; the
     * item id is built first and then thrown away if the label matches EMPTY_MARKER.
     */
    public static final void logTimestampedWithSource(String str, long j, String str2, String str3, String str4, String str5) {
        String str6 = StringDecoder.decode(new byte[]{},
                new byte[]{}) + str4 + StringDecoder.decode(new byte[]{},
                new byte[]{}) + str5;
        new ExtraEventParams().setScreenName(StringDecoder.decode(new byte[]{},
                new byte[]{})).setExtra(str).setTimestamp(j).setItemId(Checks.isEqual(str2, EMPTY_MARKER) ? "" : str6).setLabel(str2).setUserId(String.valueOf(SingletonHolder.Companion.peekInstance().getUserId())).setSource(str3).build().send();
    }

    /**
     * The score goes out twice, as a number and as its String.valueOf text in the location field,
     * so d = 3 gives the location "3.0".
     */
    public static final void logFormEvent(String str, String str2, String str3, double d, String str4, String str5) {
        new FormPayload().setUrl(StringDecoder.decode(new byte[]{},
                new byte[]{})).setAction(str).setCategory(str2).setNote(str3).setScore(d).setLocation(String.valueOf(d)).setLabel(str4).setDescription(String.valueOf(SingletonHolder.Companion.peekInstance().getUserId())).setRemark(str5).build().send();
    }

    /**
     * The boolean is sent as the text "true" or "false" in the key field.
     */
    public static final void logFlag(String str, String str2, boolean z, String str3, String str4) {
        new MetricPayload().setNote(StringDecoder.decode(new byte[]{},
                new byte[]{})).setAction(str).setAlias(str2).setCaption(str3).setLang(str4).setKey(String.valueOf(z)).setUserId(String.valueOf(SingletonHolder.Companion.peekInstance().getUserId())).build().send();
    }

    /**
     * Unlike most loggers here, this one attaches no user id.
     */
    public static final void logLink(String str, String str2, String str3) {
        new EventPayload2().setName(StringDecoder.decode(new byte[]{},
                new byte[]{})).setUrl(str).setLink(str2).setLocale(str3).build().send();
    }

    /**
     * action must be non-null because its hashCode is read first; the category it maps to is sent
     * as the start of the owner field.
     */
    public static final void logValue(final String action, String str, String str2, double d, String str3) {
        String category;
        // Picks the category for the action; the hash checks come from a string switch.
        int hashCode = action.hashCode();
        // A matching hash is still followed by an equals check, so a different string with the
        // same hash gets the fallback category.
        if (hashCode != -120687914) {
            if (hashCode != 581357365) {
                if (hashCode == 1359502299 && action.equals(StringDecoder.decode(new byte[]{},
                        new byte[]{}))) {
                    category = StringDecoder.decode(new byte[]{},
                            new byte[]{});
                } else {
                    category = StringDecoder.decode(new byte[]{},
                            new byte[]{});
                }
            } else if (action.equals(StringDecoder.decode(new byte[]{},
                    new byte[]{}))) {
                category = StringDecoder.decode(new byte[]{},
                        new byte[]{});
            } else {
                category = StringDecoder.decode(new byte[]{},
                        new byte[]{});
            }
        } else if (action.equals(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            category = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else {
            category = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }
        // The owner is the category, then a decoded separator, then TalroRaFragment's last
        // parameter, read when the event is sent.
        new FormPayload().setUrl(StringDecoder.decode(new byte[]{},
                new byte[]{})).setAction(action).setCategory(str).setNote(str2).setScore(d).setLocation(String.valueOf(d)).setLabel(str3).setOwner(category + StringDecoder.decode(new byte[]{},
                new byte[]{}) + TalroRaFragment.companion.getLastParam()).setDescription(String.valueOf(SingletonHolder.Companion.peekInstance().getUserId())).build().send();
    }

    /**
     * str is sent as the rank, str2 as the alias, str3 as the caption and str4 as the language,
     * all beside the given timestamp.
     */
    public static final void logTimed(long j, String str, String str2, String str3, String str4) {
        new MetricPayload().setNote(StringDecoder.decode(new byte[]{},
                new byte[]{})).setTimestamp(j).setRank(str).setCaption(str3).setAlias(str2).setLang(str4).setUserId(String.valueOf(SingletonHolder.Companion.peekInstance().getUserId())).build().send();
    }

    /**
     * Same payload as logTimed, but with no rank; the boolean is sent as "true" or "false" in the
     * key.
     */
    public static final void logTimedFlag(long j, String str, String str2, boolean z, String str3) {
        new MetricPayload().setNote(StringDecoder.decode(new byte[]{},
                new byte[]{})).setTimestamp(j).setAlias(str).setCaption(str2).setKey(String.valueOf(z)).setLang(str3).setUserId(String.valueOf(SingletonHolder.Companion.peekInstance().getUserId())).build().send();
    }

    /**
     * The map's keys and its values go into two separate fields, item id and tag.
     */
    public static final void logMap(String str, ConcurrentHashMap<String, Object> concurrentHashMap, String str2, String str3) {
        SessionProbe sessionProbe = SessionProbe.instance;

        // When the probe is disabled, the method returns without sending anything.
        if (sessionProbe.isEnabled()) {
            StringBuilder keys = new StringBuilder();
            StringBuilder values = new StringBuilder();
            // Keys and values are added in the same pass, so the nth key pairs with the nth value;
            // a separator follows every entry, the last one too, and an empty map sends two empty
            // fields.
            for (Map.Entry<String, Object> entry : concurrentHashMap.entrySet()) {
                keys.append(entry.getKey());
                keys.append(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                values.append(entry.getValue());
                values.append(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
            new ExtraEventParams().setScreenName(StringDecoder.decode(new byte[]{},
                    new byte[]{})).setExtra(str).setItemId(keys.toString()).setTag(values.toString()).setLabel(str2).setUserId(String.valueOf(SingletonHolder.Companion.peekInstance().getUserId())).setTagName(str3).build().send();
        }
    }

    /**
     * Bits 8, 16 and 32 of i replace str3, str4 and str5 with "", and obj is ignored; for example,
     * i = 40 (8 | 32) blanks str3 and str5 but keeps str4.
     */
    public static void logTimestampedWithSource$default(String str, long j, String str2, String str3, String str4, String str5, int i, Object obj) {
        if ((i & 8) != 0) {

            str3 = "";
        }
        if ((i & 16) != 0) {

            str4 = "";
        }
        if ((i & 32) != 0) {

            str5 = "";
        }

        logTimestampedWithSource(str, j, str2, str3, str4, str5);
    }

    /**
     * Same mask as logTimestampedWithSource$default: bits 8, 16 and 32 blank str3, str4 and str5.
     */
    public static void logTimestamped$default(String str, long j, String str2, String str3, String str4, String str5, int i, Object obj) {
        if ((i & 8) != 0) {

            str3 = "";
        }
        if ((i & 16) != 0) {

            str4 = "";
        }
        if ((i & 32) != 0) {

            str5 = "";
        }

        logTimestamped(str, j, str2, str3, str4, str5);
    }

    /**
     * Sends only the two given strings, with no timestamp and no user id.
     */
    public static final void logMessage(String str, String str2) {
        new EventPayload().setSubject(StringDecoder.decode(new byte[]{},
                new byte[]{})).setRecipient(str).setContent(str2).build().send();
    }

    public static final void logEquities(String extra, String category, List<Equity> list, String str4, String str5) {
        String str6;
        String str7;
        String str8;
        // A null list and an empty list are both treated as having no equities.
        boolean hasEquities = list != null && !list.isEmpty();

        // Writes a decoded prefix followed by the boolean (for example "...true") to a log before
        // the event is built.
        ParamUtilsKt.log$default(StringDecoder.decode(new byte[]{},
                new byte[]{}) + hasEquities, null, 2, null);
        StringBuilder highestEquityNames = new StringBuilder();
        StringBuilder equityIds = new StringBuilder();
        // Null is checked again here because the loop would fail on a null list.
        if (list != null) {

            for (Equity equity : list) {
                highestEquityNames.append(equity.getEquityName());
                highestEquityNames.append(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                // Each equity is recorded by its toString text, one after another with a separator
                // after each.
                equityIds.append(equity.toString());
                equityIds.append(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
        }

        // Only the case with no equities and extra not equal to PREFIX_MARKER gives LEVEL_EMPTY;
        // every other case gives LEVEL_INFO.
        str8 = !hasEquities && !Checks.isEqual(extra, PREFIX_MARKER) ? LEVEL_EMPTY : LEVEL_INFO;

        // The tag is the equity list's text when there are equities, a decoded constant when extra
        // matches PREFIX_MARKER, and "" otherwise.
        if (hasEquities) {
            str7 = equityIds.toString();
        } else {
            str7 = Checks.isEqual(extra, PREFIX_MARKER) ? StringDecoder.decode(new byte[]{},
                    new byte[]{}) : "";
        }

        // str4 is read without a null check, so callers must pass a non-null value; if str4 is
        // non-empty and str5 is null, the word null is joined into the tag name.
        boolean hasPrefix = str4.length() > 0;
        boolean hasSuffix = str5 != null && str5.length() > 0;
        if (hasPrefix || hasSuffix) {
            str6 = StringDecoder.decode(new byte[]{},
                    new byte[]{}) + str4 + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + str5;
        } else {
            str6 = "";
        }

        // The timestamp is taken from the clock when the method runs, and category is sent as the
        // source.
        new ExtraEventParams().setScreenName(StringDecoder.decode(new byte[]{},
                new byte[]{})).setExtra(extra).setTimestamp(System.currentTimeMillis()).setItemId(hasEquities ? highestEquityNames.toString() : "").setTag(str7).setUserId(String.valueOf(SingletonHolder.Companion.peekInstance().getUserId())).setLabel(str8).setTagName(str6).setSource(category).build().send();
    }

    /**
     * Bit 2 blanks category, bit 4 sets the list to null, and bits 8 and 16 blank str4 and str5;
     * for example, i = 6 leaves the list null, so hasEquities is false.
     */
    public static void logEquities$default(String str, String str2, List list, String str3, String str4, int i, Object obj) {
        if ((i & 2) != 0) {

            str2 = "";
        }
        if ((i & 4) != 0) {

            list = null;
        }
        if ((i & 8) != 0) {

            str3 = "";
        }
        if ((i & 16) != 0) {

            str4 = "";
        }

        logEquities(str, str2, list, str3, str4);
    }

    /**
     * Sends no user id; str is sent as the source and str2 as the item id.
     */
    public static final void logSession(String str, String str2) {
        String sessionName = SessionProbe.instance.getLabel();
        // An empty probe label is replaced by a decoded fallback tag name.
        String tagName = sessionName.length() == 0
                ? StringDecoder.decode(new byte[]{},
                new byte[]{}) : sessionName;
        new ExtraEventParams().setScreenName(StringDecoder.decode(new byte[]{},
                new byte[]{})).setTagName(tagName).setSource(str).setItemId(str2).build().send();
    }

    /**
     * Bits 2 and 4 of i replace str2 and str3 with "".
     */
    public static void logLink$default(String str, String str2, String str3, int i, Object obj) {
        if ((i & 2) != 0) {

            str2 = "";
        }
        if ((i & 4) != 0) {

            str3 = "";
        }

        logLink(str, str2, str3);
    }

    /**
     * Only bit 8 is checked, and it blanks str3; the map and str2 are always passed on as given.
     */
    public static void logMap$default(String str, ConcurrentHashMap map, String str2, String str3, int i, Object obj) {
        if ((i & 8) != 0) {

            str3 = "";
        }

        logMap(str, map, str2, str3);
    }

    /**
     * Uses the same keyword-to-category switch as logValue and sends the category as the alias and
     * action as the key; a null keyword fails at hashCode.
     */
    public static final void logLevelEvent(String keyword, String action) {
        String category;
        int hashCode = keyword.hashCode();
        if (hashCode != -120687914) {
            if (hashCode != 581357365) {
                if (hashCode == 1359502299 && keyword.equals(StringDecoder.decode(new byte[]{},
                        new byte[]{}))) {
                    category = StringDecoder.decode(new byte[]{},
                            new byte[]{});
                } else {
                    category = StringDecoder.decode(new byte[]{},
                            new byte[]{});
                }
            } else if (keyword.equals(StringDecoder.decode(new byte[]{},
                    new byte[]{}))) {
                category = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                category = StringDecoder.decode(new byte[]{},
                        new byte[]{});
            }
        } else if (keyword.equals(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            category = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else {
            category = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }
        new MetricPayload().setNote(StringDecoder.decode(new byte[]{},
                new byte[]{})).setAlias(category).setKey(action).build().send();
    }

    /**
     * Similar to logFormEvent, but it sends a timestamp and takes the owner and location as
     * strings from the caller, with no score.
     */
    public static final void logRecord(String str, long j, String str2, String str3, String str4, String str5, String str6) {
        new FormPayload().setUrl(StringDecoder.decode(new byte[]{},
                new byte[]{})).setAction(str).setTimestamp(j).setCategory(str2).setNote(str3).setOwner(str4).setLocation(str5).setLabel(str6).setDescription(String.valueOf(SingletonHolder.Companion.peekInstance().getUserId())).build().send();
    }
}
