/*
 * Builds the top-level menus and split buttons for the analyze window and supplies the Swing
 * actions their items run. The create methods return menus or split buttons that carry only a
 * localized title, font and mnemonic (the help menu alone comes filled), and callers fill them,
 * partly through the add methods, which attach menu items bound to the shared static action
 * instances. Each action reads its label, icon and tooltip from the resource bundle and icon
 * factory when it is constructed. The shared actions are built during class initialization, so
 * bundle and icon lookups must work before this class is first touched.
 */
package com.zalrivo.prs.gui.toplevel.analyze;

import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.components.PrsHelpDialog;
import com.zalrivo.prs.gui.event.ImportStateStandardsEvent;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.IwLearningManager;
import com.zalrivo.prs.gui.toplevel.analyze.preferences.PreferencesDialog;
import com.zalrivo.prs.gui.toplevel.hardware.HardwarePreferences;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.gui.util.PrsShortcutInterface;
import com.zalrivo.prs.io.port.OSdetection;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.utilities.Utilities;
import com.jidesoft.swing.JideMenu;
import com.jidesoft.swing.JideSplitButton;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

import org.bushe.swing.event.EventBus;

/**
 * Class for creating Basic Menubar and Toolbar elements.
 */
public class AnalyzeMenubarToolbarFactory implements PrsShortcutInterface {

	/**
	 * The single instance is created eagerly; every other member is static, so the instance
	 * carries no state of its own.
	 */
	private static AnalyzeMenubarToolbarFactory ourInstance = new AnalyzeMenubarToolbarFactory();

	/**
	 * These actions are shared: every menu item or button built from one of them points at the
	 * same Action object, so a change to one (enabled state, name) shows on all of them.
	 */
	static final ExitAction EXIT_ACTION = new ExitAction();
	static final EditPrefsAction EDIT_PREFS_ACTION = new EditPrefsAction();
	static final ToolsSetupHardwareAction TOOLS_SETUP_HARDWARE_ACTION = new ToolsSetupHardwareAction();
	public final static ImportStandardsAction IMPORT_STANDARDS_ACTION = new ImportStandardsAction();

	public static AnalyzeMenubarToolbarFactory getInstance() {
		return ourInstance;
	}

	/**
	 * Private so that instances come only from getInstance.
	 */
	private AnalyzeMenubarToolbarFactory() {

	}

