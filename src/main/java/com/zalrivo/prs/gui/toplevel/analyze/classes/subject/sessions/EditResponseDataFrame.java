/*
 * Modal dialog to change the content of one student's response to a polled question. It takes the
 * response object from a hidden column of the given response table and selects that row. The table
 * panel goes above a field holding the current content. OK writes the trimmed text into the
 * response, recalculates the session's percent correct and refreshes the response view. It then
 * saves the session and closes. Cancel only closes.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.subject.sessions;

import com.zalrivo.prs.domain.PolledQuestion;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.gui.components.PrsDefaultTablePanel;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Modal editor of one student's response to a polled question. OK stores the new content, which
 * regrades the response and the session's percent correct, and saves the session.
 */
public class EditResponseDataFrame extends JDialog {

    private final JTextField contentField = new JTextField(20);

    /**
     * @param row the model row of the response in the response table
     */
    public EditResponseDataFrame(final ResponseDataView responseDataView, final Session session,
            PrsDefaultTablePanel prsDefaultTablePanel, PolledQuestion polledQuestion, int row) {
        super(SwingUtilities.getWindowAncestor(responseDataView), PrsResourceBundle.getString("EDIT_RESPONSE_DATA_FRAME_TITLE"));
        // Being modal, setVisible at the end of the constructor blocks until the dialog is
        // disposed.
        setModal(true);
        ResponseTableModel model = (ResponseTableModel) prsDefaultTablePanel.getTableModel();
        // On a missing question or an out-of-range row, the constructor returns before any content
        // is added and the dialog is never shown.
        if (polledQuestion == null || row < 0 || row >= model.getRowCount()) {
            return;
        }
        final Response response = (Response) model.getValueAt(row, ResponseTableModel.RESPONSE_OBJECT_COL);
        prsDefaultTablePanel.getTable().setRowSelectionInterval(row, row);
        // The column holding the Response object is hidden; it is only read here.
        prsDefaultTablePanel.hideColumns(new int[]{ResponseTableModel.RESPONSE_OBJECT_COL});
        contentField.setText(response.getContent());

        JPanel editPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The label joins the question name with the row's first column value.
        editPanel.add(new JLabel(polledQuestion.getQuestion().getName() + " - " + model.getValueAt(row, 0) + ":"));
        editPanel.add(contentField);
        JButton okButton = new JButton(PrsResourceBundle.getString("GLOBAL_OK"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The order matters: the content changes first, so the percent recalculation and
                // the view refresh see the new answer before the session is saved.
                response.setContent(contentField.getText().trim());
                session.calculateSessionPercentCorrect();
                responseDataView.updateResponseData();
                session.save(true);
                dispose();
            }
        });
        JButton cancelButton = new JButton(PrsResourceBundle.getString("GLOBAL_CANCEL"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        editPanel.add(okButton);
        editPanel.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(prsDefaultTablePanel, BorderLayout.CENTER);
        getContentPane().add(editPanel, BorderLayout.SOUTH);
        // Enter in the content field triggers OK.
        getRootPane().setDefaultButton(okButton);
        setSize(700, 400);
        GuiUtils.setScreenCenterLocation(this);
        setVisible(true);
    }
}
