package com.zalrivo.prs.gui.util;

/**
 * Marks the classes that give their actions keyboard shortcuts (Ctrl+Shift+letter accelerators).
 */
public interface PrsShortcutInterface {
}
