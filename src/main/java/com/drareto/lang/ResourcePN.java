/*
 * Serves a fixed set of display strings, image names and a seven-entry colour list, all kept in
 * the inherited Hashtable. The constructor fills every entry once through store. Readers then go
 * through lookup, either directly or via the typed getters, which cast the stored Object to the
 * shape they expect. Values come as String, String[] or int[], so each getter works only on keys
 * stored in its shape. The three colour getters each copy one slice of GUIColor.
 */
package com.drareto.lang;

import com.drareto.generic.GMidlet;

import java.util.Hashtable;

public class ResourcePN extends Hashtable implements Resource {

    public ResourcePN() {


        store("unsubscribe", "\u0a2e\u0a48\u0a02\u0a2c\u0a30\u0a36\u0a3f\u0a2a \u0a30\u0a71\u0a26 \u0a15\u0a30\u0a4b (Unsubscribe)");


        store("title", "\u0a26\u0a48\u0a28\u0a3f\u0a15 \u0a16\u0a2c\u0a30\u0a3e\u0a02");
        store("wait", "\u0a15\u0a3f\u0a30\u0a2a\u0a3e \u0a15\u0a30\u0a15\u0a47 \u0a09\u0a21\u0a40\u0a15 \u0a15\u0a30\u0a4b...");
        store("help", "\u0a2e\u0a26\u0a26");
        // Wrapping single texts in arrays lets getFirstValue read them; countItems("h") finds h1
        // and h2, stops at the missing h3 and so never reaches h21.
        store("h1", new String[]{"\u0a35\u0a3f\u0a35\u0a30\u0a28"});
        store("h2", new String[]{"\u0a05\u0a38\u0a35\u0a40\u0a15\u0a30\u0a28"});
        // GMidlet.version is read once here, so the about text keeps the value it had when this
        // object was built.
        store("about1", new String[]{"\u0a26\u0a48\u0a28\u0a3f\u0a15 \u0a16\u0a2c\u0a30\u0a3e\u0a02\n" + GMidlet.version + "\n"});
        store("about2", new String[]{"Visit us at www.newsportal.example\nEmail: wireless@newsportal.example\n(c) NewsPortal\n"});
        store("h21", new String[]{"By running this application, you ensure that you have carefully read the application disclaimer, and you agree to it. While developing this application, we have taken utmost care. However, possibilities of errors/mistakes can not be denied. Users are not eligible for any legal action or claim, over this application. To the extent permitted by Law, NewsPortal disclaims all the responsibilities regarding the usage, completeness & correctness of Content/Resources in this application \u2013 express or implied, statutory or otherwise."});
        
        store("oTitle", "Options");
        store("o1", new String[]{"Change Language"});
        store("o2", new String[]{"Exit"});
        store("error", "\u0a24\u0a30\u0a41\u0a1f\u0a3f");
        store("con_error", "\u0a21\u0a47\u0a1f\u0a3e \u0a2a\u0a4d\u0a30\u0a3e\u0a2a\u0a24 \u0a15\u0a30\u0a28 \u0a35\u0a3f\u0a71\u0a1a \u0a05\u0a38\u0a2e\u0a30\u0a25, \u0a15\u0a3f\u0a30\u0a2a\u0a3e \u0a15\u0a30\u0a15\u0a47 \u0a25\u0a4b\u0a5c\u0a40 \u0a26\u0a47\u0a30 \u0a2c\u0a3e\u0a05\u0a26 \u0a15\u0a4b\u0a36\u0a3f\u0a36 \u0a15\u0a30\u0a4b.");
        store("LoadingText", "\u0a32\u0a4b\u0a21 \u0a15\u0a30 \u0a30\u0a3f\u0a39\u0a3e");

        // These entries are plain name strings, not loaded images; callers must spell the key
        // highLigth exactly as stored.
        store("titleImage", "header");
        store("logoImage", "companyLogo");
        store("highLigth", "handImage");

        // Indices 0-1 feed getTopColors, 2-4 getMidColors and 5-6 getBottomColors, so fewer than
        // seven entries would make those copies throw ArrayIndexOutOfBoundsException.
        store("GUIColor", new int[]{0x6f0000, 0xffeebb, 0x791d00,0xffffff, 0xaf5600,0xaf5600, 0xffffff});
        
    }

    // Number of consecutive keys s1, s2, ... present; 8 if the scan never finds a gap
    public final int countItems(String s) {
        int i;
        // Bounded by size(), which is 19 after construction; on an empty table the body never runs
        // and the fallback is returned instead of 0.
        for (i = 1; i <= size(); i++) {
            if (!containsKey(s + i)) {
                return i - 1;
            }
        }
        return 8;
    }
    // Number of consecutive keys s1, s2, ... present; 3 if the scan never finds a gap
    public final int countEntries(String s) {
        int i;
        for (i = 1; i <= size(); i++) {
            if (!containsKey(s + i)) {
                return i - 1;
            }
        }
        return 3;
    }

    /**
     * A missing key makes lookup return null and this line throw NullPointerException; a plain
     * String value throws ClassCastException.
     */
    public final String getFirstValue(String s) {
        return ((String[]) lookup(s))[0];
    }
    public final String getSecondValue(String s) {
        return ((String[]) lookup(s))[1];
    }
    /**
     * Parses element 2 as a decimal int, so the array needs three elements and a numeric third
     * one, or NumberFormatException follows.
     */
    public final int getIntValue(String s) {
        return Integer.parseInt(((String[]) lookup(s))[2]);
    }
    /**
     * With the stored palette this yields {0x6f0000, 0xffeebb}; a new array is built each call, so
     * callers can alter it without touching GUIColor.
     */
    public final int[] getTopColors() {
        int rgbInput[] = (int[]) lookup("GUIColor");
        int rgbOutput[] = new int[2];
        System.arraycopy(rgbInput, 0, rgbOutput, 0, 2);
        return rgbOutput;
    }
    public final int[] getMidColors() {
        int rgbInput[] = (int[]) lookup("GUIColor");
        int rgbOutput[] = new int[3];
        System.arraycopy(rgbInput, 2, rgbOutput, 0, 3);
        return rgbOutput;
    }
    public final int[] getBottomColors() {
        int rgbInput[] = (int[]) lookup("GUIColor");
        int rgbOutput[] = new int[2];
        System.arraycopy(rgbInput, 5, rgbOutput, 0, 2);
        return rgbOutput;
    }

    public final Object lookup(String key) {
        return super.get(key);
    }

    /**
     * Hashtable.put replaces any earlier value under the same key and throws NullPointerException
     * for a null key or value.
     */
    public final void store(String key, Object value) {
        super.put(key, value);
    }
}
