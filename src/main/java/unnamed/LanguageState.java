/*
 * Holds the current language code in a static field that LanguageStore loads and saves; it is
 * empty until then.
 */
package unnamed;

public final class LanguageState {

    public static String languageCode = "";

}
