/*
 * Pins down the parsing helpers' handling of whitespace, trailing text, decimals, null, empty
 * strings, missing keys and null maps.
 */
package com.zenvovel.asdk.core.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The parse rules the tracker's amounts and levels rest on: bad or missing text gives 0 or "". */
public class ParseRulesTest {

    @Test
    public void badNumberTextGivesZero() {
        // Surrounding whitespace is trimmed. Any other non-digit text, including "12级" and a
        // decimal like "1.5", gives 0 instead of throwing.
        assertEquals(12, NumberUtil.parseInteger(" 12 "));
        assertEquals(0, NumberUtil.parseInteger("12级"));
        assertEquals(0, NumberUtil.parseInteger("1.5"));
        assertEquals(0, NumberUtil.parseInteger(null));
        assertEquals(6.0, NumberUtil.parseDouble("6.00"), 0);
        assertEquals(0.0, NumberUtil.parseDouble(""), 0);
    }

    @Test
    public void mapWrapperReadsNumbersAndTextAndMissingKeys() {
        Map<String, Object> map = new HashMap<>();
        map.put("price", 600);
        map.put("num", "3");
        map.put("name", null);
        // An Integer value is read as is, a String value like "3" is parsed, and getStr turns 600
        // into "600".
        assertEquals(600, MapWrapper.getInt("price", map));
        assertEquals(3, MapWrapper.getInt("num", map));
        assertEquals("600", MapWrapper.getStr("price", map));
        assertEquals(0, MapWrapper.getInt("absent", map));
        // A null value gives "", and so does a null map.
        assertEquals("", MapWrapper.getStr("name", map));
        assertEquals("", MapWrapper.getStr("absent", null));
    }
}
