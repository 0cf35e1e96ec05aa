/*
 * Fills a Hashtable with one language's UI texts, image names and a seven-entry color palette, and
 * serves them by key. Plain texts are stored as String, help, about and option texts as
 * one-element String[], and the palette as int[]. Each getter fetches through lookup and casts, so
 * a key must be read with the getter matching its stored type.
 */
package com.drareto.lang;

import com.drareto.generic.GMidlet;

import java.util.Hashtable;

public class ResourceBN extends Hashtable implements Resource {

	/**
	 * Keys are shared with the other tables so screens can switch tables without changing key
	 * names.
	 */
	public ResourceBN() {
		store("unsubscribe", "সদস্যতা রদ করুন৷ (Unsubscribe)");
		store("title", "দিনের খবর");
		store("wait", "\u09a6\u09df\u09be \u0995\u09b0\u09c7 \u09aa\u09cd\u09b0\u09a4\u09c0\u0995\u09cd\u09b7\u09be \u0995\u09b0\u09c1\u09a8...");
		store("help", "সাহায্য");
		store("h1", new String[] { "\u09b8\u09ae\u09cd\u09ac\u09a8\u09cd\u09a7\u09c0\u09df" });
		store("h2", new String[] { "অস্বীকরণ" });
		// Appends GMidlet.version on its own line.
		store("about1", new String[] { "\u0926\u0948\u0928\u093f\u0915 \u0938\u092e\u093e\u091a\u093e\u0930\n" + GMidlet.version
				+ "\n" });
		store("about2", new String[] { "Visit us at www.newsportal.example\n"
				+ "Email: wireless@newsportal.example\n" + "(c) Newsportal.example\n" });
		store("h21", new String[] { "By running this application, you ensure that you have carefully read "
						+ "the application disclaimer, and you agree to it. While developing this application, "
						+ "we have taken utmost care. However, possibilities of "
						+ "errors/mistakes can not be denied. Users are not "
						+ "eligible for any legal action or claim, over this application. To the "
						+ "extent permitted by Law, Newsportal disclaims all the "
						+ "responsibilities regarding the usage, completeness & correctness of Content/Resources "
						+ "in this application \u2013 express or implied, " + "statutory or otherwise." });
		store("oTitle", "Options");
		store("o1", new String[] { "Change Language" });
		store("o2", new String[] { "Exit" });
		store("error", "ভুল");
		store("con_error", "ডাটা প্রাপ্ত করতে অসমর্থ, কৃপা করে একটু পরে চেষ্টা করুন৷");
		store("LoadingText", "লোডিং");
		store("titleImage", "header");
		store("logoImage", "companyLogo");
		store("highLigth", "handImage");
		// Indices 0-1 form the top band, 2-4 the middle and 5-6 the bottom; the color getters copy
		// those ranges.
		store("GUIColor", new int[] { 0x6f0000, 0xffeebb, 0x791d00, 0xffffff, 0xaf5600,
				0xaf5600, 0xffffff });
	}

	/**
	 * counts the consecutive entries named prefix1, prefix2, ...
	 * 
	 */
	public final int countItems(final String lang) {
		// Walks prefix1, prefix2 and so on while each key exists; with "o", o1 and o2 exist and o3
		// does not, so 2 is returned.
		int count = 0;
		String s = "";
		for (int i = 1; i <= size(); i++) {
			s = lang + i;
			if (containsKey(s)) {
				count++;
			} else {
				return count;
			}
		}
		return 8;
	}

	/**
	 * counts the consecutive entries named prefix1, prefix2, ...
	 * 
	 */
	public final int countEntries(final String lang) {
		// Same walk as countItems: with "about", about1 and about2 exist, so 2 is returned.
		int count = 0;
		String s = "";
		for (int i = 1; i <= size(); i++) {
			s = lang + i;
			if (containsKey(s)) {
				count++;
			} else {
				return count;
			}
		}
		return 3;
	}

	/**
	 * returns the first element of the stored string array
	 * 
	 */
	public final String getFirstValue(final String str) {
		// A missing key gives null and a plain String entry fails the cast; the arrays stored here
		// hold one element.
		final String strArray[] = (String[]) lookup(str);
		return strArray[0];
	}

	/**
	 * returns the second element of the stored string array
	 * 
	 */
	public final String getSecondValue(final String str) {
		// Needs an array of at least two elements; the arrays stored here hold one.
		final String strArray[] = (String[]) lookup(str);
		return strArray[1];
	}

	/**
	 * returns the third element of the stored string array as an int
	 * 
	 */
	public final int getIntValue(final String str) {
		// Element 2 must hold decimal digits, or parseInt throws.
		final String strArray[] = (String[]) lookup(str);
		return Integer.parseInt(strArray[2]);
	}

	public final int[] getTopColors() {
		final int[] tempArray = (int[]) lookup("GUIColor");
		// Returns a fresh copy so callers cannot change the stored palette; here it is {0x6f0000,
		// 0xffeebb}.
		final int[] temp = new int[2];
		System.arraycopy(tempArray,

		0, temp, 0, 2);
		return temp;
	}

	public final int[] getMidColors() {
		final int[] tempArray = (int[]) lookup("GUIColor");
		// Copies indices 2 to 4 into a new three-entry array.
		final int[] temp = new int[3];
		System.arraycopy(tempArray,

		2, temp, 0, 3);
		return temp;
	}

	public final int[] getBottomColors() {
		final int[] tempArray = (int[]) lookup("GUIColor");
		// Copies indices 5 and 6 into a new array.
		final int[] temp = new int[2];
		System.arraycopy(tempArray,

		5, temp, 0, 2);
		return temp;
	}

	public final Object lookup(final String str) {
		// Returns null for an unknown key; a null key throws.
		return super.get(str);
	}

	public final void store(final String key, final Object value) {
		// Hashtable rejects a null key or value, and a repeated key replaces the old value.
		super.put(key, value);
	}

}
