/*
 * Contract for a per-language table of UI strings, string arrays, counts of numbered keys and a
 * color palette in three bands.
 */
package com.drareto.lang;

public interface Resource {

	int countItems(String prefix);

	int countEntries(String prefix);

	String getFirstValue(String key);

	String getSecondValue(String key);

	int getIntValue(String key);

	int[] getTopColors();

	int[] getMidColors();

	int[] getBottomColors();

	Object lookup(String key);
	
	void store(String key, Object value);
	
}
