/*
 * Custom roster import page where the user lines up the columns of an import file with the roster
 * fields. The left list shows the roster fields and is rebuilt by updateRosterFields whenever the
 * merge mode changes. The right list holds the file's header columns: setCustomList fills it, and
 * the move and delete handlers reorder it. A row in the right list belongs to the roster field at
 * the same index. The buttons carry no behaviour of their own: a caller attaches listeners through
 * the add...Listener methods. getCustomHeaders and getCustomRosterHeader then read back the
 * pairing.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Custom roster import page. The left list holds the roster fields, the right list the columns of
 * the file's header line; the user moves and deletes file columns until each stands beside the
 * roster field it fills. Required fields are marked with a "*".
 */
public class SmartRosterImporter extends JPanel {

    private static final String STUDENT_ID = PrsResourceBundle.getString("GLOBAL_STUDENTID");
    private static final String CLICKER_ID = PrsResourceBundle.getString("GLOBAL_CLICKERID");
    /**
     * Indexes of the two ID fields in the list built by updateRosterFields; the key array leaves
     * these two slots null.
     */
    private static final int STUDENT_ID_ROW = 2;
    private static final int CLICKER_ID_ROW = 3;

    /**
     * Left list, read-only, the target fields; its list is disabled so only the right list can be
     * selected and reordered.
     */
    private final DefaultListModel rosterFieldModel = new DefaultListModel();
    /**
     * Right list, the file's columns; position i pairs with roster field i.
     */
    private final DefaultListModel customModel = new DefaultListModel();
    private final JList customList = new JList(customModel);
    private final JButton upButton = new JButton(PrsResourceBundle.getString("SMART_ROSTER_IMPORTER_UP"));
    private final JButton downButton = new JButton(PrsResourceBundle.getString("SMART_ROSTER_IMPORTER_DOWN"));
    private final JButton deleteButton = new JButton(PrsResourceBundle.getString("GLOBAL_DELETE"));

    /**
     * These two flags together decide which ID field is required; both setters rebuild the field
     * list, so they may be called in either order.
     */
    private boolean mergeRoster;
    private boolean mergeByClickerId;

    public SmartRosterImporter() {
        super(new BorderLayout());
        updateRosterFields();
        customList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JList rosterFieldList = new JList(rosterFieldModel);
        rosterFieldList.setEnabled(false);
        JPanel lists = new JPanel(new GridLayout(1, 2));
        lists.add(new JScrollPane(rosterFieldList));
        lists.add(new JScrollPane(customList));
        add(lists, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new GridLayout(0, 1));
        buttons.add(upButton);
        buttons.add(downButton);
        buttons.add(deleteButton);
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        add(east, BorderLayout.EAST);
    }

    /**
     * The roster fields in the order RosterImporter knows them; the merge key, or the student ID
     * when replacing, is required.
     */
    private void updateRosterFields() {
        // The clicker ID is required only when merging by clicker ID. In every other case the
        // student ID is required, including replace mode with mergeByClickerId true.
        boolean clickerRequired = mergeRoster && mergeByClickerId;
        String[] keys = {"GLOBAL_LASTNAME", "GLOBAL_FIRSTNAME", null, null, "GLOBAL_GROUPID", "GLOBAL_MIDDLE",
                "GLOBAL_NICKNAME", "GLOBAL_NETID", "GLOBAL_PHONE", "GLOBAL_EMAIL", "GLOBAL_GENDER",
                "GLOBAL_GRADE_LEVEL", "GLOBAL_OTHER"};
        // Clearing first lets this run on every setter call without duplicating rows.
        rosterFieldModel.clear();
        for (int i = 0; i < keys.length; i++) {
            if (i == STUDENT_ID_ROW) {
                rosterFieldModel.addElement(clickerRequired ? STUDENT_ID : STUDENT_ID + "*");
            } else if (i == CLICKER_ID_ROW) {
                rosterFieldModel.addElement(clickerRequired ? CLICKER_ID + "*" : CLICKER_ID);
            } else {
                rosterFieldModel.addElement(PrsResourceBundle.getString(keys[i]));
            }
        }
    }

    /**
     * The constructor wires nothing to the buttons; these methods attach the caller's listeners.
     */
    public void addDeleteListener(ActionListener listener) {
        deleteButton.addActionListener(listener);
    }

    public void addMoveUpListener(ActionListener listener) {
        upButton.addActionListener(listener);
    }

    public void addMoveDownListener(ActionListener listener) {
        downButton.addActionListener(listener);
    }

    /**
     * @param clicker true to match merged students by clicker ID, false by student ID
     */
    public void setMergeByField(boolean clicker) {
        mergeByClickerId = clicker;
        updateRosterFields();
    }

    public void setMergeRoster(boolean mergeRoster) {
        this.mergeRoster = mergeRoster;
        updateRosterFields();
    }

    /**
     * True when every required roster field has a file column beside it.
     */
    public boolean areAllRequiredFieldsMatching() {
        // Needs a column at the required row, so a count above its index: replace mode, row 2,
        // needs at least 3 columns; merging by clicker ID, row 3, needs at least 4. Only the count
        // is checked, not which column sits there.
        int requiredRow = (mergeRoster && mergeByClickerId) ? CLICKER_ID_ROW : STUDENT_ID_ROW;
        return customModel.size() > requiredRow;
    }

    public void deleteButtonActionPerformed(ActionEvent e) {
        int index = customList.getSelectedIndex();
        if (index >= 0) {
            customModel.remove(index);
            // Keeps the selection at the same position, or on the new last row when the last row
            // was deleted; once the list is empty the index passed is -1.
            customList.setSelectedIndex(Math.min(index, customModel.size() - 1));
        }
    }

    public void upButtonRosterActionPerformed(ActionEvent e) {
        move(-1);
    }

    public void downButtonRosterActionPerformed(ActionEvent e) {
        move(1);
    }

    private void move(int step) {
        int index = customList.getSelectedIndex();
        int target = index + step;
        // Moves outside the list are ignored: row 0 with step -1 gives target -1, and nothing
        // changes.
        if (index >= 0 && target >= 0 && target < customModel.size()) {
            // Removing and re-inserting at index plus or minus one swaps the selected column with
            // its neighbour.
            Object column = customModel.remove(index);
            customModel.add(target, column);
            customList.setSelectedIndex(target);
        }
    }

    /**
     * @param customList the column names of the file's header line, in file order
     */
    public void setCustomList(String[] customList) {
        customModel.clear();
        for (String column : customList) {
            customModel.addElement(column);
        }
    }

    /**
     * @return the file columns in their mapped order, at most one per roster field
     */
    public String[] getCustomHeaders() {
        // Extra file columns beyond the roster fields are dropped: 15 columns against 13 fields
        // return the first 13.
        String[] headers = new String[Math.min(customModel.size(), rosterFieldModel.size())];
        for (int i = 0; i < headers.length; i++) {
            headers[i] = (String) customModel.get(i);
        }
        return headers;
    }

    /**
     * @return the roster fields, required ones ending in "*"
     */
    public String[] getCustomRosterHeader() {
        String[] header = new String[rosterFieldModel.size()];
        rosterFieldModel.copyInto(header);
        return header;
    }
}
