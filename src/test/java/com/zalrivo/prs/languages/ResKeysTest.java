/*
 * Reads every .java file under src/main/java as text, collects the keys named with a literal
 * string argument, and asserts that the Res bundle gives a text for each one.
 */
package com.zalrivo.prs.languages;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Every text key the sources name has a text in Res.properties: the getString("KEY") calls (of
 * PrsResourceBundle and of the ResourceBundle the panels read), setI18nText/setI18nToolTip("KEY"),
 * and the keys the enums give to PrsResourceBundle.getString.
 */
public class ResKeysTest {

	/**
	 * Matches one literal argument only, so calls with a variable or a second argument are not
	 * checked. Group 1 catches a UIDefaultsLookup prefix so those calls can be skipped:
	 * getString("OK") gives OK, and UIDefaultsLookup.getString("OK") gives nothing.
	 */
	private static final Pattern CALL = Pattern.compile(
			"(UIDefaultsLookup\\s*\\.\\s*)?(?:getString|setI18nText|setI18nToolTip)\\s*\\(\\s*\"([^\"]+)\"\\s*\\)");
	/**
	 * Matches an upper-case constant opening a line with one upper-case string argument:
	 * YES("YES_LABEL"), gives YES_LABEL.
	 */
	private static final Pattern ENUM_KEY = Pattern.compile("(?m)^\\s*[A-Z][A-Z0-9_]*\\s*\\(\\s*\"([A-Z][A-Z0-9_]*)\"\\s*\\)");

	@Test
	public void everyKeyTheCodeNamesHasAText() throws Exception {
		TreeSet<String> keys = new TreeSet<String>();
		for (File file : javaFiles(new File("src/main/java"), new ArrayList<File>())) {
			// ISO-8859-1 maps every byte to a character, so any file reads whatever its encoding.
			// Block comments and whole-line // comments are dropped, so keys in commented-out code
			// are not counted. A // after code on the same line stays.
			String source = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1)
					.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("(?m)^\\s*//.*$", "");
			Matcher m = CALL.matcher(source);
			while (m.find()) {
				if (m.group(1) == null) {
					keys.add(m.group(2));
				}
			}
			// Every such constant line in the file is taken, including those of enums that never
			// pass their argument to PrsResourceBundle.
			if (source.contains("enum ") && source.contains("PrsResourceBundle.getString(")) {
				m = ENUM_KEY.matcher(source);
				while (m.find()) {
					keys.add(m.group(1));
				}
			}
		}
		// Fails a scan that found next to nothing, for instance from the wrong working directory,
		// instead of passing with no keys.
		assertTrue(keys.size() > 500);
		// getBundle uses the default locale, so a key found only in a locale file for that locale
		// also passes.
		ResourceBundle bundle = ResourceBundle.getBundle("com.zalrivo.prs.languages.Res");
		List<String> missing = new ArrayList<String>();
		for (String key : keys) {
			try {
				bundle.getString(key);
			} catch (MissingResourceException e) {
				missing.add(key);
			}
		}
		// The keys come from a TreeSet, so the failure lists missing keys sorted.
		assertTrue("keys without a text: " + missing, missing.isEmpty());
	}

	private static List<File> javaFiles(File dir, List<File> files) {
		// listFiles gives null for a missing directory, so the test must run from the project
		// root.
		for (File file : dir.listFiles()) {
			if (file.isDirectory()) {
				javaFiles(file, files);
			} else if (file.getName().endsWith(".java")) {
				files.add(file);
			}
		}
		return files;
	}
}
