package com.zalrivo.prs.domain.preferences;

import java.io.Serializable;

/**
 * Question part of a data set's preferences. The defaults of new questions are kept in
 * SessionPreferences, so nothing is stored here yet.
 */
public class QuestionPreferences implements Serializable {
}
