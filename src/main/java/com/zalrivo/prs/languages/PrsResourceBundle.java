/*
 * Keeps one language's resource bundle in static state. setResourceBundle picks the locale, makes
 * it the JVM default and loads the bundle. getString loads the bundle for the English starting
 * locale if nothing was set, and returns the key itself when a text is missing.
 */
package com.zalrivo.prs.languages;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The program's texts, from com/zalrivo/prs/languages/Res*.properties in the chosen language.
 */
public class PrsResourceBundle {

	public static final String BUNDLE_NAME = "com.zalrivo.prs.languages.Res";

	private static Locale locale = Locale.ENGLISH;
	private static ResourceBundle bundle;

	/**
	 * Sets the language from its stored form ("en", "en_US"); a blank one means the system language.
	 * The locale becomes the default, so the ResourceBundle.getBundle calls of the panels follow it.
	 */
	public static void setResourceBundle(String language) {
		if (language == null || language.trim().length() == 0) {
			locale = SupportedLocales.getSystemLocale();
		} else {
			// Example: "en_US" and "en-US" both give language en and country US. "fr" gives French
			// with no country, and any part after the second is ignored.
			String[] parts = language.trim().split("[_-]");
			locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		}
		Locale.setDefault(locale);
		// getBundle throws MissingResourceException to the caller when no Res bundle can be found
		// at all.
		bundle = ResourceBundle.getBundle(BUNDLE_NAME, locale);
	}

	/**
	 * The text for the key; a key with no text gives back the key itself.
	 */
	public static String getString(String key) {
		// Without an earlier setResourceBundle call, the English locale the field starts with is
		// used.
		if (bundle == null) {
			bundle = ResourceBundle.getBundle(BUNDLE_NAME, locale);
		}
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			// Returning the key puts a missing text on screen as its key instead of failing.
			return key;
		}
	}

	public static Locale getLocale() {
		return locale;
	}

	/**
	 * False for the languages whose script the chart font choices cannot show.
	 */
	public static boolean isWesternLocale() {
		String language = locale.getLanguage();
		// Only Chinese, Japanese and Korean count as non-western; every other language counts as
		// western.
		return !(language.equals("zh") || language.equals("ja") || language.equals("ko"));
	}
}
