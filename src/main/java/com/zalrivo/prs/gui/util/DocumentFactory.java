/*
 * Builds Swing text documents, and a document filter, that check each edit against the whole text
 * that would result before it reaches the field. MaxLengthDocument and NumericDocument do this in
 * insertString by splicing the new text into a copy of the current text and passing the edit on
 * only when the check holds. Subclasses of MaxLengthDocument narrow the check by overriding
 * accepts. The uppercase filter works on replace instead, so it also covers pasting over a
 * selection. Removing text is not checked.
 */
package com.zalrivo.prs.gui.util;

import com.zalrivo.prs.languages.PrsResourceBundle;

import java.text.DecimalFormatSymbols;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.PlainDocument;

/**
 * Documents for text fields that take only what the field is for. Text that does not fit is
 * refused as a whole, so the field keeps what it had.
 */
public class DocumentFactory {

	/**
	 * Letters, digits and spaces, at most maxLength of them (answers, key names).
	 */
	public static PlainDocument getAlphaNumericDocument(int maxLength) {
		return new MaxLengthDocument(maxLength) {
			protected boolean accepts(String text) {
				// \p{L} and \p{N} match letters and digits of any script, so accented and
				// non-Latin answers pass.
				return text.matches("[\\p{L}\\p{N} ]*");
			}
		};
	}

	public static MaxLengthDocument getMaxLengthDocument(int maxLength) {
		return new MaxLengthDocument(maxLength);
	}

	/**
	 * A number between min and max, as the locale writes it (e.g. "-1,234.5"), or the word for
	 * Any or None.
	 */
	public static NumericDocument geNumericDocument(double min, double max) {
		return new NumericDocument(min, max);
	}

	/**
	 * A filter that turns what is typed into upper case and keeps at most maxLength characters.
	 */
	public static DocumentFilter getUppercaseDocumentFilter(final int maxLength) {
		return new DocumentFilter() {
			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
				// Routed through replace with nothing replaced, so typing and pasting share one
				// length check and one case change.
				replace(fb, offset, 0, text, attr);
			}

			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
				// A null replacement counts as empty, which still lets a selection be deleted.
				String upper = text == null ? "" : text.toUpperCase();
				// The text after the edit must fit: with "AB" in a field of at most 3, pasting
				// "cd" gives 2 - 0 + 2 = 4 and is refused whole.
				if (fb.getDocument().getLength() - length + upper.length() <= maxLength) {
					fb.replace(offset, length, upper, attrs);
				}
			}
		};
	}

	/**
	 * Text of at most a set number of characters.
	 */
	public static class MaxLengthDocument extends PlainDocument {

		private int maxNumCharacters;

		public MaxLengthDocument(int maxNumCharacters) {
			this.maxNumCharacters = maxNumCharacters;
		}

		/**
		 * Applies to later insertions only; text already longer than the new limit stays.
		 */
		public void setMaxNumCaharacters(int maxNumCharacters) {
			this.maxNumCharacters = maxNumCharacters;
		}

		public void insertString(int offset, String text, AttributeSet attr) throws BadLocationException {
			if (text == null) {
				return;
			}
			String result = getText(0, getLength());
			// offset is where the field inserts, so "AC" with "B" at offset 1 gives "ABC".
			result = result.substring(0, offset) + text + result.substring(offset);
			if (result.length() <= maxNumCharacters && accepts(result)) {
				super.insertString(offset, text, attr);
			}
		}

		/**
		 * Whether the whole text the field would hold is allowed.
		 */
		protected boolean accepts(String text) {
			return true;
		}
	}

	/**
	 * The answer of a short answer question: letters, digits and spaces.
	 */
	public static class ShortAnswerDocument extends MaxLengthDocument {

		public ShortAnswerDocument(int maxNumCharacters) {
			super(maxNumCharacters);
		}

		protected boolean accepts(String text) {
			return text.matches("[\\p{L}\\p{N} ]*");
		}
	}

	/**
	 * A number in a range, while it is being typed, or the word for Any or None.
	 */
	public static class NumericDocument extends PlainDocument {

		private final double min;
		private final double max;

		public NumericDocument(double min, double max) {
			this.min = min;
			this.max = max;
		}

		public void insertString(int offset, String text, AttributeSet attr) throws BadLocationException {
			if (text == null) {
				return;
			}
			String result = getText(0, getLength());
			result = result.substring(0, offset) + text + result.substring(offset);
			if (accepts(result)) {
				super.insertString(offset, text, attr);
			}
		}

		boolean accepts(String text) {
			// A non-empty start of either word, in any case, passes, so the word can be typed
			// letter by letter.
			if (isWordStart(text, PrsResourceBundle.getString("GLOBAL_ANY"))
					|| isWordStart(text, PrsResourceBundle.getString("GLOBAL_NONE"))) {
				return true;
			}
			DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
			// The default locale's separators are normalised: in a locale that writes "1.234,5",
			// the grouping dots are removed and the comma becomes a point, giving "1234.5".
			String plain = text.replace(String.valueOf(symbols.getGroupingSeparator()), "")
					.replace(symbols.getDecimalSeparator(), '.');
			if (!plain.matches("-?\\d*\\.?\\d*")) {
				return false;
			}
			// A lone minus, a lone point or empty text cannot be parsed yet, but may still become
			// a number.
			if (plain.matches("-?\\.?")) {
				return true; // a number just begun
			}
			// The pattern above leaves only parsable forms such as "12." or ".5".
			double value = Double.parseDouble(plain);
			return value >= min && value <= max;
		}

		private static boolean isWordStart(String text, String word) {
			return text.length() > 0 && text.length() <= word.length()
					&& word.substring(0, text.length()).equalsIgnoreCase(text);
		}
	}
}
