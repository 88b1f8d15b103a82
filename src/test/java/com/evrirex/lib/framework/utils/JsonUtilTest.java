/*
 * Round-trips a simple object through JsonUtil's Gson-based helpers and checks that list and map
 * parsing work. It also checks that empty input, cut-off input, input of the wrong shape and null
 * input give null instead of throwing.
 */
package com.evrirex.lib.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonUtilTest {

    /**
     * Has plain fields with no annotations, so Gson maps them by their field names.
     */
    static class Grade {
        String name;
        int level;
    }

    @Test
    public void objectsRoundTrip() {
        Grade g = new Grade();
        // A non-ASCII value, to check that it survives serialising and parsing unchanged.
        g.name = "七年级";
        g.level = 7;
        Grade back = JsonUtil.jsonToObject(JsonUtil.toJson(g), Grade.class);
        assertEquals("七年级", back.name);
        assertEquals(7, back.level);
        // toJson and objectToJson must give the same text for the same object.
        assertEquals(JsonUtil.toJson(g), JsonUtil.objectToJson(g));
    }

    @Test
    public void listsAndMapsAreParsed() {
        List<String> urls = JsonUtil.fromJsonList("[\"a.png\",\"b.png\"]", String.class);
        assertEquals(Arrays.asList("a.png", "b.png"), urls);
        // Every value here is a JSON string, so the map comes back as String to String.
        Map<String, String> map = JsonUtil.GsonToMaps("{\"scene\":\"unity\",\"ver\":\"3\"}");
        assertEquals("unity", map.get("scene"));
        assertEquals("3", map.get("ver"));
    }

    @Test
    public void emptyOrBrokenJsonGivesNull() {
        // Empty input, JSON cut off partway through, an object where a list is expected, and a
        // null map source must each give null instead of an exception.
        assertNull(JsonUtil.jsonToObject("", Grade.class));
        assertNull(JsonUtil.getEntityFromJson("{\"level\":", Grade.class));
        assertNull(JsonUtil.fromJsonList("{}", String.class));
        assertNull(JsonUtil.GsonToMaps(null));
    }
}
