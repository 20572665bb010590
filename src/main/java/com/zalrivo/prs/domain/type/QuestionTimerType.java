/*
 * Lists the fixed countdown lengths, each held as a second count that the get methods split into
 * hours, minutes and seconds for the label. myValueOf maps any stored or sent form back to a
 * constant, falling back to SIXTY.
 */
package com.zalrivo.prs.domain.type;

/**
 * The countdown lengths a question can be given. The label is the length itself, "m:ss" or
 * "h:mm:ss".
 */
public enum QuestionTimerType {

	TEN (10),
	FIFTEEN (15),
	TWENTY (20),
	THIRTY (30),
	FORTY_FIVE (45),
	SIXTY (60),
	NINETY (90),
	TWO_MINUTES (120),
	THREE_MINUTES (180),
	FIVE_MINUTES (300),
	TEN_MINUTES (600),
	FIFTEEN_MINUTES (900),
	THIRTY_MINUTES (1800),
	SIXTY_MINUTES (3600);

	private final int totalSeconds;

	private QuestionTimerType(final int totalSeconds) {
		this.totalSeconds = totalSeconds;
	}

	public int getHours() {
		return totalSeconds / 3600;
	}

	public int getMinutes() {
		// Minutes left after whole hours: NINETY (90) gives 0, 1 and 30, shown as 1:30; only
		// SIXTY_MINUTES (3600) has an hour, so only it takes the h:mm:ss form.
		return (totalSeconds % 3600) / 60;
	}

	public int getSeconds() {
		return totalSeconds % 60;
	}

	@Override
	public String toString() {
		if (getHours() > 0) {
			return String.format("%d:%02d:%02d", getHours(), getMinutes(), getSeconds());
		}
		return String.format("%d:%02d", getMinutes(), getSeconds());
	}

	public static QuestionTimerType getDefaultQuestionTime() {
		return SIXTY;
	}

	/**
	 * Reads a timer as sent by the add-in or written to a lesson file: a constant name, a length
	 * in seconds ("45") or a label ("1:30", "0:01:30"). Unknown or unmatched lengths give the
	 * default question time.
	 */
	public static QuestionTimerType myValueOf(String value) {
		if (value == null) {
			return getDefaultQuestionTime();
		}
		String text = value.trim();
		int seconds = 0;
		try {
			// Each colon-separated part shifts the running total by 60, so "0:01:30" gives
			// (0*60+1)*60+30 = 90, matching NINETY; an empty text fails to parse, matches no name
			// and ends with the default.
			for (String part : text.split(":")) {
				seconds = seconds * 60 + Integer.parseInt(part.trim());
			}
		} catch (NumberFormatException e) {
			for (QuestionTimerType type : values()) {
				if (type.name().equalsIgnoreCase(text)) {
					return type;
				}
			}
			return getDefaultQuestionTime();
		}
		for (QuestionTimerType type : values()) {
			if (type.totalSeconds == seconds) {
				return type;
			}
		}
		return getDefaultQuestionTime();
	}
}
