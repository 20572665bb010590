/*
 * Builds a modeless dialog over the learning frame. It shows a wrapped, label-styled block of
 * localized text, a check box tied to the global show-at-start preference and a Close button. Each
 * click on the box writes the preference straight back through PrefsRepository. Close only hides
 * the dialog.
 */
package com.zalrivo.prs.gui.toplevel;

import com.zalrivo.prs.domain.preferences.GlobalPreferences;
import com.zalrivo.prs.domain.preferences.GlobalPreferencesManager;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.repository.PrefsRepository;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The first look at the program: what each button of the learning frame leads to, and whether
 * this dialog shows at every start (a global preference).
 */
public class FirstLookDialog extends JDialog {

	public FirstLookDialog(IwLearningFrame owner) {
		// The false argument makes the dialog modeless, so the frame stays usable while it is
		// open.
		super(owner, PrsResourceBundle.getString("FIRST_LOOK_DIALOG_1"), false);

		// The 14 rows by 50 columns set the preferred size that the scroll pane and pack() start
		// from.
		JTextArea text = new JTextArea(PrsResourceBundle.getString("FIRST_LOOK_DIALOG_2"), 14, 50);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		GuiUtils.makeTextAreaLookLikeLable(text);

		// Starts from the stored preference, so every new dialog shows the current setting.
		final JCheckBox showAtStart = new JCheckBox(PrsResourceBundle.getString("FIRST_LOOK_DIALOG_3"),
				GlobalPreferencesManager.getGlobalPreferences().getShowFirstLookDialog());
		showAtStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Fetches the preferences afresh and saves at once on each click, so no OK step is
				// needed and nothing is lost if the dialog is just closed.
				GlobalPreferences globalPreferences = GlobalPreferencesManager.getGlobalPreferences();
				globalPreferences.setShowFirstLookDialog(showAtStart.isSelected());
				PrefsRepository.save(globalPreferences);
			}
		});

		JButton close = new JButton(PrsResourceBundle.getString("GLOBAL_CLOSE"));
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hides rather than disposes, so the dialog and its components stay as they are.
				setVisible(false);
			}
		});

		JPanel south = new JPanel(new BorderLayout());
		south.add(showAtStart, BorderLayout.WEST);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(close);
		south.add(buttons, BorderLayout.EAST);

		JPanel content = new JPanel(new BorderLayout(0, 8));
		content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		content.add(new JScrollPane(text), BorderLayout.CENTER);
		content.add(south, BorderLayout.SOUTH);
		setContentPane(content);
		pack();
		// Comes after pack() so centring over the owner uses the final size.
		setLocationRelativeTo(owner);
	}
}
