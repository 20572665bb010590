/*
 * Wraps a java.util.Date so domain objects carry a serializable, comparable timestamp, taking the
 * current time when built with no argument. Ordering, equality and hash all follow the wrapped
 * Date, and toString formats it in the default locale's short date and time style.
 */
package com.zalrivo.prs.domain;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

/**
 * A point in time, as stored with the domain objects.
 */
public class PrsDate implements Serializable, Comparable<PrsDate> {

	private final Date dateTime;

	public PrsDate() {
		this(new Date());
	}

	public PrsDate(Date dateTime) {
		this.dateTime = dateTime;
	}

	public Date getDateTime() {
		return dateTime;
	}

	public int compareTo(PrsDate o) {
		return dateTime.compareTo(o.dateTime);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PrsDate && dateTime.equals(((PrsDate) o).dateTime);
	}

	@Override
	public int hashCode() {
		return dateTime.hashCode();
	}

	@Override
	public String toString() {
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(dateTime);
	}
}
