/*
 * Holds another localized table with the same keys as the other tables: UI texts as String, help,
 * about and option labels as one-element String[], image names, and a seven-entry int[] palette.
 * Callers read values through typed getters that look up the key and cast, so a key read with the
 * wrong getter fails. The three color getters hand back copies of fixed palette ranges.
 */
package com.drareto.lang;

import com.drareto.generic.GMidlet;

import java.util.Hashtable;

public class ResourceGU extends Hashtable implements Resource {

	public ResourceGU() {
		store("unsubscribe", "સદસ્યતા રદ્દ કરો (Unsubscribe)");
		store("wait", "કૃપયા પ્રતીક્ષા કરો...");
		store("title", "દૈનિક સમાચાર");
		store("help", "મદદ");
		store("h1", new String[] { "વિગત" });
		store("h2", new String[] { "અસ્વીકરણ" });
		// The version line comes from GMidlet.version, between newlines.
		store("about1", new String[] { "દૈનિક સમાચાર\n" + GMidlet.version
				+ "\n" });
		store("about2", new String[] { "Visit us at www.newsportal.example\n"
				+ "Email: wireless@newsportal.example\n" + "(c) Newsportal.example\n" });
		store("h21",
				new String[] { "By running this application, you ensure that you have carefully read "
						+ "the application disclaimer, and you agree to it. While developing this application, "
						+ "we have taken utmost care. However, possibilities of "
						+ "errors/mistakes can not be denied. Users are not "
						+ "eligible for any legal action or claim, over this application. To the "
						+ "extent permitted by Law, Newsportal disclaims all the "
						+ "responsibilities regarding the usage, completeness & correctness of Content/Resources "
						+ "in this application \u2013 express or implied, "
						+ "statutory or otherwise." });
		store("oTitle", "Options");
		store("o1", new String[] { "Change Language" });
		store("o2", new String[] { "Exit" });
		store("error", "ત્રુટી");
		store("con_error","ડેટા પ્રાપ્ત કરવામાં અસમર્થ, કૃપયા થોડી વાર પછી પ્રયત્ન કરો");
		store("LoadingText", "લોડ થઈ રહ્યું છે");
		store("titleImage", "header");
		store("logoImage", "companyLogo");
		store("highLigth", "handImage");
		// Indices 0-1 are the top band, 2-4 the middle and 5-6 the bottom.
		store("GUIColor", new int[] { 0x6f0000, 0xffeebb, 0x791d00, 0xffffff, 0xaf5600,
				0xaf5600, 0xffffff });
	}

	/**
	 * counts the consecutive entries named prefix1, prefix2, ...
	 * 
	 */
	public final int countItems(final String lang) {
		// Counts consecutive numbered keys from 1; with "about", about1 and about2 exist and
		// about3 does not, so 2 is returned.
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
		// Same walk over numbered keys; "o" yields 2.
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
		// Fails with a null or cast error if the key is missing or holds a plain String.
		final String strArray[] = (String[]) lookup(str);
		return strArray[0];
	}

	/**
	 * returns the second element of the stored string array
	 * 
	 */
	public final String getSecondValue(final String str) {
		// Index 1 exists only in arrays of two or more elements; those stored here have one.
		final String strArray[] = (String[]) lookup(str);
		return strArray[1];
	}

	/**
	 * returns the third element of the stored string array as an int
	 * 
	 */
	public final int getIntValue(final String str) {
		final String strArray[] = (String[]) lookup(str);
		// Element 2 must parse as an int.
		return Integer.parseInt(strArray[2]);
	}

	public final int[] getTopColors() {
		final int[] tempArray = (int[]) lookup("GUIColor");
		// Copy of indices 0 and 1, so edits by the caller leave the table intact.
		final int[] temp = new int[2];
		System.arraycopy(tempArray,

		0, temp, 0, 2);
		return temp;
	}

	public final int[] getMidColors() {
		final int[] tempArray = (int[]) lookup("GUIColor");
		// Copy of indices 2 to 4.
		final int[] temp = new int[3];
		System.arraycopy(tempArray,

		2, temp, 0, 3);
		return temp;
	}

	public final int[] getBottomColors() {
		final int[] tempArray = (int[]) lookup("GUIColor");
		// Copy of indices 5 and 6.
		final int[] temp = new int[2];
		System.arraycopy(tempArray,

		5, temp, 0, 2);
		return temp;
	}

	public final Object lookup(final String str) {
		// Returns null when the key is absent.
		return super.get(str);
	}

	public final void store(final String key, final Object value) {
		// Hashtable forbids null keys and values; a repeated key replaces its value.
		super.put(key, value);
	}

}
