/*
 * Declares an empty package-private class with no fields, methods or behaviour.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

class PendingRosterDialogManager$1 {}
