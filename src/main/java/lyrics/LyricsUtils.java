/*
 * Converts lyric data between JSON text and app objects, formats millisecond durations as
 * clock-style text, and matches titles and artists against fixed strings. All the logic sits in
 * the stateless nested LyricsJson, reached through the shared empty instance. parseEntry is the
 * one parser for entry objects: extractLyrics and getIdFor call it and turn its null into null or
 * -1. toJson and parseList form a pair: toJson stores the serialized line array as a string value
 * inside an outer object, and parseList reads that string and parses it a second time.
 * withEmptyLyrics and buildEntryJson rewrite or create entry objects and let JSONException escape,
 * unlike parseEntry.
 */
package lyrics;

import android.text.TextUtils;

import app.lyric.LyricLine;
import app.lyric.LyricManager;
import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import runtime.Checks;
import runtime.ConstructorMarker;
import runtime.LocaleHolder;

import text.StringChecks;

import core.IllegalInputException;

public final class LyricsUtils {
    /**
     * Decoded once, during class initialization, when LyricsUtils is first used; each constant
     * comes from StringDecoder.decode applied to its own pair of byte arrays.
     */
    public static final String FIRST_STRING = StringDecoder.decode(
            new byte[] {
            },
            new byte[] {
            }
    );
    public static final String SECOND_STRING = StringDecoder.decode(
            new byte[] {
            },
            new byte[] {
            }
    );
    public static final String THIRD_STRING = StringDecoder.decode(
            new byte[] {
            },
            new byte[] {
            }
    );
    public static final String FOURTH_STRING = StringDecoder.decode(
            new byte[] {
            },
            new byte[] {
            }
    );
    public static final String FIFTH_STRING = StringDecoder.decode(
            new byte[] {
            },
            new byte[] {
            }
    );
    public static final String SIXTH_STRING = StringDecoder.decode(
            new byte[] {
            },
            new byte[] {
            }
    );
    public static final String SEVENTH_STRING = StringDecoder.decode(
            new byte[] {
            },
            new byte[] {
            }
    );
    public static final String EIGHTH_STRING = StringDecoder.decode(
            new byte[] {
            },
            new byte[] {
            }
    );
    public static final String NINTH_STRING = StringDecoder.decode(
            new byte[] {
            },
            new byte[] {
            }
    );
    public static final String TENTH_STRING = StringDecoder.decode(
            new byte[] {
            },
            new byte[] {
            }
    );
    /**
     * LyricsJson has no fields, so sharing this one instance carries no state between callers.
     */
    public static final LyricsJson empty = new LyricsJson(null);


    /**
     * Has no fields, so each method's result depends only on its arguments and on the classes it
     * calls.
     */
    public static final class LyricsJson {
        public LyricsJson() {
        }

        /**
         * The marker argument is ignored; this overload only delegates to the no-argument
         * constructor.
         */
        public LyricsJson(ConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Both arguments must be non-null before anything else runs. A new LyricManager is created
         * on each call, and the boolean returned is exactly what its saveSorted gives. The raw
         * List cast only drops the wildcard type and does not copy the list.
         */
        public final boolean checkFilter(String title, List<? extends LyricLine> list) {
            Checks.checkParameterIsNotNull(
                    title,
                    StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[] {
                            }
                    )
            );
            Checks.checkParameterIsNotNull(
                    list,
                    StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[] {
                            }
                    )
            );
            return new LyricManager().saveSorted(title, (List) list);
        }

        /**
         * Null means parseEntry threw for this input and swallowed the exception; otherwise the
         * entry's getLyrics value is passed through unchanged.
         */
        public final String extractLyrics(String json) {
            LyricEntry lyricEntry = parseEntry(json);
            if (lyricEntry != null) {
                return lyricEntry.getLyrics();
            }
            return null;
        }

