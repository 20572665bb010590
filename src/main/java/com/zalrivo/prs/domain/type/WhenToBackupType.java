/*
 * Chooses when automatic backups run: never, on opening or on closing the database; toString
 * returns the PrsResourceBundle text of each key.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * When the database is backed up automatically.
 */
public enum WhenToBackupType {

	NEVER ("WHEN_TO_BACKUP_TYPE_1"),
	DB_OPENS ("WHEN_TO_BACKUP_TYPE_2"),
	DB_CLOSES ("WHEN_TO_BACKUP_TYPE_3");

	private final String name;

	private WhenToBackupType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return PrsResourceBundle.getString(name);
	}
}
