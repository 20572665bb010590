/*
 * Sorts the Mobi cumulative report by score, lowest or highest first.
 */
package com.zalrivo.prs.domain.type;

/**
 * Order of the students in the Mobi cumulative report.
 */
public enum MobiStudentSortType {

	SCORE_ASCENDING, SCORE_DESCENDING;
}
