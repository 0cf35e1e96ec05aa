/*
 * Builds the English-labeled table: UI texts as String, help, about and option texts as
 * one-element String[], image names, and a seven-entry color palette as int[]. Getters fetch by
 * key through lookup and cast, so each key must be read with the getter that fits its stored type.
 * The color getters split the palette into bands of two, three and two.
 */
package com.drareto.lang;

import com.drareto.generic.GMidlet;

import java.util.Hashtable;

public class ResourceEN extends Hashtable implements Resource {

	public ResourceEN() {
		store("title", "News");
		store("unsubscribe", "Unsubscribe");
		store("wait", "Please wait...");
		store("help", "Help");
		store("h1", new String[] { "About" });
		store("h2", new String[] { "Disclaimer" });
		// The about text puts GMidlet.version on its own line.
		store("about1", new String[] { "News\n" + GMidlet.version + "\n" });
		store("about2", new String[] { "Visit us at www.newsportal.example\n"
				+ "Email: wireless@newsportal.example\n" + "(c) Newsportal.example\n" });
		store("h21", new String[] { "By running this application, you ensure that you have carefully read "
						+ "the application disclaimer, and you agree to it." +
						" While developing this application, we have taken utmost care." +
						" However, possibilities of errors/mistakes can not be denied." +
						" Users are not eligible for any legal action or claim," +
						" over this application. To the "
						+ "extent permitted by Law, Newsportal disclaims all the "
						+ "responsibilities regarding the usage, completeness & correctness of Content/Resources "
						+ "in this application \u2013 express or implied, " + "statutory or otherwise." });
		store("oTitle", "Options");
		store("o1", new String[] { "Change Language" });
		store("o2", new String[] { "Exit" });
		store("error", "Error");
		store("con_error", "Unable to process data, Please try after sometime.");
		store("LoadingText", "Loading");
		store("titleImage", "header");
		store("logoImage", "companyLogo");
		store("highLigth", "handImage");
		// Same palette as the other tables; indices 0-1, 2-4 and 5-6 feed the top, middle and
		// bottom getters.
		store("GUIColor", new int[] { 0x6f0000, 0xffeebb, 0x791d00, 0xffffff, 0xaf5600,
				0xaf5600, 0xffffff });
	}

	/**
	 * counts the consecutive entries named prefix1, prefix2, ...
	 * 
	 */
	public final int countItems(final String lang) {
		// Counts keys prefix1, prefix2, ... until the first gap; "h" finds h1 and h2 but no h3,
		// giving 2.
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
		// Same numbered-key walk; "o" gives 2 because o3 is absent.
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
	// Casts the stored value to String[]; an unknown key yields null and a plain String such as
	// "title" fails the cast.
	final String strArray[] = (String[]) lookup(str);
	return strArray[0];
	}

	/**
	 * returns the second element of the stored string array
	 * 
	 */
	public final String getSecondValue(final String str) {
	// The arrays stored in this table have one element, so this needs a key stored elsewhere with
	// two.
	final String strArray[] = (String[]) lookup(str);
	return strArray[1];
	}

	/**
	 * returns the third element of the stored string array as an int
	 * 
	 */
	public final int getIntValue(final String str) {
	final String strArray[] = (String[]) lookup(str);
	// Reads element 2 and parses it; non-digit text throws NumberFormatException.
	return Integer.parseInt(strArray[2]);
	}

	public final int[] getTopColors() {
		final int[] tempArray = (int[]) lookup("GUIColor");
		// Copies rather than returns the stored array, keeping the palette unchanged: {0x6f0000,
		// 0xffeebb}.
		final int[] temp = new int[2];
		System.arraycopy(tempArray,

		0, temp, 0, 2);
		return temp;
	}

	public final int[] getMidColors() {
		final int[] tempArray = (int[]) lookup("GUIColor");
		// Middle band, indices 2 to 4: {0x791d00, 0xffffff, 0xaf5600}.
		final int[] temp = new int[3];
		System.arraycopy(tempArray,

		2, temp, 0, 3);
		return temp;
	}

	public final int[] getBottomColors() {
		final int[] tempArray = (int[]) lookup("GUIColor");
		// Bottom band, indices 5 and 6: {0xaf5600, 0xffffff}.
		final int[] temp = new int[2];
		System.arraycopy(tempArray,

		5, temp, 0, 2);
		return temp;
	}

	public final Object lookup(final String str) {
		// Unknown keys return null.
		return super.get(str);
	}

	public final void store(final String key, final Object value) {
		// A null key or value throws, as Hashtable requires; storing an existing key overwrites
		// it.
		super.put(key, value);
	}
}
