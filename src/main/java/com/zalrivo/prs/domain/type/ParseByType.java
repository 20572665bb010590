/*
 * Picks the delimiter used to split or join the fields of text files.
 */
package com.zalrivo.prs.domain.type;

/**
 * Field separator of an imported or exported text file: comma, semicolon or tab.
 */
public enum ParseByType {

	COMMA, SEMICOLON, TAB;
}
