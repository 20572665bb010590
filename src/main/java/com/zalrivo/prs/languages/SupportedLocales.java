/*
 * Captures the JVM's default locale once, on the first call to either method, so later default
 * changes do not move it, and matches it by language alone against the supported list.
 */
package com.zalrivo.prs.languages;

import java.util.Locale;

/**
 * The languages PRS has texts for, and the system language captured at start, before the
 * program's own language is made the default locale.
 */
public class SupportedLocales {

	public static final Locale[] LOCALES = { Locale.ENGLISH };

	private static Locale systemLocale;

	public static void initLocales() {
		if (systemLocale == null) {
			systemLocale = Locale.getDefault();
		}
	}

	/**
	 * The supported locale that best fits the system language, English when none does.
	 */
	public static Locale getSystemLocale() {
		initLocales();
		for (Locale locale : LOCALES) {
			// Only the language is compared, so fr_CA would match a French entry; any unlisted
			// language falls to English.
			if (locale.getLanguage().equals(systemLocale.getLanguage())) {
				return locale;
			}
		}
		return Locale.ENGLISH;
	}
}
