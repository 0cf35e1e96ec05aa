/*
 * Holds one set of screen texts, image names and a seven-colour palette inside the Hashtable it
 * extends. All entries are written once by the constructor via store and read back through lookup.
 * The typed getters cast what lookup returns to String[] or int[], so a key must be read with the
 * getter matching how it was stored. The palette is handed out in three copied slices: two top
 * colours, three middle ones and two bottom ones.
 */
package com.drareto.lang;

import com.drareto.generic.GMidlet;

import java.util.Hashtable;

public class ResourceTG extends Hashtable implements Resource {

    public ResourceTG() {


        store("unsubscribe", "\u0c1a\u0c02\u0c26\u0c3e\u0c15\u0c1f\u0c4d\u0c1f\u0c28\u0c3f (Unsubscribe)");


        store("title", "\u0c30\u0c4b\u0c1c\u0c42 \u0c35\u0c3e\u0c30\u0c4d\u0c24\u0c32\u0c41");
        store("wait", "\u0c26\u0c2f\u0c1a\u0c47\u0c38\u0c3f \u0c35\u0c47\u0c1a\u0c3f \u0c09\u0c02\u0c21\u0c02\u0c21\u0c3f...");
        store("help", "\u0c38\u0c3e\u0c2f\u0c02");
        store("h1", new String[]{"\u0c35\u0c3f\u0c35\u0c30\u0c23"});
        store("h2", new String[]{"\u0c28\u0c3f\u0c30\u0c3e\u0c15\u0c30\u0c23"});
        // The version string is concatenated at construction time; a later change to
        // GMidlet.version does not reach this entry.
        store("about1", new String[]{"\u0c30\u0c4b\u0c1c\u0c42 \u0c35\u0c3e\u0c30\u0c4d\u0c24\u0c32\u0c41\n" + GMidlet.version + "\n"});
        store("about2", new String[]{"Visit us at www.newsportal.example\nEmail: wireless@newsportal.example\n(c) NewsPortal\n"});
        store("h21", new String[]{"By running this application, you ensure that you have carefully read the application disclaimer, and you agree to it. While developing this application, we have taken utmost care. However, possibilities of errors/mistakes can not be denied. Users are not eligible for any legal action or claim, over this application. To the extent permitted by Law, NewsPortal disclaims all the responsibilities regarding the usage, completeness & correctness of Content/Resources in this application \u2013 express or implied, statutory or otherwise."});
        
        store("oTitle", "Options");
        // With o1 and o2 present and no o3, countItems("o") scans o1, o2, misses o3 and returns 2.
        store("o1", new String[]{"Change Language"});
        store("o2", new String[]{"Exit"});
        store("error", "\u0c38\u0c2e\u0c38\u0c4d\u0c2f");
        store("con_error", "\u0c2e\u0c40 \u0c05\u0c2d\u0c4d\u0c2f\u0c30\u0c4d\u0c25\u0c28\u0c28\u0c41 \u0c2a\u0c30\u0c3f\u0c36\u0c40\u0c32\u0c3f\u0c02\u0c1a\u0c32\u0c47\u0c15\u0c2a\u0c4b\u0c24\u0c41\u0c28\u0c4d\u0c28\u0c3e\u0c02, \u0c26\u0c2f\u0c1a\u0c47\u0c38\u0c3f \u0c2e\u0c33\u0c4d\u0c32\u0c40 \u0c2a\u0c4d\u0c30\u0c2f\u0c24\u0c4d\u0c28\u0c3f\u0c02\u0c1a\u0c02\u0c21\u0c3f.");
        store("LoadingText", "\u0c32\u0c4b\u0c21\u0c3f\u0c02\u0c17\u0c4d\u200c");

        store("titleImage", "header");
        store("logoImage", "companyLogo");
        store("highLigth", "handImage");

        // Entry order is the contract with the colour getters: slices start at indices 0, 2 and 5,
        // and the last slice reads up to index 6.
        store("GUIColor", new int[]{0x6f0000, 0xffeebb, 0x791d00,0xffffff, 0xaf5600,0xaf5600, 0xffffff});
    }

    // Number of consecutive keys s1, s2, ... present; 8 if the scan never finds a gap
    public final int countItems(String s) {
        int i;
        // The scan stops at size(), 19 entries once constructed; if the table is emptied the loop
        // is skipped and 8 comes back rather than 0.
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
     * Expects a String[] under s; a key holding a String or an int[] fails with
     * ClassCastException.
     */
    public final String getFirstValue(String s) {
        return ((String[]) lookup(s))[0];
    }
    /**
     * Only valid for arrays with at least two elements; shorter ones throw
     * ArrayIndexOutOfBoundsException.
     */
    public final String getSecondValue(String s) {
        return ((String[]) lookup(s))[1];
    }
    public final int getIntValue(String s) {
        return Integer.parseInt(((String[]) lookup(s))[2]);
    }
    public final int[] getTopColors() {
        int rgbInput[] = (int[]) lookup("GUIColor");
        int rgbOutput[] = new int[2];
        System.arraycopy(rgbInput, 0, rgbOutput, 0, 2);
        return rgbOutput;
    }
    /**
     * Copies indices 2, 3 and 4, giving {0x791d00, 0xffffff, 0xaf5600} for the stored palette.
     */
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

    /**
     * Hashtable.get gives null for an absent key, which the casting getters then turn into a
     * NullPointerException.
     */
    public final Object lookup(String key) {
        return super.get(key);
    }

    public final void store(String key, Object value) {
        super.put(key, value);
    }
}
