/*
 * Builds a per-language table of interface strings, one-element string arrays, image names and a
 * seven-entry colour array in the inherited Hashtable, with every entry written once by the
 * constructor. lookup returns raw values. The String[] getters cast and index an entry, and the
 * colour getters slice GUIColor into top, middle and bottom runs. countItems and countEntries
 * count numbered keys such as h1 and h2 to size a list.
 */
package com.drareto.lang;

import com.drareto.generic.GMidlet;

import java.util.Hashtable;

public class ResourceKN extends Hashtable implements Resource{

    public ResourceKN() {
        // This is stored as a plain String, so read it with lookup, because getFirstValue's
        // String[] cast would throw ClassCastException here.
        store("unsubscribe", "ಚಂದಾದಾರಿಕೆ ರದ್ದು ಮಾಡು (Unsubscribe)");
        store("wait", "ದಯವಿಟ್ಟು ನಿರೀಕ್ಷಿಸಿ...");
        store("title", "ದಿನ ಸುದ್ದಿ");
        store("help", "ಸಹಾಯ");
        // Only h1 and h2 form an unbroken run, so countItems("h") stops at the missing h3 and
        // returns 2, and h21 is never counted.
        store("h1", new String[]{"ಕುರಿತು"});
        store("h2", new String[]{"ನಿರಾಕರಿಸುವವರು"});
        // The concatenation runs at construction, so this entry holds whatever GMidlet.version was
        // when the object was built.
        store("about1", new String[]{"ದಿನ ಸುದ್ದಿ\n" + GMidlet.version + "\n"});
        store("about2", new String[]{"Visit us at www.newsportal.example\nEmail: mobile@newsportal.example\n(c) NewsPortal.example\n"});
        store("h21", new String[]{"By running this application, you ensure that you have carefully read the "
                + "application disclaimer, and you agree to it. While developing this application, we have taken "
                + "utmost care. However, possibilities of errors/mistakes can not be denied. "
                + "Users are not eligible for any legal action or claim, over this application. "
                + "To the extent permitted by Law, NewsPortal disclaims all the responsibilities "
                + "regarding the usage, completeness & correctness of Content/Resources in this "
                + "application – express or implied, statutory or otherwise."});
        store("oTitle", "Options");
        store("o1", new String[]{"Change Language"});
        store("o2", new String[]{"Exit"});
        store("error", "ದೋಷ");
        store("con_error", "ನಿಮ್ಮ ಮನವಿಯನ್ನು ಪ್ರಕ್ರಿಯಿಸಲಾಗುತ್ತಿಲ್ಲ, ದಯವಿಟ್ಟು ಮತ್ತೊಮ್ಮೆ ಪ್ರಯತ್ನಿಸಿ.");

        store("LoadingText", "ಹೊರೆ");
        store("titleImage", "header");
        store("logoImage", "companyLogo");
        store("highLigth", "handImage");
        // top (2), middle (3) and bottom (2) colours
        store("GUIColor",new int[]{0x6F0000,0xFFEEBB,0x791D00,0xFFFFFF,0xAF5600,0xAF5600,0xFFFFFF});
    }

    // counts the consecutive keys pfx1, pfx2, ...; 8 if every checked key exists
    public final int countItems(String pfx) {
        int cnt = 0;
        // The loop stops as soon as an index is missing; for "o" it sees o1 and o2, fails on o3
        // and returns 2.
        for (int i = 1; i <= this.size(); i++) {
            if (this.containsKey(pfx + i)) {
                cnt++;
            } else {
                return cnt;
            }
        }

        return 8;
    }

    // counts the consecutive keys pfx1, pfx2, ...; 3 if every checked key exists
    public final int countEntries(String pfx) {
        int cnt = 0;
        for (int i = 1; i <= this.size(); i++) {
            if (this.containsKey(pfx + i)) {
                cnt++;
            } else {
                return cnt;
            }
        }

        return 3;
    }

    public final String getFirstValue(String s) {
        String[] ar = (String[]) lookup(s);
        return ar[0];
    }

    public final String getSecondValue(String s) {
        String[] ar = (String[]) lookup(s);
        return ar[1];
    }

    public final int getIntValue(String s) {
        String[] ar = (String[]) lookup(s);
        // The third array element must exist and parse as an int, or this throws
        // ArrayIndexOutOfBoundsException or NumberFormatException.
        return Integer.parseInt(ar[2]);
    }

    public final int[] getTopColors() {
        int[] all = (int[]) lookup("GUIColor");
        int[] ar = new int[2];
        // Indices 0 and 1 are copied into a new two-element array, so edits by the caller never
        // reach the stored colours.
        System.arraycopy(all, 0, ar, 0, 2);
        return ar;
    }

    public final int[] getMidColors() {
        int[] all = (int[]) lookup("GUIColor");
        int[] ar = new int[3];
        System.arraycopy(all, 2, ar, 0, 3);
        return ar;
    }

    public final int[] getBottomColors() {
        int[] all = (int[]) lookup("GUIColor");
        int[] ar = new int[2];
        System.arraycopy(all, 5, ar, 0, 2);
        return ar;
    }

    public final Object lookup(String key) {
        return super.get(key);
    }

    public final void store(String key, Object value) {
        // A repeated key overwrites the earlier value, and Hashtable.put throws
        // NullPointerException for a null key or value.
        super.put(key, value);
    }
}
