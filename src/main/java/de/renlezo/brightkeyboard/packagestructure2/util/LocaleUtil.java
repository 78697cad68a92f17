/*
 * Picks a language-region tag for the default locale from its three-letter ISO language and
 * country codes; the first match wins and en-US is the fallback. Language and country tests are
 * interleaved, so order matters: a German-language locale in the USA gets de-DE, while a
 * Spanish-language one there gets en-US. Both three-letter variants are tested for French, Czech,
 * Persian and Romanian.
 */
package de.renlezo.brightkeyboard.packagestructure2.util;

import java.util.Locale;

public class LocaleUtil {

	public static String getDefaultCustomKeyboardLanguage() {
		String language = Locale.getDefault().getISO3Language();
		String country = Locale.getDefault().getISO3Country();

		if ("deu".equals(language)) {
			return "de-DE";
		}
		// Checked before every language but German, so any other USA locale yields en-US.
		if ("USA".equals(country)) {
			return "en-US";
		}
		if ("fra".equals(language)) {
			return "fr-FR";
		}
		if ("fre".equals(language)) {
			return "fr-FR";
		}
		if ("ITA".equals(country)) {
			return "it-IT";
		}
		if ("GBR".equals(country)) {
			return "en-GB";
		}
		if ("cze".equals(language)) {
			return "cs-CZ";
		}
		if ("ces".equals(language)) {
			return "cs-CZ";
		}
		if ("dan".equals(language)) {
			return "da-DK";
		}
		if ("spa".equals(language)) {
			return "es-ES";
		}
		if ("fas".equals(language)) {
			return "fa-IR";
		}
		if ("per".equals(language)) {
			return "fa-IR";
		}
		if ("rus".equals(language)) {
			return "ru-RU";
		}
		if ("eng".equals(language)) {
			return "en-US";
		}
		if ("ita".equals(language)) {
			return "it-IT";
		}
		if ("hrv".equals(language)) {
			return "hr-HR";
		}
		if ("pol".equals(language)) {
			return "pl-PL";
		}
		if ("por".equals(language)) {
			return "pt-PT";
		}
		if ("ron".equals(language)) {
			return "ro-RO";
		}
		if ("rum".equals(language)) {
			return "ro-RO";
		}
		if ("swe".equals(language)) {
			return "sv-SE";
		}
		if ("tur".equals(language)) {
			return "tr-TR";
		}
		return "en-US";
	}

}
