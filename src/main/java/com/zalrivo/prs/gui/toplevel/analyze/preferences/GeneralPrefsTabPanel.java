/*
 * Builds the General preferences page for the language, the simple view and the first-look dialog.
 * Each control writes into the shared GlobalPreferences immediately. The language in effect at
 * construction is saved so that isDifferentLocale can later report whether the user picked another
 * one.
 */
package com.zalrivo.prs.gui.toplevel.analyze.preferences;

import com.zalrivo.prs.domain.preferences.GlobalPreferences;
import com.zalrivo.prs.domain.preferences.GlobalPreferencesManager;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.languages.SupportedLocales;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The General page: the program's language (used from the next start), the simple view of the
 * main frame and the first-look dialog. Changes go straight into the global preferences.
 */
public class GeneralPrefsTabPanel extends JPanel {

	/**
	 * Captured once in the constructor; it is the baseline that isDifferentLocale compares
	 * against.
	 */
	private final String startLanguage;
	private final GlobalPreferences globalPreferences = GlobalPreferencesManager.getGlobalPreferences();

	public GeneralPrefsTabPanel() {
		super(new BorderLayout());
		JPanel grid = new JPanel(new GridLayout(0, 2, 8, 8));
		add(grid, BorderLayout.NORTH);
		startLanguage = globalPreferences.getSystemLanguage();

		final JComboBox languages = new JComboBox();
		// Items are added in the same order as LOCALES, so the selected index maps straight back
		// to a locale.
		for (Locale locale : SupportedLocales.LOCALES) {
			languages.addItem(locale.getDisplayName());
			// Locales are matched by language code; if none matches, the combo keeps its first
			// item selected.
			if (locale.getLanguage().equals(startLanguage)) {
				languages.setSelectedIndex(languages.getItemCount() - 1);
			}
		}
		// The listener is added after the combo is filled, so the selections made while filling
		// never write a language.
		languages.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				globalPreferences.setSystemLanguage(SupportedLocales.LOCALES[languages.getSelectedIndex()].getLanguage());
			}
		});
		grid.add(new JLabel(PrsResourceBundle.getString("GENERAL_PREFS_PANEL_1")));
		grid.add(languages);

		final JCheckBox simpleView = new JCheckBox(PrsResourceBundle.getString("GENERAL_PREFS_PANEL_2"), globalPreferences.isSimpleView());
		simpleView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				globalPreferences.setSimpleView(simpleView.isSelected());
			}
		});
		grid.add(simpleView);

		final JCheckBox firstLook = new JCheckBox(PrsResourceBundle.getString("FIRST_LOOK_DIALOG_3"), globalPreferences.getShowFirstLookDialog());
		firstLook.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				globalPreferences.setShowFirstLookDialog(firstLook.isSelected());
			}
		});
		grid.add(firstLook);
	}

	/**
	 * @return true when another language was chosen than the one the program started with
	 */
	public boolean isDifferentLocale() {
		String language = globalPreferences.getSystemLanguage();
		// A null stored language counts as unchanged.
		return language != null && !language.equals(startLanguage);
	}
}
