package com.zalrivo.prs.domain.preferences;

import java.io.Serializable;

/**
 * Backup part of a data set's preferences. When and where backups are made is global and kept in
 * GlobalPreferences, so nothing is stored here yet.
 */
public class BackupPreferences implements Serializable {
}
