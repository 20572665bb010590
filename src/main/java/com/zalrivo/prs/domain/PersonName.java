/*
 * Holds the four name parts as plain mutable fields that fire no events; Person wraps it and fires
 * them. Sorting uses a raw Comparable whose compareTo accepts either a PersonName or a Person.
 */
package com.zalrivo.prs.domain;

import org.apache.commons.lang.StringUtils;

/**
 * A person's first, middle, last and nick name. Names sort by last, first, then middle name,
 * ignoring case.
 */
public class PersonName extends Prs implements Comparable {

	/**
	 * Parts start as "", but the three-argument constructor and the setters may store null;
	 * getFullName and compare both allow for null.
	 */
	private String firstName = "";
	private String lastName = "";
	private String middleName = "";
	private String nickName = "";

	public PersonName() {
	}

	public PersonName(String firstName, String lastName, String middleName) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.middleName = middleName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * First, middle and last name separated by single spaces, blank parts left out.
	 */
	public String getFullName() {
		StringBuilder builder = new StringBuilder();
		// Example: first "Ann", middle " " and last " Lee " give "Ann Lee", because the blank
		// middle name is skipped and the parts are trimmed.
		for (String part : new String[] {firstName, middleName, lastName}) {
			if (StringUtils.isNotBlank(part)) {
				if (builder.length() > 0) {
					builder.append(' ');
				}
				builder.append(part.trim());
			}
		}
		return builder.toString();
	}

	/**
	 * Takes another name or a person (whose name is compared).
	 */
	public int compareTo(Object o) {
		// Any other type of argument throws ClassCastException.
		PersonName other = o instanceof Person ? ((Person) o).getName() : (PersonName) o;
		// Example: "lee, Ann" sorts before "Lee, Bob": the last names tie when case is ignored, so
		// the first names decide.
		int result = compare(lastName, other.lastName);
		if (result == 0) {
			result = compare(firstName, other.firstName);
		}
		if (result == 0) {
			result = compare(middleName, other.middleName);
		}
		return result;
	}

	private static int compare(String a, String b) {
		// Null counts as "", so a missing part sorts before any non-empty one.
		return StringUtils.defaultString(a).compareToIgnoreCase(StringUtils.defaultString(b));
	}

	@Override
	public String toString() {
		return getFullName();
	}
}
