/*
 * Shows a modal, multi-page preferences dialog and saves the settings when it closes. The
 * constructors run init, which loads the shared Preferences and GlobalPreferences into static
 * fields. showOptionsDialog then fills the dialog with six pages, and each page builds its panel
 * when it is first initialised; the general and directory pages keep theirs in static fields. The
 * Close button and the window's close box both lead to shutdown. It warns about a locale change
 * and asks before switching the data directory mode if the shared-directory action was toggled. It
 * then saves both preference sets and publishes a PreferencesChanged event.
 */
package com.zalrivo.prs.gui.toplevel.analyze.preferences;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.preferences.GlobalPreferences;
import com.zalrivo.prs.domain.preferences.GlobalPreferencesManager;
import com.zalrivo.prs.domain.preferences.Preferences;
import com.zalrivo.prs.domain.preferences.PrefsManager;
import com.zalrivo.prs.gui.actions.PrsAbstractAction;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.components.PrsDefaultWizardContentPane;
import com.zalrivo.prs.gui.event.ApplyButtonEvent;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.IwLearningManager;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.io.port.OSdetection;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.repository.PrefsRepository;
import com.zalrivo.prs.repository.UiRepository;
import com.zalrivo.prs.utilities.PrsLogger;
import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.MultiplePageDialog;
import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;

import org.bushe.swing.event.EventBus;

/**
 * A caller must construct the dialog before passing it to showOptionsDialog, because the
 * BackupPrefs page reads globalPreferences, which only init sets.
 */
public class PreferencesDialog extends MultiplePageDialog
{
    private static final Logger LOGGER = PrsLogger.getPrsLog(PreferencesDialog.class);

    /**
     * Passed unchanged, with the dialog size, to every page's PrsDefaultWizardContentPane.
     */
    private static final double PERCENT_FOR_HELP = .5;
    /**
     * Used by init's setSize and by getPreferredSize, so the pack() in showOptionsDialog leaves
     * the dialog at 1000 by 680 pixels; every page also receives these values.
     */
    private static final int DIALOG_WIDTH = 1000;
    private static final int DIALOG_HEIGHT = 680;
    /**
     * These fields are static, so every instance shares them. They keep their values from one
     * dialog to the next, except the updateSharedPrefs toggle, which init() clears.
     */
    private  static Preferences preferences;
    private static GlobalPreferences globalPreferences;
    private static DirectoryPrefsPanel directoryPrefsPanel;
    private static GeneralPrefsTabPanel cPrefsPanel;
    /**
     * Flipped on each SharedDirectoryAction, so two actions cancel out; shutdown makes the
     * shared-directory change only when this is true at close.
     */
    private static boolean updateSharedPrefs;

    /**
     * One instance per dialog, attached to the single button by createButtonPanel.
     */
    private AbstractAction okAction = new OkAction();


    private class OkAction extends AbstractAction
    {
        public OkAction()
        {
           super(PrsResourceBundle.getString("GLOBAL_CLOSE"));
        }

        /**
         * Follows the same close path as the window's close box; shutdown decides what is saved
         * and how the dialog ends.
         */
        public void actionPerformed(ActionEvent e)
        {
            shutdown();
            System.out.println("OK Button");
        }

    }

    /**
     * Static nested so the static DirectoryPrefs page can create it; it reaches the dialog only
     * through the static updateSharedPrefs flag.
     */
    private static class SharedDirectoryAction extends PrsAbstractAction
    {
        public SharedDirectoryAction()
        {
            setI18nText("DIRECTORY_PREFS_PANEL_7");
            setI18nToolTip("DIRECTORY_PREFS_PANEL_100");
        }

        public void actionPerformed(ActionEvent e)
        {
            // Toggles rather than sets, so an even number of actions leaves the flag false, as
            // init left it.
            updateSharedPrefs = !updateSharedPrefs;
        }

    }

    public PreferencesDialog(JFrame parent) throws HeadlessException
   {
      super(parent);
      init();
   }

   public PreferencesDialog(JDialog parent) throws HeadlessException
   {
       super(parent);
       init();
   }

   private void init()
   {
       // The dialog is kept above other windows only when running on Windows.
       if (OSdetection.isWindowsOS())
       {
           setAlwaysOnTop(true);
       }
       // Routes the close box through shutdown, so closing the window saves preferences the same
       // way the Close button does.
       addWindowListener(new WindowAdapter()
       {
           public void windowOpened(WindowEvent e)
           {
           }
           public void windowClosing(WindowEvent we) {
               shutdown();
           }         
       });

       // Modal, so the setVisible(true) in showOptionsDialog blocks the caller until the dialog is
       // hidden or disposed.
       this.setModal(true);
       setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
       setTitle(PrsResourceBundle.getString("GLOBAL_PREFERENCES"));
       
       // Reloaded on every construction; savePreferences later saves globalPreferences and
       // publishes preferences, so both must be set before the dialog can close.
       preferences = SingletonObjects.getPreferences();
       globalPreferences = GlobalPreferencesManager.getGlobalPreferences();
       // Cleared here so a toggle left over from an earlier dialog cannot trigger a directory
       // change in this one.
       updateSharedPrefs = false;
   }


