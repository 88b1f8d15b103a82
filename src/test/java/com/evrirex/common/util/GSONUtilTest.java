/*
 * Reads a map of strings and then a map of objects through GSONUtil; the second must still hold
 * JsonElement values, here 2.
 */
package com.evrirex.common.util;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;

import org.junit.Test;

public class GSONUtilTest {

    @Test
    public void aMapOfObjectsKeepsItsJsonValuesAfterAMapOfStringsWasRead() {
        assertEquals("1", GSONUtil.GsonToMaps("{\"a\":\"1\"}").get("a"));
        assertEquals(2, ((JsonElement) GSONUtil.GsonToMapsObj("{\"b\":2}").get("b")).getAsInt());
    }
}
