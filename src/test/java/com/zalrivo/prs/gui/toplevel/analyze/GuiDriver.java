/*
 * Static helpers for test code. Every search walks the tree through all, which lists each
 * component before its descendants, and type relies on that order to find the field after a label.
 * Actions on components go through onEdt and wait. later is for code that opens a modal dialog and
 * would otherwise block the test, and waitForDialog then polls for that dialog.
 */
package com.zalrivo.prs.gui.toplevel.analyze;

import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives Swing forms and modal dialogs from a test: finds components by text and runs actions on
 * the event thread.
 */
public class GuiDriver {

    /**
     * Blocks until the task has run. An exception thrown inside it comes back wrapped in
     * InvocationTargetException.
     */
    public static void onEdt(Runnable runnable) throws Exception {
        SwingUtilities.invokeAndWait(runnable);
    }

    /** Runs code that opens a modal dialog without waiting for it. */
    public static void later(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    /** Waits up to 10 s for a showing dialog whose title is the text or contains a component with it. */
    public static JDialog waitForDialog(String text) throws Exception {
        // 200 tries at 50 ms each make the 10 s. A dialog matches on an exact title or on any
        // label or button with the text.
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()
                        && (text.equals(((JDialog) window).getTitle()) || find((JDialog) window, text) != null)) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with " + text);
    }

    /** The first component showing the text (a label or button). */
    public static Component find(Container container, String text) {
        // Only buttons and labels are matched, on exact text, and the first one in tree order
        // wins.
        for (Component c : all(container)) {
            if ((c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
                    || (c instanceof JLabel && text.equals(((JLabel) c).getText()))) {
                return c;
            }
        }
        return null;
    }

    public static void click(final Container container, final String text) throws Exception {
        // The text must belong to a button before any label with the same text in tree order, or
        // this cast throws ClassCastException.
        final AbstractButton button = (AbstractButton) find(container, text);
        if (button == null) {
            throw new AssertionError("no button " + text);
        }
        onEdt(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /** The text field that follows the label with the text of the key. */
    public static void type(Container container, String labelKey, final String value) throws Exception {
        List<Component> components = all(container);
        // If no label shows the key's text, indexOf gives -1 and subList throws
        // IndexOutOfBoundsException.
        int index = components.indexOf(find(container, PrsResourceBundle.getString(labelKey)));
        // Searches from the label onward in tree order, so the first text field after the label is
        // filled.
        for (final Component c : components.subList(index, components.size())) {
            if (c instanceof JTextField) {
                onEdt(new Runnable() {
                    public void run() {
                        ((JTextField) c).setText(value);
                    }
                });
                return;
            }
        }
        throw new AssertionError("no field " + labelKey);
    }

    /**
     * Returns the first component of the type in tree order, or null if there is none.
     */
    public static <T> T first(Container container, Class<T> type) {
        for (Component c : all(container)) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
        }
        return null;
    }

    /**
     * The container itself is left out. Each child comes before its own descendants.
     */
    public static List<Component> all(Container container) {
        List<Component> list = new ArrayList<Component>();
        for (Component c : container.getComponents()) {
            list.add(c);
            if (c instanceof Container) {
                list.addAll(all((Container) c));
            }
        }
        return list;
    }
}