        /**
         * A null list gives the empty string, which is not JSON and which parseList treats as an
         * empty list. An empty list still yields an outer object holding the text of an empty
         * array. A null element would throw a NullPointerException at getText.
         */
        public final String toJson(List<LyricLine> lines) throws JSONException {
            if (lines == null) {
                return "";
            }
            JSONObject json = new JSONObject();
            JSONArray jsonArry = new JSONArray();
            for (LyricLine line : lines) {
                String text = line.getText();
                // The float time is stored as its String.valueOf text: 12.5f becomes "12.5" and 3f
                // becomes "3.0". This is why parseList must run Float.parseFloat on it.
                float time = line.getTime();
                JSONObject ln = new JSONObject();
                ln.put(
                        StringDecoder.decode(
                                new byte[] {
                                },
                                new byte[] {
                                }
                        ),
                        text
                );
                ln.put(
                        StringDecoder.decode(
                                new byte[] {
                                },
                                new byte[] {
                                }
                        ),
                        String.valueOf(time)
                );
                jsonArry.put(ln);
            }
            // The array is serialized here and stored in the outer object as a plain string, not
            // as a nested JSONArray. The result therefore carries escaped JSON inside a string
            // value, and parseList depends on this shape when it parses that string a second time.
            String jsonStr = jsonArry.toString();
            Checks.checkNotNullExpressionValue(
                    jsonStr,
                    StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[] {
                            }
                    )
            );
            json.put(
                    StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[] {
                            }
                    ),
                    jsonStr
            );
            jsonStr = json.toString();
            Checks.checkNotNullExpressionValue(
                    jsonStr,
                    StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[] {
                            }
                    )
            );
            return jsonStr;
        }

        /**
         * Builds the text from right to left: the seconds field is appended first, then the
         * minutes part and, when present, the hours are inserted at the front. Example: 61 500 ms
         * gives totalSeconds 62, sec 2, min 1 and m2 1, so the result is the minutes pattern
         * applied to 1 followed by the seconds pattern applied to 2, with no hour prefix.
         */
        public final String formatTime(long time) {
            // Milliseconds are rounded up to whole seconds, so 1 ms counts as 1 second. The
            // division is done in float, so large inputs can lose precision before the ceiling is
            // taken.
            long totalSeconds = (long) Math.ceil(time * 1.0F / 1000);
            long sixty = 60;
            StringBuilder sb = new StringBuilder();
            // Seconds within the minute, 0 to 59 for non-negative input. It is always formatted
            // with the first decoded pattern, whatever the other fields are.
            int sec = (int) (totalSeconds % sixty);
            String formatStringres = StringDecoder.decode(
                    new byte[] {
                    },
                    new byte[] {
                    }
            );
            LocaleHolder localeHolder = LocaleHolder.LOCALE;
            String format = String.format(
                    formatStringres,
                    Arrays.copyOf(new Object[] { Integer.valueOf(sec) }, 1)
            );
            Checks.checkNotNullExpressionValue(
                    format,
                    StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[] {
                            }
                    )
            );
            sb.append(format);

            // Total whole minutes. m2 keeps only the minutes within the hour, so 3 720 s gives min
            // 62 and m2 2.
            long min = totalSeconds / sixty;
            int m2 = (int) (min % sixty);

            String str2;
            // Three cases choose the minutes text. A non-zero minute field is formatted. A zero
            // minute field with at least one full hour uses one fixed decoded string. A zero
            // minute field under an hour uses another. For 3 600 000 ms: totalSeconds is 3 600,
            // sec 0, min 60 and m2 0, so the second case applies.
            if (m2 != 0) {
                formatStringres = StringDecoder.decode(
                        new byte[] {
                        },
                        new byte[] {
                        }
                );
                String format2 = String.format(
                        formatStringres,
                        Arrays.copyOf(new Object[] { Integer.valueOf(m2) }, 1)
                );
                Checks.checkNotNullExpressionValue(
                        format2,
                        StringDecoder.decode(
                                new byte[] {
                                },
                                new byte[] {
                                }
                        )
                );
                str2 = format2;
            } else if (min > 59) {
                str2 = StringDecoder.decode(
                        new byte[] {
                        },
                        new byte[] {
                        }
                );
            } else {
                str2 = StringDecoder.decode(
                        new byte[] {
                        },
                        new byte[] {
                        }
                );
            }
            sb.insert(0, str2);
            // Hours are not wrapped at 24, so 90 000 s (min 1 500) gets the prefix "25:". Under an
            // hour, no prefix and no separator are added.
            long time2 = min / sixty;
            if (time2 != 0) {
                sb.insert(0, time2 + ":");
            }
            formatStringres = sb.toString();
            Checks.checkNotNullExpressionValue(
                    formatStringres,
                    StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[] {
                            }
                    )
            );
            return formatStringres;
        }

        /**
         * Returns true when either test passes: s equals one of two decoded strings after both are
         * lower-cased, or the lower-cased artist contains a decoded substring. A null or empty s
         * fails the first test and a null or empty artist fails the second, so both empty gives
         * false.
         */
        public final boolean isTitleMatch(String s, String artist) {
            final boolean isMatch;
            if (!TextUtils.isEmpty(s)) {
                if (s == null) {
                    Checks.throwNpe();
                }
                if (s == null) {
                    throw new IllegalInputException(StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[] {
                            }
                    ));
                }
                // String.toLowerCase() without an argument uses the default locale, so the
                // comparison result can differ between device locales.
                String lowerCase = s.toLowerCase();
                Checks.checkNotNullExpressionValue(
                        lowerCase,
                        StringDecoder.decode(
                                new byte[] {
                                },
                                new byte[] {
                                }
                        )
                );
                String toLowerCase = StringDecoder.decode(
                        new byte[] {
                        },
                        new byte[] {
                        }
                ).toLowerCase();
                Checks.checkNotNullExpressionValue(
                        toLowerCase,
                        StringDecoder.decode(
                                new byte[] {
                                },
                                new byte[] {
                                }
                        )
                );
                // The second decoded constant is tried only when s does not match the first one.
                if (!TextUtils.equals(lowerCase, toLowerCase)) {
                    String lowerCase2 = s.toLowerCase();
                    Checks.checkNotNullExpressionValue(
                            lowerCase2,
                            StringDecoder.decode(
                                    new byte[] {
                                    },
                                    new byte[] {
                                    }
                            )
                    );
                    String toLowerCase2 = StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[] {
                            }
                    ).toLowerCase();
                    Checks.checkNotNullExpressionValue(
                            toLowerCase2,
                            StringDecoder.decode(
                                    new byte[] {
                                    },
                                    new byte[] {
                                    }
                            )
                    );
                    isMatch = TextUtils.equals(lowerCase2, toLowerCase2);
                } else {
                    isMatch = true;
                }
            } else {
                isMatch = false;
            }
            // The "^ true" negates isEmpty, so key holds the artist only when it is non-empty and
            // is null for both null and "".
            String key = TextUtils.isEmpty(artist) ^ true ? artist : null;
            final boolean isArtistMatch;
            if (key != null) {
                String lowerCase = key.toLowerCase();
                Checks.checkNotNullExpressionValue(
                        lowerCase,
                        StringDecoder.decode(
                                new byte[] {
                                },
                                new byte[] {
                                }
                        )
                );
                // Only the artist side is lowered before the substring test; the decoded needle is
                // passed as decoded.
                isArtistMatch = StringChecks.contains$default(
                        lowerCase,
                        StringDecoder.decode(
                                new byte[] {
                                },
                                new byte[] {
                                }
                        ), false, 2, null
                );
            } else {
                isArtistMatch = false;
            }
            // Equivalent to returning isMatch || isArtistMatch. Both tests always run, so the
            // artist is checked even when the title already matched.
            if (!isMatch) {
                if (!isArtistMatch) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Reads two strings, a long and two ints, in that order, and passes them straight to the
         * LyricEntry constructor. Any exception is caught and turned into null, whether it comes
         * from malformed JSON, a null input, a missing key or a value of the wrong type, so
         * callers cannot tell these failures apart.
         */
        public final LyricEntry parseEntry(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String string = jsonObject.getString(
                        StringDecoder.decode(
                                new byte[] {
                                },
                                new byte[] {
                                }
                        )
                );
                Checks.checkNotNullExpressionValue(
                        string,
                        StringDecoder.decode(
                                new byte[] {
                                },
                                new byte[] {
                                }
                        )
                );
                String str = string;
                String string2 = jsonObject.getString(
                        StringDecoder.decode(
                                new byte[] {
                                },
                                new byte[] {
                                }
                        )
                );
                Checks.checkNotNullExpressionValue(
                        string2,
                        StringDecoder.decode(
                                new byte[] {
                                },
                                new byte[] {
                                }
                        )
                );
                String str2 = string2;
                return new LyricEntry(
                        str,
                        str2,
                        jsonObject.getLong(
                                StringDecoder.decode(
                                        new byte[] {
                                        },
                                        new byte[] {
                                        }
                                )
                        ),
                        jsonObject.getInt(
                                StringDecoder.decode(
                                        new byte[] {
                                        },
                                        new byte[] {
                                        }
                                )
                        ),
                        jsonObject.getInt(
                                StringDecoder.decode(
                                        new byte[] {
                                        },
                                        new byte[] {
                                        }
                                )
                        )
                );
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Parses s, sets one field to the empty string (replacing any value it had) and serializes
         * the object again, keeping the other fields. Invalid JSON in s throws JSONException to
         * the caller instead of giving null as parseEntry does.
         */
        public final String withEmptyLyrics(String s) throws JSONException {
            Checks.checkParameterIsNotNull(
                    s,
                    StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[] {
                            }
                    )
            );
            JSONObject jSONObject = new JSONObject(s);
            jSONObject.put(
                    StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[] {
                            }
                    ),
                    ""
            );
            s = jSONObject.toString();
            Checks.checkNotNullExpressionValue(
                    s,
                    StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[] {
                            }
                    )
            );
            return s;
        }

        /**
         * Creates a new object with five fields: the two strings, then time as a long and value
         * and extra as ints, the same mix of types that parseEntry reads. Only title and text are
         * checked for null, and the title parameter is then reused to hold the serialized result.
         */
        public final String buildEntryJson(String title, String text, long time, int value, int extra) throws JSONException {
            Checks.checkParameterIsNotNull(
                    title,
                    StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[] {
                            }
                    )
            );
            Checks.checkParameterIsNotNull(
                    text,
                    StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[] {
                            }
                    )
            );
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(
                    StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[] {
                            }
                    ),
                    title
            );
            jSONObject.put(
                    StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[] {
                            }
                    ),
                    text
            );
            jSONObject.put(
                    StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[] {
                            }
                    ),
                    time
            );
            jSONObject.put(
                    StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[] {
                            }
                    ),
                    value
            );
            jSONObject.put(
                    StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[] {
                            }
                    ),
                    extra
            );
            title = jSONObject.toString();
            Checks.checkNotNullExpressionValue(
                    title,
                    StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[] {
                            }
                    )
            );
            return title;
        }

        /**
         * Inverse of toJson. Null or empty input gives an empty list rather than an error;
         * otherwise the string stored under one key is parsed a second time as an array.
         * Exceptions are not caught here, so one bad element throws away the lines already read.
         */
        public final LyricLines parseList(String anyJson) throws JSONException {
            if (TextUtils.isEmpty((CharSequence) anyJson)) {
                return new LyricLines(new ArrayList());
            }
            JSONObject jSONObject = new JSONObject(anyJson);
            JSONArray jSONArray = new JSONArray(
                    jSONObject.getString(
                            StringDecoder.decode(
                                    new byte[] {
                                    },
                                    new byte[] {
                                    }
                            )
                    )
            );
            List<LyricLine> list = new ArrayList();
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                // Each element must be a JSON object; any other value fails the cast below with a
                // ClassCastException.
                Object object = jSONArray.get(i);
                if (object == null) {
                    throw new IllegalInputException(StringDecoder.decode(
                            new byte[] {
                            },
                            new byte[] {
                            }
                    ));
                }
                String string = ((JSONObject) object).getString(
                        StringDecoder.decode(
                                new byte[] {
                                },
                                new byte[] {
                                }
                        )
                );
                String string2 = ((JSONObject) object).getString(
                        StringDecoder.decode(
                                new byte[] {
                                },
                                new byte[] {
                                }
                        )
                );
                Checks.checkNotNullExpressionValue(
                        string2,
                        StringDecoder.decode(
                                new byte[] {
                                },
                                new byte[] {
                                }
                        )
                );
                // The time is read as text and parsed, matching how toJson stores it with
                // String.valueOf. Text that is not a number, for example "1:30", throws
                // NumberFormatException.
                float parseFloat = Float.parseFloat(string2);
                Object resultValue = new LyricLine(string, parseFloat);

                list.add(
                        (LyricLine) resultValue
                );
            }
            return new LyricLines(list);
        }

        /**
         * Returns -1 whenever parseEntry yields null, so an entry whose getId value is itself -1
         * looks the same as a parse failure.
         */
        public final int getIdFor(String json) {
            LyricEntry entry = parseEntry(json);
            if (entry != null) {
                return entry.getId();
            }
            return -1;
        }
    }
}
