/*
 * Checks that cnvToStringArray cuts at each comma and keeps the pieces in order.
 */
package com.drareto.generic;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** cnvToStringArray splits a comma separated string. */
public class GMidletTest {

    @Test
    public void splitsAtEveryComma() {
        assertArrayEquals(new String[] {"a", "bc", "d"}, GMidlet.cnvToStringArray("a,bc,d"));
        assertArrayEquals(new String[] {"Cp1252", "utf-8"}, GMidlet.cnvToStringArray("Cp1252,utf-8"));
        assertArrayEquals(new String[] {"one"}, GMidlet.cnvToStringArray("one"));
        // A leading comma gives an empty first piece instead of being dropped.
        assertArrayEquals(new String[] {"", "a"}, GMidlet.cnvToStringArray(",a"));
    }
}
