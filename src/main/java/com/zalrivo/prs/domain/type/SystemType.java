/*
 * Lists the four clicker assignment modes a class can be set to; the enum carries no behaviour of
 * its own.
 */
package com.zalrivo.prs.domain.type;

/**
 * How the clickers of a class are assigned. NORMAL: students bring their own clickers; LOANER:
 * the class hands out loaner clickers; CLOSED: the hub accepts only clickers set to the class ID;
 * CLOSED_LOANER: both.
 */
public enum SystemType {

	NORMAL, LOANER, CLOSED, CLOSED_LOANER;
}
