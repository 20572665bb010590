/*
 * Filters a Mobi report to all, only correct or only incorrect responses.
 */
package com.zalrivo.prs.domain.type;

/**
 * Which student responses a Mobi report shows.
 */
public enum MobiResponseFilterType {

	SHOW_ALL_RESPONSES, SHOW_CORRECT_RESPONSES, SHOW_INCORRECT_RESPONSES;
}
