/*
 * Builds the main frame, from top to bottom: a data set row (chooser, new, open, delete), a
 * three-column grid of area buttons, and a status line with a label and a progress bar. Picking a
 * data set in the chooser makes it active in DataSetManager and publishes a DatabaseEvent on the
 * EventBus, unless the program itself is refilling the chooser. The area buttons get their text,
 * icon and behaviour later, from Actions passed to the add...Listener methods. They start disabled
 * until setEnabledAllButtons or the single setters turn them on. The status methods post their
 * work to the event thread, so worker threads may call them.
 */
package com.zalrivo.prs.gui.toplevel;

import com.zalrivo.prs.gui.event.DatabaseEvent;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DataSet;
import com.zalrivo.prs.persistence.DataSetManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;

/**
 * The main "learning" frame: the buttons that lead to the program's areas, the data set
 * chooser with its new, open and delete buttons, and a progress status line.
 */
public class IwLearningFrame extends JFrame {

	/**
	 * These five get text and icon only when their Action is set through setButtonAction.
	 */
	private final JButton exitButton = new JButton();
	private final JButton analyzeButton = new JButton();
	private final JButton collectButton = new JButton();
	private final JButton hardwareButton = new JButton();
	private final JButton classButton = new JButton();
	private final JButton helpButton = new JButton(PrsResourceBundle.getString("IW_LEARNING_FRAME_105"),
			PrsIconFactory.getIcon("helpIcon16x16.png"));

	private final JButton newDbButton = new JButton(PrsResourceBundle.getString("IW_LEARNING_FRAME_106"));
	private final JButton openDbButton = new JButton(PrsResourceBundle.getString("IW_LEARNING_FRAME_107"));
	private final JButton deleteDbButton = new JButton(PrsResourceBundle.getString("IW_LEARNING_FRAME_108"));
	private final JComboBox dataSetComboBox = new JComboBox();
	private final JPanel databasePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

	private final JLabel progressStatus = new JLabel(" ");
	private final JProgressBar progressBar = new JProgressBar();

	/** true while the chooser is filled by the program, so no switch is published */
	private boolean fillingChooser;