    @SuppressWarnings("static-access")
	protected void initComponents()
    {
        // The superclass must build the index, content, button and pages panels before these
        // getters can style them; the borders add 10-pixel margins, with 20 pixels above the
        // buttons.
        super.initComponents();
        getIndexPanel().setBackground(Color.white);
        getContentPanel().setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        getButtonPanel().setBorder(BorderFactory.createEmptyBorder(20, 10, 10, 10));
        getPagesPanel().setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
    }

   public ButtonPanel createButtonPanel()
   {
       ButtonPanel buttonPanel = new ButtonPanel();
        
       buttonPanel.setSizeConstraint(1);

        JButton okButton = new JButton(PrsResourceBundle.getString("PREFERENCES_DIALOG_1"));
        // setAction takes the button's text from the action, so the button shows the GLOBAL_CLOSE
        // string rather than PREFERENCES_DIALOG_1.
        okButton.setAction(okAction);

        buttonPanel.add(okButton, "ALTERNATIVE");
        
        return buttonPanel;
    }

   public JideButton createIconButton(String text, Icon icon)
   {
       // Each icon button the superclass creates through this method gets a 12-point plain,
       // locale-specific font in place of its default.
       JideButton button = super.createIconButton(text, icon);
       
       button.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));
       return button;
   }

    private int showWarningDialog()
    {
          int retval = 0;


          // shutdown treats a return of 0 as consent to change the data directory mode; the
          // message joins three resource strings with no separator between them.
          retval = PrsDefaultDialogs.showYesNoWarningDialog(PrsResourceBundle.getString("PREFERENCES_DIALOG_2"),
                PrsResourceBundle.getString("PREFERENCES_DIALOG_3") + 
                PrsResourceBundle.getString("PREFERENCES_DIALOG_4") + 
                PrsResourceBundle.getString("PREFERENCES_DIALOG_5") , true);

         return retval;
    }

    private void closeWithoutSharedPrefsUpdate()
    {
        // Saves, marks the dialog affirmed, then hides and disposes it; shutdown uses this on
        // every path that makes no directory change.
        savePreferences();
        setDialogResult(RESULT_AFFIRMED);
        setVisible(false);
        dispose();
    }

    public void updateSharedDirectory()
    {
        try
        {
            // directoryPrefsPanel is set in DirectoryPrefs.initComponents, the only place a
            // SharedDirectoryAction is created, so after a toggle this panel exists. An
            // IOException is logged as severe and not rethrown, so shutdown still saves.
            PrefsManager.changeDataDirectoryMode(directoryPrefsPanel.isSharedDirectory());
        }
        catch (IOException e)
        {
            LOGGER.log(Level.SEVERE, "Fatal Error: Failed to change data directory mode.", e);
        }
    }

    private void savePreferences()
    {

        try
        {
            // UiRepository saves first; if anything throws, the remaining steps, the global save
            // and the event, are skipped, and the catch below only logs a warning.
            UiRepository.savePreferences();
            PrefsRepository.save(globalPreferences);

            // In case the preferences have changed, let's signal anyone who is listening!
            EventBus.publish(new ApplyButtonEvent(this, preferences, "PreferencesChanged"));

            System.out.println("--- ==== --- Saved Preferences");

        }

        catch (Exception ae)
        {
            LOGGER.warning("Did NOT Save Preferences");
        }

    }

   public Dimension getPreferredSize()
   {
      // A fixed size, so pack() sizes the dialog to 1000 by 680 regardless of the pages' contents.
      return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
   }

   /**
     * Show the option dialog.
     *
     * @param demo the demo
     */
    public static void showOptionsDialog(PreferencesDialog demo, boolean showWarning)
    {
        // Fills the given dialog with pages and shows it; the dialog must come from a constructor
        // so that init has already loaded globalPreferences.
        demo.setStyle(3);

       

        // Pages appear in the index in the order appended: General, Backup, Gradebook, Grid,
        // Chart, Directory. Each builds its panel later, in initComponents, not here.
        PageList list = new PageList();
        FirebirdOptionPage page;
        page = new GeneralPrefs(PrsResourceBundle.getString("PREFERENCES_DIALOG_9"), PrsIconFactory.getImageIcon("tools_24x24.png"));
        list.append(page);

        page = new BackupPrefs(PrsResourceBundle.getString("PREFERENCES_DIALOG_13"), PrsIconFactory.getImageIcon("bkupdatabase_24x24.png"));
        list.append(page);

        page = new GradebookPrefs(PrsResourceBundle.getString("PREFERENCES_DIALOG_15"), PrsIconFactory.getImageIcon(("record_24x24.png")));
        list.append(page);

        page = new GridPrefs(PrsResourceBundle.getString("PREFERENCES_DIALOG_10"), PrsIconFactory.getImageIcon("table_24x24.png"));
        list.append(page);

        page = new ChartPrefs(PrsResourceBundle.getString("PREFERENCES_DIALOG_11"), PrsIconFactory.getImageIcon("chart_24x24.png"));
        list.append(page);

        page = new DirectoryPrefs(PrsResourceBundle.getString("PREFERENCES_DIALOG_12"), PrsIconFactory.getImageIcon("foldr_24x24.png"));
        list.append(page);


        demo.setPageList(list);

        demo.pack();
        JideSwingUtilities.globalCenterWindow(demo);
        // Blocks here until the modal dialog is hidden, since init made it modal.
        demo.setVisible(true);
    }


    private void shutdown()
    {
        // cPrefsPanel is static. If the General page was built in an earlier dialog but not in
        // this one, the earlier panel is checked; null means no General page has been built yet.
        if ((cPrefsPanel != null) && (cPrefsPanel.isDifferentLocale()))
        {
            StringBuffer s = new StringBuffer();
            s.append(PrsResourceBundle.getString("GLOBAL_RESTART_WARNING"));

            PrsDefaultDialogs.showWarningDialog(PrsResourceBundle.getString("GLOBAL_WARNING"), s, true);

        }

        // Without a toggle the dialog always takes the plain save-and-close path.
        if (updateSharedPrefs)
        {
            // Only a result of 0 runs the directory change; any other answer still saves through
            // closeWithoutSharedPrefsUpdate but leaves the directory mode unchanged.
            if (showWarningDialog() == 0)
            {
                // The mode change runs before the save and a failure in it is only logged, so the
                // save below still runs.
                updateSharedDirectory();
                savePreferences();
                setDialogResult(RESULT_AFFIRMED);

                // Cleanup runs last, after the preferences are saved and the result is set.
                IwLearningManager.cleanUpOnExit();
            }
            else
            {
                closeWithoutSharedPrefsUpdate();
            }
        }
        else
        {
            closeWithoutSharedPrefsUpdate();
        }
    }


    /**
     * The base class for the option pages in this dialog.
     */
    public static class FirebirdOptionPage extends AbstractDialogPage
    {

        /**
         * Instantiates a new firebird option page.
         *
         * @param title the title
         */
        public FirebirdOptionPage(String title)
        {
            super(title);
        }

        /**
         * Instantiates a new firebird option page.
         *
         * @param title the title
         * @param icon  the icon
         */
        public FirebirdOptionPage(String title, Icon icon)
        {
            super(title, icon);
        }

        /**
         * Override this method to initialize the components but delay till we actually open it.
         */
        public void lazyInitialize()
        {
            // Each subclass overrides initComponents, so delegating here builds that subclass's
            // panel only at this point.
            initComponents();
        }

        /**
         * Creates the UI components and layout.
         */
        public void initComponents()
        {
            // Every page gets a dark-blue banner titled with the page name, with a lowered bevel
            // border.
            BannerPanel bannerPanel = new BannerPanel(getTitle(), null);
            bannerPanel.setForeground(Color.WHITE);
            bannerPanel.setBackground(new Color(10, 36, 106));
            bannerPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.darkGray, Color.darkGray, Color.gray));
            setLayout(new BorderLayout());
            add(bannerPanel, BorderLayout.BEFORE_FIRST_LINE);
            // A placeholder at CENTER. Subclasses call this method first and then add their own
            // content at CENTER, which takes that BorderLayout slot.
            add(new JLabel("This is just a demo. "
                    + "\"" + getFullTitle() + "\" page is not implemented yet.", JLabel.CENTER), BorderLayout.CENTER);
        }
    }


    public static class GeneralPrefs extends FirebirdOptionPage
    {

        public GeneralPrefs(String title, Icon icon)
        {
            super(title, icon);
        }

        public void initComponents()
        {
            super.initComponents();
            // Kept in a static field so shutdown can ask it whether the locale changed.
            cPrefsPanel = new GeneralPrefsTabPanel();
            add(new PrsDefaultWizardContentPane(cPrefsPanel, PrsResourceBundle.getString("PREF_GENERAL_PREFS_PANEL"), DIALOG_WIDTH, DIALOG_HEIGHT, 0, PERCENT_FOR_HELP), BorderLayout.CENTER);
        }
    }

    public static class DirectoryPrefs extends FirebirdOptionPage
    {

        public DirectoryPrefs(String title, Icon icon)
        {
            super(title, icon);
        }

        public void initComponents()
        {
            super.initComponents();
            // Kept statically so updateSharedDirectory can read the shared-directory choice. The
            // action passed in toggles updateSharedPrefs.
            directoryPrefsPanel = new DirectoryPrefsPanel(new SharedDirectoryAction());
            add(new PrsDefaultWizardContentPane(directoryPrefsPanel, PrsResourceBundle.getString("PREF_DIRECTORY_PREFS_PANEL"), DIALOG_WIDTH, DIALOG_HEIGHT, 0, PERCENT_FOR_HELP), BorderLayout.CENTER);
        }
    }

    public static class SessionPrefs extends FirebirdOptionPage
    {

        public SessionPrefs(String title, Icon icon)
        {
            super(title, icon);
        }

        public void initComponents()
        {
            super.initComponents();
            SessionPrefsPanel sessionPrefsPanel = new SessionPrefsPanel();
            // Passes an empty help string, unlike the other pages, which pass a resource string.
            add(new PrsDefaultWizardContentPane(sessionPrefsPanel, "", DIALOG_WIDTH, DIALOG_HEIGHT, 0, PERCENT_FOR_HELP), BorderLayout.CENTER);
        }
    }

    public static class ChartPrefs extends FirebirdOptionPage
    {

        public ChartPrefs(String title, Icon icon)
        {
            super(title, icon);
        }

        public void initComponents()
        {
            super.initComponents();
            ChartPrefsPanel chartPrefsPanel = new ChartPrefsPanel();
            add(new PrsDefaultWizardContentPane(chartPrefsPanel, PrsResourceBundle.getString("PREF_CHART_PREFS_PANEL"), DIALOG_WIDTH, DIALOG_HEIGHT, 0, PERCENT_FOR_HELP), BorderLayout.CENTER);
        }
    }

    public static class GradebookPrefs extends FirebirdOptionPage
    {

        public GradebookPrefs(String title, Icon icon)
        {
            super(title, icon);
        }

        public void initComponents()
        {
            super.initComponents();
            GradebookPrefsPanel gradebookPrefsPanel = new GradebookPrefsPanel();
            add(new PrsDefaultWizardContentPane(gradebookPrefsPanel, PrsResourceBundle.getString("GRADEBOOK_PREFS_PANEL_HELP"), DIALOG_WIDTH, DIALOG_HEIGHT, 0, PERCENT_FOR_HELP), BorderLayout.CENTER);
        }
    }

    public static class BackupPrefs extends FirebirdOptionPage
    {

        public BackupPrefs(String title, Icon icon)
        {
            super(title, icon);
        }

        public void initComponents()
        {
            super.initComponents();
            // Gets the static globalPreferences loaded by init, the same object savePreferences
            // writes through PrefsRepository.
            BackupPrefsPanel backupPrefsPanel = new BackupPrefsPanel(globalPreferences);
            add(new PrsDefaultWizardContentPane(backupPrefsPanel, PrsResourceBundle.getString("BACKUP_PREFS_PANEL_HELP"), DIALOG_WIDTH, DIALOG_HEIGHT, 0, PERCENT_FOR_HELP), BorderLayout.CENTER);
        }
    }

    public static class GridPrefs extends FirebirdOptionPage
    {

        public GridPrefs(String title, Icon icon)
        {
            super(title, icon);
        }

        public void initComponents()
        {
            super.initComponents();
            GridPrefsPanel gridPrefsPanel = new GridPrefsPanel();
            add(new PrsDefaultWizardContentPane(gridPrefsPanel, PrsResourceBundle.getString("PREF_GRID_PREFS_PANEL"), DIALOG_WIDTH, DIALOG_HEIGHT, 0, PERCENT_FOR_HELP), BorderLayout.CENTER);
        }
    }

    public static class LessonPrefs extends FirebirdOptionPage
    {

        public LessonPrefs(String title, Icon icon)
        {
            super(title, icon);
        }

        public void initComponents()
        {
            super.initComponents();
            QuestionPrefsPanel snapshotPrefsPanel = new QuestionPrefsPanel();
            add(new PrsDefaultWizardContentPane(snapshotPrefsPanel, PrsResourceBundle.getString("PREF_QUESTION_PREFS_PANEL"), DIALOG_WIDTH, DIALOG_HEIGHT, 0, PERCENT_FOR_HELP), BorderLayout.CENTER);
        }
    }


}
