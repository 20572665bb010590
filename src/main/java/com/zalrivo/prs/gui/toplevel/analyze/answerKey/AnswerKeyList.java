/*
 * Shows the stored answer keys as a single-selection list, rendered by name, as one shared
 * instance made on first getInstance(). Its three actions are made once. The right-click menu uses
 * them, and the getters expose New and Delete to other parts of the program. New hands off to the
 * answer-key wizard. Rename edits the selected key in a dialog and saves it. Delete removes the
 * key from the database and the list, then rebuilds AnswerKeyManagerPanel's card.
 */
package com.zalrivo.prs.gui.toplevel.analyze.answerKey;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.analyze.AnalyzeDataManager;
import com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard.AnswerKeyInfoPanel;
import com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard.AnswerKeyWizardManager;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.repository.AnswerKeyRepository;
import com.zalrivo.prs.utilities.PrsLogger;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;

/**
 * The list of answer keys in the answer-key tab, with its New (wizard), Rename and Delete actions,
 * also offered on a right-click menu.
 */
public class AnswerKeyList extends JList {

	private static final Logger LOGGER = PrsLogger.getPrsLog(AnswerKeyList.class);
	/**
	 * Created on the first getInstance() call; the constructor is private.
	 */
	private static AnswerKeyList instance;

	private final DefaultListModel model = new DefaultListModel();
	private final Action newAction = new NewAnswerKeyAction();
	private final Action renameAction = new RenameAnswerKeyAction();
	private final Action deleteAction = new DeleteAnswerKeyAction();

	/**
	 * Synchronized so two threads asking at once still get the same list.
	 */
	public static synchronized AnswerKeyList getInstance() {
		if (instance == null) {
			instance = new AnswerKeyList();
		}
		return instance;
	}

	private AnswerKeyList() {
		setModel(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean sel, boolean focus) {
				// Every element must be an AnswerKey, since the renderer casts it and shows only
				// its name.
				return super.getListCellRendererComponent(list, ((AnswerKey) value).getName(), index, sel, focus);
			}
		});
		final JPopupMenu popup = new JPopupMenu();
		popup.add(newAction);
		popup.add(renameAction);
		popup.add(deleteAction);
		addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// The trigger flag depends on the platform and may come on press. The right-button
				// check also opens the menu on release.
				if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
					popup.show(AnswerKeyList.this, e.getX(), e.getY());
				}
			}
		});
	}

	/** Fills the list with the stored answer keys and selects the first. */
	public void replaceAnswerKeyList() {
		// Cleared first, so a failed read leaves no keys from before in the list.
		model.clear();
		try {
			for (AnswerKey key : AnswerKeyRepository.getAllAnswerKeys()) {
				model.addElement(key);
			}
		} catch (Exception e) {
			// The error is logged and swallowed. Keys added before the failure stay in the list.
			LOGGER.log(Level.SEVERE, "Failed to read the answer keys", e);
		}
		// After clear() nothing is selected, so this selection fires an event that selection
		// listeners such as AnswerKeyManagerPanel react to.
		if (!model.isEmpty()) {
			setSelectedIndex(0);
		}
	}

	public AnswerKey getSelectedAnswerKey() {
		return (AnswerKey) getSelectedValue();
	}

	public void addAnswerKeyToList(AnswerKey answerKey) {
		// Appends without selecting; selectAnswerKey shows it.
		model.addElement(answerKey);
	}

	public void selectAnswerKey(AnswerKey answerKey) {
		// The true flag scrolls the key into view.
		setSelectedValue(answerKey, true);
	}

	public Action getNewAction() {
		return newAction;
	}

	public Action getDeleteAction() {
		return deleteAction;
	}

	private class NewAnswerKeyAction extends AbstractAction {
		public NewAnswerKeyAction() {
			putValue(NAME, PrsResourceBundle.getString("ANSWER_KEY_LIST_1"));
			putValue(SMALL_ICON, PrsIconFactory.getImageIcon("forms_16x16.png"));
			putValue(SHORT_DESCRIPTION, PrsResourceBundle.getString("ANSWER_KEY_LIST_1"));
		}

		public void actionPerformed(ActionEvent e) {
			// The list is handed to the wizard; this action adds nothing itself.
			new AnswerKeyWizardManager(AnswerKeyList.this);
		}
	}

	/** Renames the selected answer key; the name validator keeps OK off for a blank or taken name. */
	private class RenameAnswerKeyAction extends AbstractAction {
		public RenameAnswerKeyAction() {
			putValue(NAME, PrsResourceBundle.getString("ANSWER_KEY_LIST_2"));
			putValue(SMALL_ICON, PrsIconFactory.getImageIcon("edit_16x16.png"));
		}

		public void actionPerformed(ActionEvent e) {
			AnswerKey answerKey = getSelectedAnswerKey();
			// Nothing selected means nothing to rename.
			if (answerKey == null) {
				return;
			}
			EditAnswerKeyDialog dialog = new EditAnswerKeyDialog(AnalyzeDataManager.getInstance().getAnalyzeMainFrame(),
					PrsResourceBundle.getString("ANSWER_KEY_LIST_2"), new AnswerKeyInfoPanel(answerKey));
			// Saves only when the dialog closes with OK. A failed save is logged, and the list
			// repaints either way.
			if (dialog.getReturnCode() == JOptionPane.OK_OPTION) {
				try {
					DB.saveWithCommit(answerKey, Integer.MAX_VALUE);
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "Failed to rename answer key", ex);
				}
			}
			// Repaints so the renderer shows the key's name as it now stands.
			repaint();
		}
	}

	/** Deletes the selected answer key with all its tests, after a yes. */
	private class DeleteAnswerKeyAction extends AbstractAction {
		public DeleteAnswerKeyAction() {
			putValue(NAME, PrsResourceBundle.getString("ANSWER_KEY_LIST_3"));
			putValue(SMALL_ICON, PrsIconFactory.getImageIcon("deladmin_16x16.png"));
		}

		public void actionPerformed(ActionEvent e) {
			AnswerKey answerKey = getSelectedAnswerKey();
			// Returns early when nothing is selected or on any answer other than Yes, including
			// closing the dialog.
			if (answerKey == null || PrsDefaultDialogs.showConfirmDialog(PrsResourceBundle.getString("ANSWER_KEY_LIST_3"),
					PrsResourceBundle.getString("ANSWER_KEY_LIST_4") + " " + answerKey.getName() + "?",
					JOptionPane.YES_NO_OPTION, true) != JOptionPane.YES_OPTION) {
				return;
			}
			try {
				// The list changes only if both delete and commit succeed; a failure is logged and
				// the key stays shown.
				DB.delete(answerKey);
				DB.commit();
				model.removeElement(answerKey);
				// The first remaining key is selected. The createCollapsiblePanes call after it
				// then rebuilds the card for whatever is selected, which is the no-answer-keys
				// panel when the list is now empty.
				if (!model.isEmpty()) {
					setSelectedIndex(0);
				}
				AnswerKeyManagerPanel.getInstance().createCollapsiblePanes();
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Failed to delete answer key", ex);
			}
		}
	}
}
