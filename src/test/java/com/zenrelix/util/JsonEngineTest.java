/*
 * Exercises JsonEngine in both directions with a two-field Sample. Serializing must write null
 * fields and round-trip a Date. Parsing must accept both date patterns shown, and turn an
 * unparsable date into null without losing the other fields.
 */
package com.zenrelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class JsonEngineTest {

    static class Sample {
        String name;
        Date when;
    }

    @Test
    public void datesRoundTripAndNullsAreWritten() {
        Sample s = new Sample();
        // GregorianCalendar months count from zero, so 11 here is month 12, matching the strings
        // in the next test.
        s.when = new GregorianCalendar(2026, 11, 14, 9, 30, 15).getTime();
        String json = JsonEngine.generateJson(s);
        assertTrue(json, json.contains("\"name\":null"));
        Sample back = (Sample) JsonEngine.parseJson(json, Sample.class);
        assertEquals(s.when, back.when);
    }

    @Test
    public void everyServerDatePatternParsesAndABadDateGivesNull() {
        Sample s = (Sample) JsonEngine.parseJson("{\"when\":\"2026-12-14 09:30\"}", Sample.class);
        assertEquals(new GregorianCalendar(2026, 11, 14, 9, 30).getTime(), s.when);
        // The cast selects the Type overload of parseJson, so both overloads are covered.
        s = (Sample) JsonEngine.parseJson("{\"when\":\"2026-12-14\"}", (java.lang.reflect.Type) Sample.class);
        assertEquals(new GregorianCalendar(2026, 11, 14).getTime(), s.when);
        s = (Sample) JsonEngine.parseJson("{\"name\":\"x\",\"when\":\"yesterday\"}", Sample.class);
        assertNull(s.when);
        assertEquals("x", s.name);
    }
}
