/*
 * Builds a Swing form for editing chart preferences: colors for correct, incorrect and invalid
 * responses, colors for high, medium and low confidence, chart title and axis fonts, and the chart
 * background color. The constructor calls initComponents once. It reads the stored values, creates
 * JIDE color and font combo boxes, attaches listeners and places everything on a JGoodies
 * FormLayout grid. Each combo's property-change handler copies the combo's current selection
 * straight into the shared ChartPreferences object, so edits take effect on it at once. The reset
 * buttons call a reset method on ChartPreferences, then push the restored values back into the
 * combos through the matching set…ToScreen method.
 */
package com.zalrivo.prs.gui.toplevel.analyze.preferences;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.preferences.ChartPreferences;
import com.zalrivo.prs.domain.preferences.Preferences;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jidesoft.combobox.ColorComboBox;
import com.jidesoft.combobox.FontComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ChartPrefsPanel extends JPanel
{
    /**
     * Field initializers run before the constructor body, so SingletonObjects must already hold a
     * Preferences instance when this panel is built; initComponents reads from it immediately.
     */
    Preferences prefsMgr = SingletonObjects.getPreferences();

    /**
     * The one ChartPreferences object that every handler in this panel writes to and every
     * set…ToScreen method reads from. It is fetched once at construction, so edits land on that
     * object and not on any copy.
     */
    ChartPreferences preferences = prefsMgr.getChartPrefs();

    /**
     * Builds the whole UI. Every component field stays null until initComponents returns, so none
     * of the handlers or set…ToScreen methods may run before then.
     */
    public ChartPrefsPanel()
    {
        initComponents();
    }

    /**
     * The handler does not check which property the event names. Any property change fired by the
     * combo copies its current selection into the high-confidence color. The cast relies on this
     * method being registered only on a ColorComboBox.
     */
    private void colorCBConfidenceHighPropertyChange(PropertyChangeEvent e)
    {
        ColorComboBox ccb = (ColorComboBox) e.getSource();
        preferences.setHighConfidenceColor(ccb.getSelectedColor());
    }

    /**
     * Same pattern as the high-confidence handler, writing the medium-confidence color.
     */
    private void colorCBConfidenceMediumPropertyChange(PropertyChangeEvent e)
    {
        ColorComboBox ccb = (ColorComboBox) e.getSource();
        preferences.setMediumConfidenceColor(ccb.getSelectedColor());
    }

    /**
     * Same pattern, writing the low-confidence color.
     */
    private void colorCBConfidenceLowPropertyChange(PropertyChangeEvent e)
    {
        ColorComboBox ccb = (ColorComboBox) e.getSource();
        preferences.setLowConfidenceColor(ccb.getSelectedColor());
    }

    /**
     * Same pattern, writing the correct-response color from colorCBResponseCorrect.
     */
    private void colorCBResponseCorrectPropertyChange(PropertyChangeEvent e)
    {
        ColorComboBox ccb = (ColorComboBox) e.getSource();
        preferences.setCorrectResponseColor(ccb.getSelectedColor());
    }

    /**
     * Same pattern, writing the incorrect-response color.
     */
    private void colorCBResponseIncorrectPropertyChange(PropertyChangeEvent e)
    {
        ColorComboBox ccb = (ColorComboBox) e.getSource();
        preferences.setIncorrectResponseColor(ccb.getSelectedColor());
    }

    /**
     * Same pattern, writing the invalid-response color. The misspelt combo name is the field's
     * real name.
     */
    private void colorCBResonseInvalidPropertyChange(PropertyChangeEvent e)
    {
        ColorComboBox ccb = (ColorComboBox) e.getSource();
        preferences.setInvalidResponseColor(ccb.getSelectedColor());
    }

    /**
     * Copies model values into the view, the opposite direction to the handlers above. The combos
     * still have their listeners attached, so any property event this fires goes back through
     * those handlers, which store the same color again.
     */
    private void setConfidenceColorsToScreen()
    {
        colorCBConfidenceHigh.setSelectedColor(preferences.getHighConfidenceColor());
        colorCBConfidenceMedium.setSelectedColor(preferences.getMediumConfidenceColor());
        colorCBConfidenceLow.setSelectedColor(preferences.getLowConfidenceColor());
    }

    /**
     * Model-to-view refresh for the three response-color combos, used after resetResponseColors.
     */
    private void setResponseColorsToScreen()
    {
        colorCBResponseCorrect.setSelectedColor(preferences.getCorrectResponseColor());
        colorCBResponseIncorrect.setSelectedColor(preferences.getIncorrectResponseColor());
        colorCBResonseInvalid.setSelectedColor(preferences.getInvalidResponseColor());
    }

    /**
     * Model-to-view refresh for the three font combos, used after resetChartFonts. Any property
     * events this fires reach the font handlers, which store the same font again.
     */
    private void setChartFontsToScreen()
    {
        chartTitleFontCB.setSelectedFont((preferences.getChartTitleFont()));
        domainAxisFontCB.setSelectedFont(preferences.getDomainAxisFont());
        rangeAxisFontCB.setSelectedFont(preferences.getRangeAxisFont());
    }

    /**
     * Reset must come before the refresh. Otherwise the combos would be loaded with the old
     * colors, and their handlers could write those back over the fresh defaults.
     */
    private void btnResetConfidenceColorsActionPerformed(ActionEvent actionEvent)
    {
        preferences.resetConfidenceColors();
        setConfidenceColorsToScreen();
    }

    /**
     * Resets response colors in ChartPreferences, then reloads the correct, incorrect and invalid
     * combos so the screen matches.
     */
    private void btnResetResponseColorsActionPerformed(ActionEvent actionEvent)
    {
        preferences.resetResponseColors();
        setResponseColorsToScreen();
    }

    /**
     * Copies the font combo's selection into the chart title font on any property event from the
     * combo, whatever property it names.
     */
    private void chartTitleFontCBPropertyChange(PropertyChangeEvent e)
    {
        FontComboBox fcb = (FontComboBox) e.getSource();
        preferences.setChartTitleFont(fcb.getSelectedFont());
    }

    /**
     * Same pattern, writing the domain axis font.
     */
    private void domainAxisFontCBPropertyChange(PropertyChangeEvent e)
    {
        FontComboBox fcb = (FontComboBox) e.getSource();
        preferences.setDomainAxisFont(fcb.getSelectedFont());
    }

    /**
     * Same pattern, writing the range axis font.
     */
    private void rangeAxisFontCBPropertyChange(PropertyChangeEvent e)
    {
        FontComboBox fcb = (FontComboBox) e.getSource();
        preferences.setRangeAxisFont(fcb.getSelectedFont());
    }

    /**
     * Resets chart fonts and refreshes the three font combos, the same two steps as
     * btnResetFontsActionPerformed.
     */
    private void btnResetResponseColors2ActionPerformed(ActionEvent actionEvent)
    {
        preferences.resetChartFonts();
        setChartFontsToScreen();
    }

    /**
     * Wired to btnResetFonts. It resets fonts in the model first, then reloads the title,
     * domain-axis and range-axis combos from it.
     */
    private void btnResetFontsActionPerformed(ActionEvent actionEvent)
    {
        preferences.resetChartFonts();
        setChartFontsToScreen();
    }

    /**
     * Resets chart colors in the model, then reloads the background combo through
     * setChartColorsToScreen.
     */
    private void btnResetChartColorsActionPerformed(ActionEvent actionEvent)
    {
        preferences.resetChartColors();
        setChartColorsToScreen();
    }

    /**
     * The background color is the only value this refresh reloads.
     */
    private void setChartColorsToScreen()
    {
        colorCBBackground.setSelectedColor(preferences.getBackgroundColor());
    }

    /**
     * Copies the background combo's selection into ChartPreferences on any property event from
     * that combo.
     */
    private void colorCBBackgroundPropertyChange(PropertyChangeEvent e)
    {
        ColorComboBox ccb = (ColorComboBox) e.getSource();
        preferences.setBackgroundColor(ccb.getSelectedColor());
    }

    /**
     * Creates every component first, then configures and places them section by section: response
     * colors, confidence colors, fonts, then background color. Within each color row the order is
     * placeholder color, listener, then stored color, and that order is what keeps the
     * placeholders out of preferences.
     */
    private void initComponents()
    {
        // Texts come from the Res bundle for the default locale. getString throws
        // MissingResourceException for an absent key, which would abort construction of the panel.
        ResourceBundle bundle = ResourceBundle.getBundle(
                "com.zalrivo.prs.languages.Res");
        // The factory's separators carry a title, so each section heading and its divider line are
        // one component.
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
        contentPanel = new JPanel();
        panel2 = new JPanel();
        separator2 = compFactory.createSeparator(bundle.getString("CHART_PREFS_PANEL_separator2.text"));
        label8 = new JLabel();
        // Stored colors are read into locals up front, before any combo exists or any listener is
        // attached. The value selected later is the one that was in preferences when the panel
        // opened.
        Color correctResponseColor = preferences.getCorrectResponseColor();
        colorCBResponseCorrect = new ColorComboBox();
        label9 = new JLabel();
        Color incorrectResponseColor = preferences.getIncorrectResponseColor();
        colorCBResponseIncorrect = new ColorComboBox();
        label10 = new JLabel();
        Color invalidResponseColor = preferences.getInvalidResponseColor();
        colorCBResonseInvalid = new ColorComboBox();
        btnResetResponseColors = new JButton();
        separator1 = compFactory.createSeparator(bundle.getString("CHART_PREFS_PANEL_separator1.text"));
        label3 = new JLabel();
        Color highConfidenceColor = preferences.getHighConfidenceColor();
        colorCBConfidenceHigh = new ColorComboBox();
        label4 = new JLabel();
        Color mediumConfidenceColor = preferences.getMediumConfidenceColor();
        colorCBConfidenceMedium = new ColorComboBox();
        label5 = new JLabel();
        Color lowConfidenceColor = preferences.getLowConfidenceColor();
        colorCBConfidenceLow = new ColorComboBox();
        btnResetConfidenceColors = new JButton();
        separator3 = compFactory.createSeparator(bundle.getString("CHART_PREFS_PANEL_separator3.text"));
        label1 = new JLabel();
        chartTitleFontCB = new FontComboBox();
        label2 = new JLabel();
        domainAxisFontCB = new FontComboBox();
        label6 = new JLabel();
        rangeAxisFontCB = new FontComboBox();
        btnResetFonts = new JButton();
        separator4 = compFactory.createSeparator(bundle.getString("CHART_PREFS_PANEL_CHART_COLORS"));
        label7 = new JLabel();
        Color backgroundColor = preferences.getBackgroundColor();
        colorCBBackground = new ColorComboBox();
        btnResetChartColors = new JButton();
        CellConstraints cc = new CellConstraints();

        // The outer form has one growing column and one filling row, so the single content cell
        // takes all the space the panel is given.
        this.setBorder(new EmptyBorder(5, 0, 0, 0));
        this.setLayout(new FormLayout(
                "default:grow",
                "fill:default:grow"));
        contentPanel.setLayout(new BorderLayout());

        //======== panel2 ========
        panel2.setBorder(new EmptyBorder(5, 5, 5, 5));
        // A fixed minimum size for the grid panel; the height must be raised if rows are added.
        panel2.setMinimumSize(new Dimension(130, 483));
        // Columns alternate content and gaps. Column 1 is a narrow indent, column 3 holds labels
        // and column 5 holds combos and buttons; columns 2, 4 and 6 are label-component gaps. The
        // row list alternates default rows with line-gap rows, so components sit only on odd rows,
        // for example 3, 5 and 7 for the three response colors.
        panel2.setLayout(new FormLayout(
                new ColumnSpec[] {
                        new ColumnSpec(Sizes.DLUX6),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC
                },
                new RowSpec[] {
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC
                }));
        // Spanning six columns from column 1 lets the section title start at the indent and run
        // across both the label and combo columns.
        panel2.add(separator2, cc.xywh(1, 1, 6, 1));

        //---- label8 ----
        label8.setText(bundle.getString("CHART_PREFS_PANEL_label8.text"));
        // Column 3 is the label column; row 3 is the first content row after the heading in row 1.
        panel2.add(label8, cc.xy(3, 3));

        //---- colorCBResponseCorrect ----
        colorCBResponseCorrect.setSelectedColor(Color.green);
        colorCBResponseCorrect.setPreferredSize(new Dimension(170, 22));
        // The listener is attached only after the hard-coded Color.green selection above, so that
        // placeholder never reaches preferences.
        colorCBResponseCorrect.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                colorCBResponseCorrectPropertyChange(e);
            }
        });
        // The listener is already attached when the stored color is selected, so any event fired
        // here goes through the handler with the stored value and leaves the preference as it was.
        colorCBResponseCorrect.setSelectedColor(correctResponseColor);
        // Column 5 puts the combo beside label8 on the same row.
        panel2.add(colorCBResponseCorrect, cc.xy(5, 3));

        //---- label9 ----
        label9.setText(bundle.getString("CHART_PREFS_PANEL_label9.text"));
        panel2.add(label9, cc.xy(3, 5));

        //---- colorCBResponseIncorrect ----
        colorCBResponseIncorrect.setSelectedColor(Color.red);
        colorCBResponseIncorrect.setPreferredSize(new Dimension(170, 22));
        // Same order as the correct-response combo: placeholder red first, then the listener, then
        // the stored color.
        colorCBResponseIncorrect.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                colorCBResponseIncorrectPropertyChange(e);
            }
        });
        colorCBResponseIncorrect.setSelectedColor(incorrectResponseColor);
        panel2.add(colorCBResponseIncorrect, cc.xy(5, 5));

        //---- label10 ----
        label10.setText(bundle.getString("CHART_PREFS_PANEL_label10.text"));
        panel2.add(label10, cc.xy(3, 7));

        //---- colorCBResonseInvalid ----
        colorCBResonseInvalid.setSelectedColor(Color.gray);
        colorCBResonseInvalid.setPreferredSize(new Dimension(170, 22));
        // Same order again: placeholder gray first, then the listener, then the stored
        // invalid-response color.
        colorCBResonseInvalid.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                colorCBResonseInvalidPropertyChange(e);
            }
        });
        colorCBResonseInvalid.setSelectedColor(invalidResponseColor);
        panel2.add(colorCBResonseInvalid, cc.xy(5, 7));

        //---- btnResetResponseColors ----
        btnResetResponseColors.setText(bundle.getString("GENERAL_PREFS_TAB_PANEL_btnChartFontDefault.text"));
        // Resets only the three response colors; the confidence, font and background rows have
        // their own buttons.
        btnResetResponseColors.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnResetResponseColorsActionPerformed(e);
            }
        });
        // Row 9 puts the reset button under the response combos in the combo column.
        panel2.add(btnResetResponseColors, cc.xy(5, 9));
        // Row 11 starts the confidence-color section with its own full-width heading.
        panel2.add(separator1, cc.xywh(1, 11, 6, 1));

        //---- label3 ----
        label3.setText(bundle.getString("CHART_PREFS_PANEL_label3.text"));
        panel2.add(label3, cc.xy(3, 13));

        //---- colorCBConfidenceHigh ----
        colorCBConfidenceHigh.setSelectedColor(new Color(255, 204, 0));
        colorCBConfidenceHigh.setPreferredSize(new Dimension(170, 22));
        // Attached after the placeholder color (255, 204, 0) and before the stored high-confidence
        // color, as in the response rows.
        colorCBConfidenceHigh.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                colorCBConfidenceHighPropertyChange(e);
            }
        });
        colorCBConfidenceHigh.setSelectedColor(highConfidenceColor);
        // The confidence combos take rows 13, 15 and 17, with their reset button on row 19.
        panel2.add(colorCBConfidenceHigh, cc.xy(5, 13));

        //---- label4 ----
        label4.setText(bundle.getString("CHART_PREFS_PANEL_label4.text"));
        panel2.add(label4, cc.xy(3, 15));

        //---- colorCBConfidenceMedium ----
        colorCBConfidenceMedium.setSelectedColor(new Color(0, 204, 255));
        colorCBConfidenceMedium.setPreferredSize(new Dimension(170, 22));
        // Attached after the placeholder color and before the stored medium-confidence color.
        colorCBConfidenceMedium.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                colorCBConfidenceMediumPropertyChange(e);
            }
        });
        colorCBConfidenceMedium.setSelectedColor(mediumConfidenceColor);
        panel2.add(colorCBConfidenceMedium, cc.xy(5, 15));

        //---- label5 ----
        label5.setText(bundle.getString("CHART_PREFS_PANEL_label5.text"));
        panel2.add(label5, cc.xy(3, 17));

        //---- colorCBConfidenceLow ----
        colorCBConfidenceLow.setSelectedColor(new Color(204, 153, 255));
        colorCBConfidenceLow.setPreferredSize(new Dimension(170, 22));
        // Attached after the placeholder color and before the stored low-confidence color.
        colorCBConfidenceLow.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                colorCBConfidenceLowPropertyChange(e);
            }
        });
        colorCBConfidenceLow.setSelectedColor(lowConfidenceColor);
        panel2.add(colorCBConfidenceLow, cc.xy(5, 17));

        //---- btnResetConfidenceColors ----
        btnResetConfidenceColors.setText(bundle.getString("BACKUP_PREFS_PANEL_btnArchiveDirectoryDefault.text"));
        // Resets only the confidence colors, then refreshes their three combos.
        btnResetConfidenceColors.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnResetConfidenceColorsActionPerformed(e);
            }
        });
        panel2.add(btnResetConfidenceColors, cc.xy(5, 19));

        //---- separator3 ----
        separator3.setVisible(PrsResourceBundle.isWesternLocale());
        // Row 21 heads the font section. Its visibility is set from isWesternLocale just above.
        panel2.add(separator3, cc.xywh(1, 21, 6, 1));

        //---- label1 ----
        label1.setText(bundle.getString("CHART_PREFS_PANEL_label1.text"));
        // The font label shows only when PrsResourceBundle reports a Western locale, like the rest
        // of the font section.
        label1.setVisible(PrsResourceBundle.isWesternLocale());
        panel2.add(label1, cc.xy(3, 23));

        //---- chartTitleFontCB ----
        chartTitleFontCB.setPreferredSize(new Dimension(170, 22));
        // Font combos get no placeholder font: the listener is attached first, and the stored font
        // is selected afterwards.
        chartTitleFontCB.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                chartTitleFontCBPropertyChange(e);
            }
        });
        // Any event from this selection passes the stored font through the handler back into
        // ChartPreferences, so the value is unchanged.
        chartTitleFontCB.setSelectedFont(preferences.getChartTitleFont());
        chartTitleFontCB.setVisible(PrsResourceBundle.isWesternLocale());
        panel2.add(chartTitleFontCB, cc.xy(5, 23));

        //---- label2 ----
        label2.setText(bundle.getString("CHART_PREFS_PANEL_label2.text"));
        label2.setVisible(PrsResourceBundle.isWesternLocale());
        panel2.add(label2, cc.xy(3, 25));

        //---- domainAxisFontCB ----
        domainAxisFontCB.setPreferredSize(new Dimension(170, 22));
        domainAxisFontCB.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                domainAxisFontCBPropertyChange(e);
            }
        });
        // Same as the title font: the stored domain-axis font is selected with the listener
        // already in place.
        domainAxisFontCB.setSelectedFont(preferences.getDomainAxisFont());
        domainAxisFontCB.setVisible(PrsResourceBundle.isWesternLocale());
        panel2.add(domainAxisFontCB, cc.xy(5, 25));

        //---- label6 ----
        label6.setText(bundle.getString("CHART_PREFS_PANEL_label6.text"));
        label6.setVisible(PrsResourceBundle.isWesternLocale());
        panel2.add(label6, cc.xy(3, 27));

        //---- rangeAxisFontCB ----
        rangeAxisFontCB.setPreferredSize(new Dimension(170, 22));
        rangeAxisFontCB.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                rangeAxisFontCBPropertyChange(e);
            }
        });
        // Same again for the range-axis font; the three font combos sit on rows 23, 25 and 27.
        rangeAxisFontCB.setSelectedFont(preferences.getRangeAxisFont());
        rangeAxisFontCB.setVisible(PrsResourceBundle.isWesternLocale());
        panel2.add(rangeAxisFontCB, cc.xy(5, 27));

        //---- btnResetFonts ----
        btnResetFonts.setText(bundle.getString("BACKUP_PREFS_PANEL_btnArchiveDirectoryDefault.text"));
        // Resets all three fonts through btnResetFontsActionPerformed.
        btnResetFonts.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnResetFontsActionPerformed(e);
            }
        });
        btnResetFonts.setVisible(PrsResourceBundle.isWesternLocale());
        // Row 29 puts the font reset button under the font combos.
        panel2.add(btnResetFonts, cc.xy(5, 29));

        //---- separator4 ----
        separator3.setVisible(PrsResourceBundle.isWesternLocale());
        // Row 31 heads the background-color section.
        panel2.add(separator4, cc.xywh(1, 31, 6, 1));

        //---- label7 ----
        label7.setText(bundle.getString("CHART_PREFS_PANEL_BACKGROUND_COLOR"));
        label1.setVisible(PrsResourceBundle.isWesternLocale());
        // Row 33 holds the background-color label beside its combo.
        panel2.add(label7, cc.xy(3, 33));

        //---- colorCBBackground ----
        colorCBBackground.setSelectedColor(new Color(255, 204, 0));
        colorCBBackground.setPreferredSize(new Dimension(170, 22));
        // Attached after the placeholder color and before the stored background color, so the
        // placeholder never reaches preferences.
        colorCBBackground.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                colorCBBackgroundPropertyChange(e);
            }
        });
        colorCBBackground.setSelectedColor(backgroundColor);
        // Column 5 on row 33 places the combo beside label7.
        panel2.add(colorCBBackground, cc.xy(5, 33));

        //---- btnResetChartColors ----
        btnResetChartColors.setText(bundle.getString("BACKUP_PREFS_PANEL_btnArchiveDirectoryDefault.text"));
        // Resets chart colors, which this panel shows only as the background color.
        btnResetChartColors.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnResetChartColorsActionPerformed(e);
            }
        });
        btnResetFonts.setVisible(PrsResourceBundle.isWesternLocale());
        // Row 35 is the last content row used, under the background combo.
        panel2.add(btnResetChartColors, cc.xy(5, 35));
        // BorderLayout.CENTER lets the grid panel fill the content panel.
        contentPanel.add(panel2, BorderLayout.CENTER);
        // The content panel takes the outer form's only cell, which grows with the panel.
        add(contentPanel, cc.xy(1, 1));
    }

    private JPanel contentPanel;

    /**
     * Holds the whole FormLayout grid; every label, combo, button and separator is added here.
     */
    private JPanel panel2;
    private JComponent separator2;
    private JLabel label8;
    /**
     * Read by setResponseColorsToScreen; its handler writes the correct-response color.
     */
    private ColorComboBox colorCBResponseCorrect;
    private JLabel label9;
    private ColorComboBox colorCBResponseIncorrect;
    private JLabel label10;
    private ColorComboBox colorCBResonseInvalid;
    private JButton btnResetResponseColors;
    private JComponent separator1;
    private JLabel label3;
    /**
     * Read by setConfidenceColorsToScreen together with the medium and low combos.
     */
    private ColorComboBox colorCBConfidenceHigh;
    private JLabel label4;
    private ColorComboBox colorCBConfidenceMedium;
    private JLabel label5;
    private ColorComboBox colorCBConfidenceLow;
    private JButton btnResetConfidenceColors;
    private JComponent separator3;
    private JLabel label1;
    /**
     * Its visibility follows isWesternLocale; it is read by setChartFontsToScreen.
     */
    private FontComboBox chartTitleFontCB;
    private JLabel label2;
    private FontComboBox domainAxisFontCB;
    private JLabel label6;
    private FontComboBox rangeAxisFontCB;
    private JButton btnResetFonts;
    private JComponent separator4;
    private JLabel label7;
    /**
     * Read by setChartColorsToScreen, the only control refreshed by the chart-colors reset.
     */
    private ColorComboBox colorCBBackground;
    private JButton btnResetChartColors;
}
