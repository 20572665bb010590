/*
 * Tags a standard reference as UNKNOWN or as one of three identifier kinds.
 */
package com.zalrivo.prs.domain.type;

/**
 * Which kind of identifier a question's standard reference holds.
 */
public enum StandardGuidType {

	UNKNOWN, TOPIC_ID, STANDARD_ID, MSS_ID;
}
