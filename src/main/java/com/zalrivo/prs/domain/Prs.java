/*
 * Base class that gives every domain object time stamps, bound property events and a dirty flag,
 * all driven by fireUpdate, which subclasses call from their setters. It also asks the shared db4o
 * container, when one is open, whether the object is stored, and can reload the object's state
 * from it.
 */
package com.zalrivo.prs.domain;

import com.db4o.ObjectContainer;
import com.zalrivo.prs.persistence.DB;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

/**
 * Base class of every stored domain object: creation and modification time stamps, bound
 * property events (not stored) and the database state of the object.
 */
public class Prs implements Serializable {

	private PrsDate createdTimeStamp = new PrsDate();
	/**
	 * Starts as the same PrsDate object as createdTimeStamp; fireUpdate later replaces it with a
	 * new one rather than changing the shared object.
	 */
	private PrsDate modifiedTimeStamp = createdTimeStamp;
	/**
	 * Created lazily by getChangeSupport, because after deserialization a transient field is null
	 * and no field initializer runs.
	 */
	private transient PropertyChangeSupport changeSupport;
	/**
	 * Also transient, so an object read back starts clean.
	 */
	private transient boolean dirty;

	public PrsDate getCreatedTimeStamp() {
		return createdTimeStamp;
	}

	public PrsDate getModifiedTimeStamp() {
		return modifiedTimeStamp;
	}

	public void setModifiedTimeStamp(PrsDate modifiedTimeStamp) {
		this.modifiedTimeStamp = modifiedTimeStamp;
	}

	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		getChangeSupport().addPropertyChangeListener(listener);
	}

	public synchronized void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		getChangeSupport().addPropertyChangeListener(propertyName, listener);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		getChangeSupport().removePropertyChangeListener(listener);
	}

	public synchronized void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		getChangeSupport().removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * Marks the object modified and tells the listeners of the property.
	 */
	protected void fireUpdate(String propertyName, Object oldValue, Object newValue) {
		// The time stamp and flag change even when the old and new values are equal, although
		// PropertyChangeSupport then sends no event.
		modifiedTimeStamp = new PrsDate();
		dirty = true;
		getChangeSupport().firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * True once a property has changed since the object was made or loaded.
	 */
	public boolean isDirty() {
		return dirty;
	}

	private PropertyChangeSupport getChangeSupport() {
		if (changeSupport == null) {
			changeSupport = new PropertyChangeSupport(this);
		}
		return changeSupport;
	}

	/**
	 * A helper for subclasses: null, "" and whitespace-only values throw, with a message such as
	 * "name cannot be blank.".
	 */
	protected void throwIAExceptionIfBlankStr(String value, String name) {
		if (StringUtils.isBlank(value)) {
			throw new IllegalArgumentException(name + " cannot be blank.");
		}
	}

	public boolean isStoredInDB() {
		ObjectContainer db = DB.getDBinstance();
		// Gives false, without error, when no database is open.
		return db != null && db.ext().isStored(this);
	}

	/**
	 * Reloads the stored state of the object, dropping unsaved changes.
	 */
	public void refresh() {
		ObjectContainer db = DB.getDBinstance();
		if (db != null && db.ext().isStored(this)) {
			// A depth of Integer.MAX_VALUE refreshes the whole graph reachable from this object,
			// not just its own fields; objects never stored are skipped.
			db.ext().refresh(this, Integer.MAX_VALUE);
		}
	}
}
