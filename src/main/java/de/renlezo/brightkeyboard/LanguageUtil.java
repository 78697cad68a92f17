package de.renlezo.brightkeyboard;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Language and country names with their codes, taken from java.util.Locale, and the stored form
 * of a language, e.g. "de-DE" (the form AutoCorrectionDAO.POSSIBLE_LANGUAGES uses).
 */
public class LanguageUtil {

    /**
     * Sorted by the name in the device language, e.g. "German" -> "de".
     */
    public static Map<String, String> getLanguageNameToISO639Part1LanguageCodes() {
        Map<String, String> result = new TreeMap<>();
        for (String languageCode : Locale.getISOLanguages()) {
            result.put(new Locale(languageCode).getDisplayLanguage(), languageCode);
        }
        return result;
    }

    /**
     * Sorted by the name in the device language, e.g. "Germany" -> "DE".
     */
    public static Map<String, String> getCountryNameToISO3166Part1Alpha2CountryCodes() {
        Map<String, String> result = new TreeMap<>();
        for (String countryCode : Locale.getISOCountries()) {
            result.put(new Locale("", countryCode).getDisplayCountry(), countryCode);
        }
        return result;
    }

    /**
     * "de" and "DE" give "de-DE".
     */
    public static String encode(String iso639Part1LanguageCode, String iso3166Part1Alpha2CountryCode) {
        return iso639Part1LanguageCode.toLowerCase(Locale.ROOT) + "-" + iso3166Part1Alpha2CountryCode.toUpperCase(Locale.ROOT);
    }
}
