/*
 * Provides a fixed table of UI text, image names and colours through the Hashtable it extends. The
 * constructor loads every key once with store; after that lookup and the typed getters only read.
 * Each getter casts the raw value to String[] or int[] and indexes into it, so the key's stored
 * shape and length decide whether the call succeeds. GUIColor is the one shared palette, and the
 * three colour getters split it into top, middle and bottom parts without changing the stored
 * array.
 */
package com.drareto.lang;

import com.drareto.generic.GMidlet;

import java.util.Hashtable;

public class ResourceTM extends Hashtable implements Resource {

    public ResourceTM() {


        store("unsubscribe", "\u0b9a\u0ba8\u0bcd\u0ba4\u0bbe \u0bb5\u0bbf\u0bb2\u0b95\u0bc1 (Unsubscribe)");


        store("title", "\u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bbf\u0b95\u0bb3\u0bcd");
        store("wait", "\u0b95\u0bbe\u0ba4\u0bcd\u0ba4\u0bbf\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd...");
        store("help", "\u0b89\u0ba4\u0bb5\u0bbf");
        // One-element arrays suit getFirstValue but not getSecondValue or getIntValue, which need
        // indices 1 and 2.
        store("h1", new String[]{"\u0baa\u0bb1\u0bcd\u0bb1\u0bbf"});
        store("h2", new String[]{"\u0b89\u0bb0\u0bbf\u0bae\u0bc8 \u0b95\u0bc8\u0ba4\u0bc1\u0bb1\u0baa\u0bcd\u0baa\u0bc1"});
        store("about1", new String[]{"\u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bbf\u0b95\u0bb3\u0bcd\n" + GMidlet.version + "\n"});
        store("about2", new String[]{"Visit us at www.newsportal.example\nEmail: wireless@newsportal.example\n(c) NewsPortal\n"});
        store("h21", new String[]{"By running this application, you ensure that you have carefully read the application disclaimer, and you agree to it. While developing this application, we have taken utmost care. However, possibilities of errors/mistakes can not be denied. Users are not eligible for any legal action or claim, over this application. To the extent permitted by Law, NewsPortal disclaims all the responsibilities regarding the usage, completeness & correctness of Content/Resources in this application \u2013 express or implied, statutory or otherwise."});
        
        store("oTitle", "Options");
        store("o1", new String[]{"Change Language"});
        // countEntries("o") walks o1, o2, finds no o3 and returns 2; a gap anywhere ends the count
        // there.
        store("o2", new String[]{"Exit"});
        store("error", "\u0baa\u0bbf\u0bb4\u0bc8");
        store("con_error", "\u0b95\u0bcb\u0bb0\u0bb2\u0bc8 \u0b9a\u0bc6\u0baf\u0bb2\u0bbe\u0b95\u0bcd\u0b95 \u0b87\u0baf\u0bb2\u0bb5\u0bbf\u0bb2\u0bcd\u0bb2\u0bc8, \u0ba4\u0baf\u0bb5\u0bc1\u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bc1 \u0bae\u0bc0\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bcd \u0bae\u0bc1\u0baf\u0bb1\u0bcd\u0b9a\u0bbf\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd.");
        store("LoadingText", "\u0ba8\u0bbf\u0ba9\u0bc8\u0bb5\u0bc7\u0bb1\u0bc1\u0b95\u0bbf\u0bb1\u0ba4\u0bc1, \u0b95\u0bbe\u0ba4\u0bcd\u0ba4\u0bbf\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd.");

        store("titleImage", "header");
        store("logoImage", "companyLogo");
        // Stored as bare names; the key highLigth has to be used with exactly this spelling, since
        // Hashtable matches keys by equals.
        store("highLigth", "handImage");

        // Seven entries: getTopColors takes 0-1, getMidColors 2-4, getBottomColors 5-6; removing
        // any would break the fixed-offset copies.
        store("GUIColor", new int[]{0x6f0000, 0xffeebb, 0x791d00,0xffffff, 0xaf5600,0xaf5600, 0xffffff});
    }

    // Number of consecutive keys s1, s2, ... present; 8 if the scan never finds a gap
    public final int countItems(String s) {
        int i;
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
        // Never scans past size(), 19 after the constructor; with no entries at all the loop is
        // skipped and 3 is returned, not 0.
        for (i = 1; i <= size(); i++) {
            if (!containsKey(s + i)) {
                return i - 1;
            }
        }
        return 3;
    }

    public final String getFirstValue(String s) {
        return ((String[]) lookup(s))[0];
    }
    public final String getSecondValue(String s) {
        return ((String[]) lookup(s))[1];
    }
    /**
     * Integer.parseInt needs a decimal third element; text there throws NumberFormatException, a
     * shorter array ArrayIndexOutOfBoundsException.
     */
    public final int getIntValue(String s) {
        return Integer.parseInt(((String[]) lookup(s))[2]);
    }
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
    /**
     * Copies indices 5 and 6, so the stored palette yields {0xaf5600, 0xffffff}; each call gets
     * its own new array.
     */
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
     * A repeated key overwrites the earlier value; Hashtable.put rejects null keys and values with
     * NullPointerException.
     */
    public final void store(String key, Object value) {
        super.put(key, value);
    }
}
