/*
 * Builds the RF setup form of a class: a combo box for the system type and a text field for the
 * broadcast name, both bound through an RfSetupModel wrapping the class. Both editors are enabled
 * only while the class uses PRS RF clickers; that state is set once at construction and reset each
 * time the class fires its clicker-type property change. The model's validation result drives the
 * feedback panel and is exposed to callers.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.type.SystemType;
import com.zalrivo.prs.gui.components.PrsFeedbackPanel;
import com.zalrivo.prs.gui.toplevel.analyze.classes.model.RfSetupModel;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.validation.ValidationResultModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * RF setup of a class: the system type and the broadcast name its RF clickers show. Editable only
 * while the class uses PRS RF clickers.
 */
public class RfSetupPanel extends PrsFeedbackPanel {

    /**
     * The two editors are fields so that setRfEnabled can switch them on and off after
     * construction.
     */
    private final RfSetupModel rfSetupModel;
    private final JComboBox systemTypeComboBox = new JComboBox();
    private final JTextField broadcastNameField = new JTextField();

    public RfSetupPanel(final PrsClass prsClass) {
        rfSetupModel = new RfSetupModel(prsClass);
        rfSetupModel.bindBroadcastName(broadcastNameField);
        // Offers every SystemType value, and the selection lives in the model's systemType value
        // model, so picking an item writes the system type of the class.
        Bindings.bind(systemTypeComboBox, new SelectionInList(SystemType.values(), rfSetupModel.getModel("systemType")));
        systemTypeComboBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // Each item shows a localized text whose key is "RF_SETUP_PANEL_" followed by the
                // value's string form; a null value, such as an empty selection, shows an empty
                // text.
                String text = value == null ? "" : PrsResourceBundle.getString("RF_SETUP_PANEL_" + value);
                return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
            }
        });

        // Two rows by two columns: labels on the left, editors on the right, with 5-pixel gaps.
        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        fields.add(new JLabel(PrsResourceBundle.getString("RF_SETUP_PANEL_SYSTEM_TYPE")));
        fields.add(systemTypeComboBox);
        fields.add(new JLabel(PrsResourceBundle.getString("RF_SETUP_PANEL_BROADCAST_NAME")));
        fields.add(broadcastNameField);
        setLayout(new BorderLayout());
        // Placed NORTH so the rows keep their preferred height when the panel grows.
        add(fields, BorderLayout.NORTH);

        // Initial state comes from the class as it is now; the listener below keeps it in step.
        setRfEnabled(prsClass.isPrsRfClickers());
        // On each clicker-type change the panel asks the class again rather than reading the
        // event's values, so the result always matches the class's current clickers.
        prsClass.addPropertyChangeListener("clickerTypeUpdated", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                setRfEnabled(prsClass.isPrsRfClickers());
            }
        });
        // The feedback panel shows the same validation result the model keeps.
        setModel(rfSetupModel.getValidationResultModel());
    }

    private void setRfEnabled(boolean enabled) {
        systemTypeComboBox.setEnabled(enabled);
        broadcastNameField.setEnabled(enabled);
    }

    public ValidationResultModel getValidationResultModel() {
        return rfSetupModel.getValidationResultModel();
    }
}
