package com.zalrivo.prs.gui.toplevel.analyze.classes;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.gui.actions.CancelAction;
import com.zalrivo.prs.gui.actions.OkAction;
import com.zalrivo.prs.gui.toplevel.analyze.AnalyzeDataManager;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.persistence.PersistenceException;
import com.zalrivo.prs.repository.PrsClassRepository;
import com.zalrivo.prs.utilities.PrsLogger;
import com.jgoodies.validation.ValidationResultModel;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;

/**
 * Manages the editing and updating of an existing PRS class in a modal dialog.
 */
public class EditPrsClassManager {

    private static final Logger LOGGER = PrsLogger.getPrsLog(EditPrsClassManager.class);
    
    
    private final PrsClass prsClass;
    private final EditPrsClassPanel editPrsClassPanel;
    private EditPrsClassDialog editPrsClassDialog;

    private OkDialogAction okAction;

    private ValidationResultModel classInfoValidationResultModel;
    private ValidationResultModel prsSubjectValidationResultModel;

    /**
     * Creates a new <code>EditPrsClassManager</code> object
     * @param prsClass  existing PRS class to be edited/updated
     */
    public EditPrsClassManager(PrsClass prsClass) {

        this.prsClass = prsClass;

        okAction = new OkDialogAction();
        CancelDialogAction cancelAction = new CancelDialogAction();
        editPrsClassPanel = new EditPrsClassPanel(prsClass, okAction);

        // Both actions are created before the panel and the dialog, which take them as arguments.
        editPrsClassDialog = new EditPrsClassDialog(editPrsClassPanel, okAction, cancelAction);
        editPrsClassDialog.addWindowListener(new DialogWindowListener());

        // monitor all form model for errors
        classInfoValidationResultModel = editPrsClassPanel.getClassInfoValidationResultModel();
        prsSubjectValidationResultModel = editPrsClassPanel.getPrsSubjectValidationResultModel();
        // Set the tab and OK state once from the current results; the listeners below only react
        // to later changes.
        updateClassInfo();
        updatePrsSubject();

        classInfoValidationResultModel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                updateClassInfo();
            }
        });

        prsSubjectValidationResultModel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                updatePrsSubject();
            }
        });

        // Modality has to be set before the dialog is shown to take effect.
        editPrsClassDialog.setModal(true);
        GuiUtils.setVisibleOnScreenCenter(editPrsClassDialog);
    }

    private void updateClassInfo() {
        // Errors in one form lock the other tabs and the OK action, which keeps the user on that
        // form.
        boolean classInfoOk = !classInfoValidationResultModel.hasErrors();
        editPrsClassPanel.setEnabledNonPrsClassInfoTabs(classInfoOk);
    }

    private void updatePrsSubject() {
        boolean prsSubjectOk = !prsSubjectValidationResultModel.hasErrors();
        editPrsClassPanel.setEnabledNonPrsSubjectTabs(prsSubjectOk);
    }

    /**
     * Cancel and the close button both end here: prsClass is refreshed before the dialog is
     * disposed.
     */
    private void undoChangesAndCloseDialog() {
        prsClass.refresh();
        editPrsClassDialog.dispose();
    }


    /**
     * Class extends <code>OkAction</code> action as defined in <code>EditPrsClassManager</code>
     */
    private class OkDialogAction extends OkAction {

        /**
         * {@inheritDoc}
         */
        public void actionPerformed(ActionEvent event) {

            try {

                // Disable the modal EditPrsClassDialog dialog and the ok button on the dialog to keep the user from
                // clicking the ok button again while the save runs.
                editPrsClassDialog.setEnabled(false);
                // Both are enabled again if the save fails, so the user can retry or cancel.
                okAction.setEnabled(false);

                editPrsClassPanel.updateClassInfo(); // loads classInfoModel data into prsClass

                PrsClassRepository.save(prsClass);
            } catch (PersistenceException e) {
                // A failed save is logged and reported. The dialog stays open so the user can
                // retry or cancel, which undoes the edits.
                LOGGER.log(Level.SEVERE, "Failed to save edited prsClass", e);
                editPrsClassDialog.setEnabled(true);
                okAction.setEnabled(true);
                JOptionPane.showMessageDialog(editPrsClassDialog, "The class could not be saved.",
                        "Save failed", JOptionPane.ERROR_MESSAGE);
                return;
            }

            editPrsClassDialog.dispose();

            // reselect the edited class
            AnalyzeDataManager.getInstance().getPrsClassManager().selectClass(prsClass);

        }
    } // end of OkDialogAction

    /**
     * Undoes all changes to the prsClass and closes the dialog when the cancel button is pressed.
     */
    private class CancelDialogAction extends CancelAction {
        /**
         * {@inheritDoc}
         */
        public void actionPerformed(ActionEvent event) {
            undoChangesAndCloseDialog();
        }
    } // end of CancelDialogAction

    /**
     * Listens for clicks on the dialog's X button in the upper righthand corner. Undoes all changes to the prsClass and
     * closes the modal dialog.
     */
    private class DialogWindowListener extends WindowAdapter {
        /**
         * {@inheritDoc}
         */
        @Override
        public void windowClosing(WindowEvent event) {
            System.out.println("EditPrsClassManager.windowClosing");
            // Removed before undoing, so a further closing event can't run the undo a second time.
            editPrsClassDialog.removeWindowListener(this);
            undoChangesAndCloseDialog();
        }
    } // end of DialogWindowListener

}
