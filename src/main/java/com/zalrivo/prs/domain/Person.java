/*
 * A person's contact data. The names are kept in a PersonName object, and every setter fires a
 * bound property update with the old and new values, so listeners can react and the Prs base marks
 * the object modified. Name setters read the old value from the PersonName, change it there, then
 * fire. The e-mail setter checks the form of the address before changing anything.
 */
package com.zalrivo.prs.domain;

import com.zalrivo.prs.domain.exception.DomainException;
import com.zalrivo.prs.domain.type.ContactType;
import com.zalrivo.prs.domain.type.GenderType;

import org.apache.commons.lang.StringUtils;

/**
 * A person: name, phone, e-mail address and gender. Every change is fired as a property update.
 */
public class Person extends Prs {

	/**
	 * Property names passed to fireUpdate, for listeners that register for a single property. The
	 * phone and e-mail type setters use literal names instead.
	 */
	public static final String PROPERTY_FIRST_NAME = "firstName";
	public static final String PROPERTY_LAST_NAME = "lastName";
	public static final String PROPERTY_MIDDLE_NAME = "middleName";
	public static final String PROPERTY_NICK_NAME = "nickName";
	public static final String PROPERTY_PHONE_NUMBER = "phoneNumber";
	public static final String PROPERTY_EMAIL_ADDRESS = "emailAddress";
	public static final String PROPERTY_GENDER_TYPE = "genderType";

	/**
	 * All name parts live here. getName returns this same object, so changes made on it directly
	 * fire none of the updates below.
	 */
	private PersonName name;
	private String phoneNumber = "";
	private String emailAddress = "";
	private GenderType genderType;
	private ContactType selectedPhoneType;
	private ContactType selectedEmailType;

	public Person() {
		this(new PersonName());
	}

	public Person(final String firstname, final String lastname, final String middlename) {
		this(new PersonName(firstname, lastname, middlename));
	}

	/**
	 * Passes "" as the middle name rather than null, so getFullName leaves it out.
	 */
	public Person(final String firstname, final String lastname) {
		this(firstname, lastname, "");
	}

	public Person(final PersonName name) {
		this.name = name;
	}

	public PersonName getName() {
		return name;
	}

	public String getFirstName() {
		return name.getFirstName();
	}

	public void setFirstName(final String firstName) {
		// The old value is read before the change; reading it after would send equal values, and
		// PropertyChangeSupport sends no event when old and new are equal and non-null.
		final String old = getFirstName();
		name.setFirstName(firstName);
		fireUpdate(PROPERTY_FIRST_NAME, old, firstName);
	}

	public String getLastName() {
		return name.getLastName();
	}

	public void setLastName(final String lastName) {
		final String old = getLastName();
		name.setLastName(lastName);
		fireUpdate(PROPERTY_LAST_NAME, old, lastName);
	}

	public String getMiddleName() {
		return name.getMiddleName();
	}

	public void setMiddleName(final String middleName) {
		final String old = getMiddleName();
		name.setMiddleName(middleName);
		fireUpdate(PROPERTY_MIDDLE_NAME, old, middleName);
	}

	public String getNickName() {
		return name.getNickName();
	}

	public void setNickName(final String nickName) {
		final String old = getNickName();
		name.setNickName(nickName);
		fireUpdate(PROPERTY_NICK_NAME, old, nickName);
	}

	/**
	 * Built by PersonName from the non-blank first, middle and last parts; the nick name is never
	 * part of it.
	 */
	public String getFullName() {
		return name.getFullName();
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(final String phoneNumber) {
		final String old = this.phoneNumber;
		this.phoneNumber = phoneNumber;
		fireUpdate(PROPERTY_PHONE_NUMBER, old, phoneNumber);
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	/**
	 * A blank address clears it; any other address must have the form name@host.
	 */
	public void setEmailAddress(final String emailAddress) throws DomainException {
		if (StringUtils.isNotBlank(emailAddress) && !emailAddress.trim().matches("[^@\\s]+@[^@\\s]+")) {
			// Thrown before any field changes, so a rejected address keeps the old one and fires
			// nothing.
			throw new DomainException("Invalid e-mail address: " + emailAddress);
		}
		final String old = this.emailAddress;
		this.emailAddress = emailAddress;
		fireUpdate(PROPERTY_EMAIL_ADDRESS, old, emailAddress);
	}

	public GenderType getGenderType() {
		return genderType;
	}

	public void setGenderType(final GenderType genderType) {
		final GenderType old = this.genderType;
		this.genderType = genderType;
		fireUpdate(PROPERTY_GENDER_TYPE, old, genderType);
	}

	public ContactType getSelectedPhoneType() {
		return selectedPhoneType;
	}

	public void setSelectedPhoneType(final ContactType selectedPhoneType) {
		final ContactType old = this.selectedPhoneType;
		this.selectedPhoneType = selectedPhoneType;
		// These two use literal property names, not constants, so listeners must use these exact
		// strings.
		fireUpdate("selectedPhoneType", old, selectedPhoneType);
	}

	public ContactType getSelectedEmailType() {
		return selectedEmailType;
	}

	public void setSelectedEmailType(final ContactType selectedEmailType) {
		final ContactType old = this.selectedEmailType;
		this.selectedEmailType = selectedEmailType;
		fireUpdate("selectedEmailType", old, selectedEmailType);
	}

	@Override
	public String toString() {
		// Wraps the name's toString, which is the full name; for example Person{Ann Lee}.
		return "Person{" + name + '}';
	}
}
