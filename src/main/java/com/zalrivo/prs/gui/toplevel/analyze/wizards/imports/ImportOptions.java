/*
 * Lets the standards import hand its chosen file to the roster ImportOptions, which keeps it as
 * the roster directory.
 */
package com.zalrivo.prs.gui.toplevel.analyze.wizards.imports;

import java.io.File;

/**
 * Import options of the standards import: the roster import's options, whose file is the chosen
 * standards file.
 */
public class ImportOptions extends com.zalrivo.prs.gui.toplevel.analyze.classes.roster.ImportOptions {

    public void setImportFile(File importFile) {
        setRosterDirectory(importFile);
    }
}