	/**
	 * Returns an empty File menu with mnemonic F; callers add the entries, for example through
	 * addExitMenuItem.
	 */
	public static JideMenu createFileMenu() {
		JideMenu fileMenu = new JideMenu(PrsResourceBundle.getString("GLOBAL_FILE"));
		fileMenu.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));
		fileMenu.setMnemonic('F');
		return fileMenu;
	}

	/**
	 * Unlike the other menu creators, this one fills its menu, with fresh action instances on
	 * every call, in the order manage-data help, how-to PDFs, web update, about; each item and the
	 * menu itself get the 12-point plain locale font.
	 */
	public static JideMenu createHelpMenu() {

		JideMenu menu = new JideMenu(PrsResourceBundle.getString("GLOBAL_HELP"));
		menu.setMnemonic('H');

		JMenuItem mi = new JMenuItem(new ManageMyDataHelpAction());
		menu.add(mi);
		mi.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));
		mi = new JMenuItem(new HowToAction());
		menu.add(mi);
		mi.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));
		mi = new JMenuItem(new WebupdateAction());
		menu.add(mi);
		mi.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));
		mi = new JMenuItem(new AboutAction());
		menu.add(mi);
		mi.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));

		menu.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));
		return menu;
	}

	public static JideMenu createToolsMenu() {
		JideMenu toolsMenu = new JideMenu(PrsResourceBundle.getString("GLOBAL_TOOLS"));
		toolsMenu.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));
		toolsMenu.setMnemonic('T');
		return toolsMenu;
	}

	public static JideMenu createEditMenu() {
		JideMenu editMenu = new JideMenu(PrsResourceBundle.getString("GLOBAL_EDIT"));
		editMenu.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));
		editMenu.setMnemonic('E');
		return editMenu;
	}

	public static JideMenu createDeleteMenu() {
		JideMenu deleteMenu = new JideMenu(PrsResourceBundle.getString("GLOBAL_DELETE"));
		deleteMenu.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));
		deleteMenu.setMnemonic('D');
		return deleteMenu;
	}

	public static JideSplitButton createExportMenu() {

		JideSplitButton exportButton = new JideSplitButton(PrsResourceBundle.getString("GLOBAL_EXPORT"), PrsIconFactory.getIcon("export_16x16.png"));
		exportButton.setMnemonic('X');
		exportButton.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));
		return exportButton;
	}

	public static JideSplitButton createImportMenu() {
		JideSplitButton importButton = new JideSplitButton(PrsResourceBundle.getString("GLOBAL_IMPORT"), PrsIconFactory.getIcon("import_16x16.png"));
		importButton.setMnemonic('I');
		importButton.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));
		return importButton;
	}

	public static JideSplitButton createNewMenu() {

		JideSplitButton newButton = new JideSplitButton(PrsResourceBundle.getString("GLOBAL_NEW"), PrsIconFactory.getIcon("add2_16x16.png"));
		newButton.setMnemonic('N');
		newButton.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));
		return newButton;

	}

	/**
	 * Puts a separator and then the close item, bound to the shared EXIT_ACTION, at the end of the
	 * given menu; the menu font is reset on each call.
	 */
	public static void addExitMenuItem(JMenu menu) {
		menu.addSeparator();
		JMenuItem menuItem = new JMenuItem(EXIT_ACTION);
		menu.add(menuItem);
		menu.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));
	}

	/**
	 * Adds a separator, then a preferences item bound to EDIT_PREFS_ACTION with the accelerator
	 * Ctrl+Shift+G.
	 */
	public static void addEditPrefs(JMenu menu, boolean addSeparator) {

		JMenuItem menuItem = new JMenuItem(EDIT_PREFS_ACTION);
		menuItem.setAccelerator(KeyStroke.getKeyStroke("control shift G"));
		menu.addSeparator();
		menu.add(menuItem);
		menu.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));
	}

	/**
	 * The separator goes before the hardware-setup item only when addSeparator is true.
	 */
	public static void addSetupHardware(JMenu menu, boolean addSeparator) {
		if (addSeparator) {
			menu.addSeparator();
		}
		JMenuItem menuItem = new JMenuItem(TOOLS_SETUP_HARDWARE_ACTION);
		menu.add(menuItem);
		menu.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));
	}

	/** *********************************** */
	/** Internal Action Listeners * */
	/** ********************************** */
	public static class ManageMyDataHelpAction extends AbstractAction {

		public ManageMyDataHelpAction() {
			this.putValue(NAME, PrsResourceBundle.getString("GLOBAL_MANAGE_DATA"));
			this.putValue(SMALL_ICON, PrsIconFactory.getIcon("helpIcon16x16.png"));
			this.putValue(SHORT_DESCRIPTION, PrsResourceBundle.getString("GLOBAL_MANAGE_DATA"));
		}

		/**
		 * Opening help consists only of constructing the dialog from the manage-data help text and
		 * label in the bundle.
		 */
		public void actionPerformed(ActionEvent e) {
			PrsHelpDialog dialog = new PrsHelpDialog(PrsResourceBundle.getString("MANAGE_MY_DATA_HELP"), PrsResourceBundle.getString("GLOBAL_MANAGE_DATA"));

		}
	}

	public static class HowToAction extends AbstractAction {

		public HowToAction() {
			this.putValue(NAME, PrsResourceBundle.getString("ANALYZE_MENUBAR_TOOLBAR_FACTORY_500-1") + "...");
			this.putValue(SMALL_ICON, PrsIconFactory.getIcon("pdficon_16x16.gif"));
			this.putValue(SHORT_DESCRIPTION, PrsResourceBundle.getString("ANALYZE_MENUBAR_TOOLBAR_FACTORY_500-1"));
		}

		/**
		 * Lets the user pick one PDF from the howtos folder under the current working directory
		 * and hands its absolute path to Utilities.launchPDF; cancelling or closing the chooser
		 * does nothing.
		 */
		public void actionPerformed(ActionEvent e) {
			String dirStr = Utilities.getCurrentWorkingDirectory() + File.separator + "howtos";

			// Directories stay visible through this filter, so the user can still navigate out of
			// howtos.
			FileFilter fileFilter = new PDFFileFilter(new String[] { "pdf" }, "PDF File");

			File dir = new File(dirStr);

			JFileChooser jfc = new JFileChooser();
			jfc.setCurrentDirectory(dir);
			jfc.setMultiSelectionEnabled(false);
			jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			jfc.setFileFilter(fileFilter);

			int result = jfc.showOpenDialog(null);
			if (result == JFileChooser.APPROVE_OPTION) {
				String selectedPDF = jfc.getSelectedFile().getAbsolutePath();

				Utilities.launchPDF(selectedPDF);

			}
		}
	}

	public static class WebupdateAction extends AbstractAction {

		public WebupdateAction() {
			this.putValue(NAME, PrsResourceBundle.getString("ANALYZE_MENUBAR_TOOLBAR_FACTORY_UPDATE") + "...");
			this.putValue(SMALL_ICON, PrsIconFactory.getIcon("WebUpdate_16x16.png"));
			this.putValue(SHORT_DESCRIPTION, PrsResourceBundle.getString("ANALYZE_MENUBAR_TOOLBAR_FACTORY_UPDATE"));
		}

		/**
		 * After a yes answer this starts the platform's updater as a separate process and then
		 * ends the whole JVM with System.exit(0); a no or a closed dialog returns with nothing
		 * changed.
		 */
		public void actionPerformed(ActionEvent e) {
			int result = PrsDefaultDialogs.showConfirmDialog(PrsResourceBundle.getString("ANALYZE_MENUBAR_TOOLBAR_FACTORY_UPDATE"),
				PrsResourceBundle.getString("ANALYZE_MENUBAR_TOOLBAR_FACTORY_CLOSE"), JOptionPane.YES_NO_OPTION, true);
			if (result == JOptionPane.NO_OPTION || result == JOptionPane.CLOSED_OPTION) return;
			try {
				Runtime rt = Runtime.getRuntime();
				// Each platform resolves the updater differently: macOS runs the bundle binary by
				// a path relative to the process working directory, passing -k and the config
				// file; Linux prefixes Utilities.getCurrentWorkingDirectory(); any other OS uses
				// the canonical path of the current directory plus WebUpdate.exe.
				if (OSdetection.isMacOS()) {
					String[] execCmd = new String[] { "./WebUpdate.app/Contents/MacOS/WebUpdate", "-k", "./webupdate.xml" };
					rt.exec(execCmd);
				} else if (OSdetection.isLinuxOS()) {
				 String[]	execCmd = new String[] { Utilities.getCurrentWorkingDirectory() + File.separator + "WebUpdate" };
					rt.exec(execCmd);					
				} else {
					File F = new File(".");
					String[] execCmd = new String[] { F.getCanonicalPath() + "/WebUpdate.exe" };
					rt.exec(execCmd);
				}

				// The 500 ms pause separates the launch from the exit; an interruption just cuts
				// the pause short.
				try {
					Thread.sleep(500);
				} catch (Exception ee) {
					;
				}
				System.exit(0);
			} catch (Throwable Ex) {
				PrsDefaultDialogs.showWarningDialog(PrsResourceBundle.getString("ANALYZE_MENUBAR_TOOLBAR_FACTORY_UPDATE"), PrsResourceBundle.getString("ANALYZE_MENUBAR_TOOLBAR_FACTORY_LAUNCH") + "\n" +Ex.toString(), true);
			}

		}
	}

	public static class AboutAction extends AbstractAction {

		public AboutAction() {
			this.putValue(NAME, PrsResourceBundle.getString("GLOBAL_ABOUT") + "...");
			this.putValue(SMALL_ICON, PrsIconFactory.getIcon("about_16x16.png"));
			this.putValue(SHORT_DESCRIPTION, PrsResourceBundle.getString("GLOBAL_ABOUT"));
		}

		public void actionPerformed(ActionEvent e) {
			GuiUtils.showAbout();
		}
	}

	public static class ExitAction extends AbstractAction {

		public ExitAction() {
			this.putValue(NAME, PrsResourceBundle.getString("GLOBAL_CLOSE"));
			this.putValue(SMALL_ICON, PrsIconFactory.getIcon("close_16x16.png"));
			this.putValue(SHORT_DESCRIPTION, PrsResourceBundle.getString("GLOBAL_CLOSE"));
		}

		/**
		 * Closing here does not end the program: it hides the analyze frame and brings back the
		 * learning frame.
		 */
		public void actionPerformed(ActionEvent e) {
			AnalyzeDataManager.getInstance().getAnalyzeMainFrame().setVisible(false);
			IwLearningManager.setLearningFrameVisible();
		}
	}

	public static class EditPrefsAction extends AbstractAction {

		public EditPrefsAction() {
			this.putValue(NAME, PrsResourceBundle.getString("GLOBAL_PREFERENCES") + "...");
			this.putValue(SMALL_ICON, PrsIconFactory.getIcon("prefs_16x16.png"));
			this.putValue(SHORT_DESCRIPTION, PrsResourceBundle.getString("GLOBAL_PREFERENCES"));
		}

		/**
		 * A new PreferencesDialog, parented to the analyze main frame, is built on each
		 * invocation.
		 */
		public void actionPerformed(ActionEvent e) {
			AnalyzeMainFrame analyzeMainFrame = AnalyzeDataManager.getInstance().getAnalyzeMainFrame();
			PreferencesDialog.showOptionsDialog(new PreferencesDialog(analyzeMainFrame), false);
		}
	}

	public static class ImportStandardsAction extends AbstractAction {

		public ImportStandardsAction() {
			this.putValue(NAME, PrsResourceBundle.getString("STANDARDS_MANAGER_5"));
			this.putValue(SMALL_ICON, PrsIconFactory.getImageIcon("import_16x16.png"));
			this.putValue(SHORT_DESCRIPTION, PrsResourceBundle.getString("ANALYZE_MENUBAR_TOOLBAR_IMPORT_STATE_STANDARDS"));
		}

		/**
		 * The import itself is left to whoever subscribes to ImportStateStandardsEvent on the
		 * EventBus; this action only publishes the event, with itself as the source and null as
		 * the second argument.
		 */
		public void actionPerformed(ActionEvent e) {
			EventBus.publish(new ImportStateStandardsEvent(this, null));
		}
	}

	

	public static class ToolsSetupHardwareAction extends AbstractAction {

		public ToolsSetupHardwareAction() {
			this.putValue(NAME, PrsResourceBundle.getString("IW_LEARNING_MANAGER_5") + "...");
			this.putValue(SMALL_ICON, PrsIconFactory.getIcon("tools_16x16.png"));
			this.putValue(SHORT_DESCRIPTION, PrsResourceBundle.getString("IW_LEARNING_MANAGER_5"));
		}

		/**
		 * Constructing the hardware preferences window with the analyze main frame and the setup
		 * label is the whole action.
		 */
		public void actionPerformed(ActionEvent e) {
			new HardwarePreferences(AnalyzeDataManager.getInstance().getAnalyzeMainFrame(), PrsResourceBundle.getString("IW_LEARNING_MANAGER_5"));
		}
	}

	/**
	 * Accepts directories, and files whose lowercased name ends with any of the given extensions.
	 * The match is on the bare suffix with no dot, so for extension pdf both report.PDF and a file
	 * named xpdf pass.
	 */
	private static class PDFFileFilter extends FileFilter {

		String[] extensions;

		String description;

		public PDFFileFilter(String ext) {
			this(new String[] { ext }, null);
		}

		/**
		 * Extensions are stored lowercased so that accept can compare without regard to case; when
		 * descr is null, exts needs at least one entry, because the default is built from exts[0],
		 * giving for example "pdf files".
		 */
		public PDFFileFilter(String[] exts, String descr) {
			extensions = new String[exts.length];
			for (int i = exts.length - 1; i >= 0; i--) {
				extensions[i] = exts[i].toLowerCase();
			}
			// Set the description string, which defaults to the first
			// file extension.

			description = (descr == null ? exts[0] + " files" : descr);
		}

		public boolean accept(File f) {
			// If it is a directory or has one of the correct extensions,

			// accept it.

			if (f.isDirectory()) {
				return true;
			}

			String name = f.getName().toLowerCase();
			for (int i = extensions.length - 1; i >= 0; i--) {
				if (name.endsWith(extensions[i])) {
					return true;
				}
			}
			return false;
		}

		public String getDescription() {
			return description;
		}
	}
}