	public IwLearningFrame() {
		super("Response");
		setIconImage(PrsIconFactory.getImageIcon("InterWrite_logo_32x32.png").getImage());
		// The close box does nothing here; this class adds no window listener for it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		// Zero rows with three columns lets the grid add rows as needed: the six buttons make two
		// rows of three.
		JPanel buttons = new JPanel(new GridLayout(0, 3, 8, 8));
		buttons.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		buttons.add(analyzeButton);
		buttons.add(collectButton);
		buttons.add(classButton);
		buttons.add(hardwareButton);
		buttons.add(helpButton);
		buttons.add(exitButton);

		databasePanel.add(new JLabel(PrsResourceBundle.getString("IW_LEARNING_FRAME_109")));
		databasePanel.add(dataSetComboBox);
		databasePanel.add(newDbButton);
		databasePanel.add(openDbButton);
		databasePanel.add(deleteDbButton);

		JPanel status = new JPanel(new BorderLayout(8, 0));
		status.setBorder(BorderFactory.createEmptyBorder(2, 12, 4, 12));
		status.add(progressStatus, BorderLayout.CENTER);
		status.add(progressBar, BorderLayout.EAST);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(databasePanel, BorderLayout.NORTH);
		getContentPane().add(buttons, BorderLayout.CENTER);
		getContentPane().add(status, BorderLayout.SOUTH);

		// Filled before the listener is attached, so the first selection publishes nothing.
		fillDataSetChooser();
		dataSetComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DataSet selected = getSelectedDataSet();
				DataSetManager manager = DataSetManager.getDataSetInfo();
				// Skips program-driven fills, an empty chooser and re-picking the data set that is
				// already active. Each real switch is therefore made active and published exactly
				// once.
				if (!fillingChooser && selected != null && !selected.equals(manager.getActiveDataSet())) {
					manager.setActiveDataSet(selected);
					EventBus.publish(new DatabaseEvent(IwLearningFrame.this, selected, "DatabasedChanged"));
				}
			}
		});

		// The add...Listener methods keep whatever enabled state they find, so the buttons stay
		// off until someone enables them.
		setEnabledAllButtons(false);
		pack();
		setLocationRelativeTo(null);
	}

	private void fillDataSetChooser() {
		// The flag is raised because setting the model and the selection can fire action events
		// into the chooser's listener.
		fillingChooser = true;
		DataSetManager manager = DataSetManager.getDataSetInfo();
		// Built from an array copy of the manager's list, so data sets added or removed later show
		// only after the next refill.
		dataSetComboBox.setModel(new DefaultComboBoxModel(manager.getDataSets().toArray()));
		dataSetComboBox.setSelectedItem(manager.getActiveDataSet());
		fillingChooser = false;
	}

	/**
	 * Null when the chooser is empty.
	 */
	public DataSet getSelectedDataSet() {
		return (DataSet) dataSetComboBox.getSelectedItem();
	}

	/**
	 * Shows the given data set, now the active one, in the chooser.
	 */
	public void setDatabase(DataSet dataSet) {
		fillDataSetChooser();
		// This second selection runs with fillingChooser already false. If dataSet differs from
		// the manager's active one, the listener makes it active and publishes the change.
		dataSetComboBox.setSelectedItem(dataSet);
	}

	public void setEnabledAnalzeDataButton(boolean enabled) {
		analyzeButton.setEnabled(enabled);
	}

	public void setEnabledCollectDataButton(boolean enabled) {
		collectButton.setEnabled(enabled);
	}

	public void setEnabledHardClassButtons(boolean enabled) {
		hardwareButton.setEnabled(enabled);
		classButton.setEnabled(enabled);
	}

	/**
	 * Enables or disables the buttons that need an open data set; the data set buttons, Help and
	 * Exit stay usable.
	 */
	public void setEnabledAllButtons(boolean enabled) {
		setEnabledAnalzeDataButton(enabled);
		setEnabledCollectDataButton(enabled);
		setEnabledHardClassButtons(enabled);
	}

	/**
	 * The simple view hides the data set row.
	 */
	public void setSimpleView(boolean simpleView) {
		// Packs so the frame shrinks or grows by the height of the data set row.
		databasePanel.setVisible(!simpleView);
		pack();
	}

	/**
	 * Callable from any thread. The text and the indeterminate bar are set later on the event
	 * thread.
	 */
	public void setProgressStatus(final String status) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressStatus.setText(status);
				progressBar.setIndeterminate(true);
			}
		});
	}

	/**
	 * Keeps the progress status shown while more than the given number of IwLearningManager's
	 * worker threads (named after it, as its SwingWorkers are) are running, the calling one
	 * included; clears it otherwise.
	 */
	public void showProgressStatusBasedOnThreads(int threads) {
		// Counts live threads whose name starts with IwLearningManager. For example, with threads
		// = 1 and only the calling worker alive, running is 1 and the status clears. With a second
		// worker alive, running is 2 and the status stays.
		int running = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isAlive() && thread.getName().startsWith("IwLearningManager")) {
				running++;
			}
		}
		if (running <= threads) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					progressStatus.setText(" ");
					progressBar.setIndeterminate(false);
				}
			});
		}
	}

	/**
	 * A button takes its action's text and icon, the text under the icon; an action that names
	 * no text shows its tool tip.
	 */
	private void setButtonAction(JButton button, Action action, String iconName) {
		// setAction replaces the button's text, icon and enabled state with the action's, which is
		// why the add...Listener methods save and restore enabled.
		button.setAction(action);
		// The named icon is a fallback, used only when the action brings none.
		if (button.getIcon() == null && iconName != null) {
			button.setIcon(PrsIconFactory.getIcon(iconName));
		}
		// An action without a name leaves the text empty, so its tool tip text is shown instead.
		if (button.getText() == null || button.getText().length() == 0) {
			button.setText((String) action.getValue(Action.SHORT_DESCRIPTION));
		}
		button.setVerticalTextPosition(JButton.BOTTOM);
		button.setHorizontalTextPosition(JButton.CENTER);
		// Packs again because new text and icons change the buttons' preferred sizes.
		pack();
	}

	public void addExitListener(Action action) {
		// Exit is never disabled by this frame, so it simply takes the action's enabled state.
		setButtonAction(exitButton, action, null);
	}

	public void addAnalyzeDataListener(Action action) {
		// Saved so the action's own enabled flag does not override the frame's current state for
		// this button.
		boolean enabled = analyzeButton.isEnabled();
		setButtonAction(analyzeButton, action, null);
		analyzeButton.setEnabled(enabled);
	}

	public void addCollectDataListener(Action action) {
		boolean enabled = collectButton.isEnabled();
		setButtonAction(collectButton, action, null);
		collectButton.setEnabled(enabled);
	}

	public void addSetupHardwareListener(Action action) {
		boolean enabled = hardwareButton.isEnabled();
		setButtonAction(hardwareButton, action, null);
		hardwareButton.setEnabled(enabled);
	}

	public void addSetupClassAListener(Action action) {
		boolean enabled = classButton.isEnabled();
		// Only this button names a fallback icon.
		setButtonAction(classButton, action, "group_24x24.png");
		classButton.setEnabled(enabled);
	}

	public void addHelpListener(ActionListener listener) {
		// A plain listener, so Help keeps the label and icon given in its field initializer.
		helpButton.addActionListener(listener);
	}

	public void addCreateNewDatabaseListener(ActionListener listener) {
		// The data set buttons also take plain listeners, and setEnabledAllButtons never touches
		// them.
		newDbButton.addActionListener(listener);
	}

	public void addOpenExistingDatabaseListener(ActionListener listener) {
		openDbButton.addActionListener(listener);
	}

	public void addDeleteDatabaseListener(ActionListener listener) {
		deleteDbButton.addActionListener(listener);
	}
}
