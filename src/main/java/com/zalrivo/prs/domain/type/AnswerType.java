/*
 * Three-way grading outcome for one response, carrying no extra data.
 */
package com.zalrivo.prs.domain.type;

/**
 * How a student's response to a question was graded.
 */
public enum AnswerType {

	CORRECT, INCORRECT, INVALID;
}
