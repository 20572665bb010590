/*
 * Builds the clicker-type checkbox form for one PrsClass and binds each checkbox to a
 * ClickerTypeModel built around that class. A listener on the class's systemType disables the
 * Cricket and IR rows for closed system types. Clicking a label toggles its checkbox, but only
 * while that checkbox is enabled. The model's validation result is exposed and handed to the
 * feedback panel, and each change to it triggers a delayed revalidate. The constructor's order
 * matters: the components must exist before icons, bindings and listeners are attached, and the
 * model must exist before its validation result is read.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.type.SystemType;
import com.zalrivo.prs.gui.components.PrsFeedbackPanel;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.analyze.classes.model.ClickerTypeModel;
import com.zalrivo.prs.gui.util.SwingWorker;
import com.zalrivo.prs.validator.PrsValidationUtils;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.validation.ValidationResultModel;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ClickerTypePanel extends PrsFeedbackPanel {
    private ClickerTypeModel clickerTypeModel;
    private final ValidationResultModel validationResultModel;

    /**
     * Created at declaration so the same instance can be both registered on the class and called
     * directly in the constructor.
     */
    private ClosedSystemTypeListener closedSystemTypeListener = new ClosedSystemTypeListener();

    public ClickerTypePanel(PrsClass prsClass) {
        super();

        // Must run first; every later step dereferences the component fields it assigns.
        initComponents();
        setIcons();
        initDataBindingAndValidation(prsClass);
        addMouseListenersToLabels();
        // The systemType the class holds now is applied here, and later changes enable or disable
        // the Cricket and IR fields through the listener.
        prsClass.addPropertyChangeListener("systemType", closedSystemTypeListener);
        // The event is built and passed straight to the listener, not fired, so no other listener
        // on prsClass is notified by this call.
        closedSystemTypeListener.propertyChange(new PropertyChangeEvent(prsClass, "systemType", null,
                prsClass.getSystemType()));
        // Only valid after initDataBindingAndValidation has assigned clickerTypeModel;
        // forceWarningLabelDisplay below also needs this field set.
        validationResultModel = clickerTypeModel.getValidationResultModel();

        PrsValidationUtils.createReportIconAndTextLabel(validationResultModel);
        forceWarningLabelDisplay();
        setModel(validationResultModel);
        separator1.setName("PRS RF/Virtual Clicker");

        // Runs last, so the CPS row is laid out and bound but left hidden; the CPS checkbox stays
        // bound to the model while invisible.
        turnOffCPS();
    }

    /**
     * Hides the CPS separator, checkbox and both CPS labels; the grid rows they sit in stay in the
     * layout.
     */
    private void turnOffCPS() {
        separator4.setVisible(false);
        cpsClickersCheckBox.setVisible(false);
        cpsIrLabel.setVisible(false);
        cpsRfLabel.setVisible(false);
    }

    /**
     * Each label toggles its checkbox on mouse release, so clicking the picture acts like clicking
     * the box. The enabled check keeps a disabled row, such as Cricket or IR on a closed system,
     * from changing through its label.
     */
    private void addMouseListenersToLabels() {
        rfClickerLabel.addMouseListener(new MouseAdapter() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void mouseReleased(MouseEvent event) {

                if (rfClickerCheckBox.isEnabled()) {
                    rfClickerCheckBox.setSelected(!rfClickerCheckBox.isSelected());
                }
            }

        });

        cricketClickerLabel.addMouseListener(new MouseAdapter() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void mouseReleased(MouseEvent event) {
                if (cricketClickerCheckBox.isEnabled()) {
                    cricketClickerCheckBox.setSelected(!cricketClickerCheckBox.isSelected());
                }
            }

        });

        irClickerLabel.addMouseListener(new MouseAdapter() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void mouseReleased(MouseEvent event) {
                if (irClickerCheckBox.isEnabled()) {
                    irClickerCheckBox.setSelected(!irClickerCheckBox.isSelected());
                }
            }

        });

        // Both CPS labels toggle the one CPS checkbox, so a click on either flips the same value.
        cpsIrLabel.addMouseListener(new MouseAdapter() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void mouseReleased(MouseEvent event) {
                if (cpsClickersCheckBox.isEnabled()) {
                    cpsClickersCheckBox.setSelected(!cpsClickersCheckBox.isSelected());
                }
            }

        });

        cpsRfLabel.addMouseListener(new MouseAdapter() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void mouseReleased(MouseEvent event) {
                if (cpsClickersCheckBox.isEnabled()) {
                    cpsClickersCheckBox.setSelected(!cpsClickersCheckBox.isSelected());
                }
            }

        });
    }

    /**
     * Icons are looked up by file name through PrsIconFactory; the two CPS labels get the smaller
     * images.
     */
    private void setIcons() {
        rfClickerLabel.setIcon(PrsIconFactory.getImageIcon("RF_50_Angle.png"));
        irClickerLabel.setIcon(PrsIconFactory.getImageIcon("IR_50_Angle.png"));
        cricketClickerLabel.setIcon(PrsIconFactory.getImageIcon("Cricket_50_Angle2.png"));
        cpsIrLabel.setIcon(PrsIconFactory.getImageIcon("CPS_IR_smll.png"));
        cpsRfLabel.setIcon(PrsIconFactory.getImageIcon("CPS_RF_smll.png"));
    }

    /**
     * Creates the model for this class and connects each checkbox to its clicker-type property;
     * the model is replaced on every call, so it runs once from the constructor.
     */
    private void initDataBindingAndValidation(PrsClass prsClass) {
        clickerTypeModel = new ClickerTypeModel(prsClass);
        clickerTypeModel.bindPrsRfClickerType(rfClickerCheckBox);
        clickerTypeModel.bindIrClickerType(irClickerCheckBox);
        clickerTypeModel.bindCricketClickerType(cricketClickerCheckBox);
        clickerTypeModel.bindCPSClickerType(cpsClickersCheckBox);
    }

    /**
     * On each change of the result property, a worker waits about 200 ms in construct and then
     * revalidates this panel in finished, so the layout is redone shortly after the warning
     * content changes.
     */
    private void forceWarningLabelDisplay() {
        validationResultModel.addPropertyChangeListener(ValidationResultModel.PROPERTYNAME_RESULT,
                new PropertyChangeListener() {
                    // Refers to this anonymous listener itself.
                    PropertyChangeListener propertyChangeListener = this;

                    /**
                     * {@inheritDoc}
                     */
                    public void propertyChange(PropertyChangeEvent event) {

                        new SwingWorker("ClickerTypePanel.forceWarningLabelDisplay") {
                            @Override
                            public Object construct() {
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    // the sleep only delays the revalidate; an interruption is ignored
                                }

                                return null;
                            }

                            @Override
                            public void finished() {
                                System.out.println("");
                                ClickerTypePanel.this.revalidate();
                            }
                        }.start();
                    } // end of propertyChange
                });

    }

    public ValidationResultModel getValidationResultModel() {
        return validationResultModel;
    }

    /**
     * This class listens for changes in the system type of the PRS class and enables/disables the
     * Cricket and IR Clicker selection fields depending upon the system type.
     */
    private class ClosedSystemTypeListener implements PropertyChangeListener {

        /**
         * {@inheritDoc}
         */
        public void propertyChange(PropertyChangeEvent event) {
            // Compared by reference. CLOSED or CLOSED_LOANER disables both rows; any other value,
            // including null, enables them. The RF and CPS rows are never touched here.
            if ((event.getNewValue() == SystemType.CLOSED) || (event.getNewValue() == SystemType.CLOSED_LOANER)) {
                setCricketClickerEnabled(false);
                setIRClickerEnabled(false);

            } else {
                setCricketClickerEnabled(true);
                setIRClickerEnabled(true);
            }
        }
    } // end of ClosedSystemTypeListener

    /**
     * Sets the enabled property of the Cricket clicker check box and label.
     * @param isEnabled  true if field is editable and can be modified otherwise false
     */
    private void setCricketClickerEnabled(boolean isEnabled) {
        // The checkbox and its label are switched together so the label both looks disabled and,
        // through the mouse listener's check, stops toggling.
        cricketClickerCheckBox.setEnabled(isEnabled);
        cricketClickerLabel.setEnabled(isEnabled);

    }

    /**
     * Sets the enabled property of the IR clicker check box and label.
     * @param isEnabled  true if field is editable and can be modified otherwise false
     */
    private void setIRClickerEnabled(boolean isEnabled) {
        irClickerCheckBox.setEnabled(isEnabled);
        irClickerLabel.setEnabled(isEnabled);

    }

    private void initComponents() {
        DefaultComponentFactory instance = DefaultComponentFactory.getInstance();
        JPanel panel = new JPanel();

        // Separators, checkboxes and labels are created here and placed into one inner panel that
        // fills the centre of this panel.
        separator1 = instance.createSeparator("PRS RF/Virtual Clicker");
        rfClickerCheckBox = new JCheckBox();
        rfClickerLabel = new JLabel();
        JComponent cricketSeparator = instance.createSeparator("Cricket");
        cricketClickerCheckBox = new JCheckBox();
        cricketClickerLabel = new JLabel();
        JComponent irSeparator = instance.createSeparator("PRS IR");
        irClickerCheckBox = new JCheckBox();
        irClickerLabel = new JLabel();
        separator4 = instance.createSeparator("CPS IR/RF(K-12)");
        cpsClickersCheckBox = new JCheckBox();
        cpsIrLabel = new JLabel();
        cpsRfLabel = new JLabel();

        CellConstraints constraints = new CellConstraints();
        setLayout(new BorderLayout());
        panel.setBorder(Borders.DLU4_BORDER);
        // Columns: 1 and 2 are gaps, 3 holds checkboxes, 5 and 7 hold labels, 9 grows to take
        // spare width, 10 is a fixed 15 dlu margin. Rows: row 1 is empty, the four groups sit at
        // rows 2–3, 5–6, 8–9 and 11–13 with gap rows between, and row 15 grows so the form stays
        // at the top.
        panel.setLayout(new FormLayout(new ColumnSpec[]{FormFactory.RELATED_GAP_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC, new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0D),
                new ColumnSpec(ColumnSpec.LEFT, Sizes.dluX(15), 0.0D)}, new RowSpec[]{FormFactory.DEFAULT_ROWSPEC,
                // rows
                FormFactory.DEFAULT_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                // spacer at row 15
                new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1.0D)}));

        // separator

        panel.add(separator1, constraints.xywh(1, 2, 9, 1));
        // RF Clicker Row
        panel.add(rfClickerCheckBox, constraints.xy(3, 3));
        // Spans columns 5 to 9 so the label can widen into the growing column.
        panel.add(rfClickerLabel, constraints.xywh(5, 3, 5, 1));
        // Cricket Row
        // separator
        panel.add(cricketSeparator, constraints.xywh(1, 5, 9, 1));
        panel.add(cricketClickerCheckBox, constraints.xy(3, 6));
        panel.add(cricketClickerLabel, constraints.xywh(5, 6, 5, 1));
        // IR Row
        // separator
        panel.add(irSeparator, constraints.xywh(1, 8, 9, 1));
        panel.add(irClickerCheckBox, constraints.xy(3, 9));
        // Occupies only column 5, unlike the RF and Cricket labels.
        panel.add(irClickerLabel, constraints.xy(5, 9));
        // CPS IR/RF Row
        // separator
        panel.add(separator4, constraints.xywh(1, 11, 9, 1));
        // Row 12 is a gap row between the CPS separator and this row, so the CPS group sits one
        // row lower than the others.
        panel.add(cpsClickersCheckBox, constraints.xy(3, 13));
        panel.add(cpsIrLabel, constraints.xy(5, 13));
        panel.add(cpsRfLabel, constraints.xy(7, 13));
        add(panel, BorderLayout.CENTER);
    }
    /**
     * Component fields are assigned only in initComponents and stay null before it runs.
     */
    private JComponent separator1;
    private JCheckBox rfClickerCheckBox;
    private JLabel rfClickerLabel;
    private JCheckBox cricketClickerCheckBox;
    private JLabel cricketClickerLabel;
    private JCheckBox irClickerCheckBox;
    private JLabel irClickerLabel;
    private JComponent separator4;
    private JCheckBox cpsClickersCheckBox;
    private JLabel cpsIrLabel;
    private JLabel cpsRfLabel;
}
