package com.drareto.lang;

/**
 * Localized strings, string arrays and GUI colors, looked up by string key.
 */
public interface Resource {

	int countItems(String data);

	int countEntries(String data);

	String getFirstValue(String data);

	String getSecondValue(String data);

	int getIntValue(String data);

	int[] getTopColors();

	int[] getMidColors();

	int[] getBottomColors();

	Object lookup(String data);
	
	void store(String data,Object data1);
	
}
