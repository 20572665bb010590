/*
 * Bundles a user's nine groups of preferences (system, session, gradebook, chart, directory,
 * backup, response, question, hardware) into one object that callers reach through getters and
 * setters. The constructor fills every group, and each getter rebuilds its group on demand, so
 * callers never receive null from a getter. save() hands persistence to UiRepository on a
 * background SwingWorker so the caller is not blocked. Equality and hashing take in only the
 * system group beyond the superclass state.
 */
package com.zalrivo.prs.domain.preferences;

import com.db4o.ObjectContainer;
import com.zalrivo.prs.domain.Prs;
import com.zalrivo.prs.gui.util.SwingWorker;
import com.zalrivo.prs.repository.UiRepository;

/**
 * Holds all of the Preferences for an interWrite PRS user.
 */
public class Preferences extends Prs {
  public final static int PREFERENCES_ACTIVATION_DEPTH = 10;

  private SystemPreferences systemPrefs;
  private SessionPreferences sessionPrefs;
  private GradebookPreferences gradebookPrefs;
  private ChartPreferences chartPrefs;
  private DirectoryPreferences directoryPrefs;
  private BackupPreferences backupPrefs;
  private ResponsePreferences responsePrefs;
  private QuestionPreferences questionPrefs;
  private HardwarePreferences hardwarePrefs;
  int updateCounter = 0;

  /**
   * Every group is created up front, so a freshly built instance has no null groups and toString
   * shows all nine.
   */
  public Preferences() {
    initComponents();
  }

  private void initComponents() {
    systemPrefs = new SystemPreferences();
    sessionPrefs = new SessionPreferences();
    gradebookPrefs = new GradebookPreferences();
    chartPrefs = new ChartPreferences();
    responsePrefs = new ResponsePreferences();
    directoryPrefs = new DirectoryPreferences();
    backupPrefs = new BackupPreferences();
    questionPrefs = new QuestionPreferences();
    hardwarePrefs = new HardwarePreferences();
  }

  /**
   * db4o calls these two methods when the object is updated or first stored; here they only log to
   * standard output.
   */
  public void objectOnUpdate(ObjectContainer container) {
    System.out.println("Preferences is updating");
  }

  public void objectOnNew(ObjectContainer container) {
    System.out.println("Preferences is new");
  }

  public String toString() {
    return "Preferences{" +
            "questionPrefs=" + questionPrefs +
            ", systemPrefs=" + systemPrefs +
            ", sessionPrefs=" + sessionPrefs +
            ", gradebookPrefs=" + gradebookPrefs +
            ", chartPrefs=" + chartPrefs +
            ", directoryPrefs=" + directoryPrefs +
            ", backupPrefs=" + backupPrefs +
            ", responsePrefs=" + responsePrefs +
            ", hardwarePrefs=" + hardwarePrefs +
            '}';
  }

  /**
   * Each getter follows the same rule: if the field is null (a setter was given null, or the field
   * was never filled), a default instance is created, stored and returned, so the next call
   * returns that same object.
   */
  public QuestionPreferences getQuestionPrefs() {
    if (questionPrefs == null) {
      questionPrefs= new QuestionPreferences();
    }
    return questionPrefs;
  }

  public SessionPreferences getSessionPrefs() {
    if (sessionPrefs == null) {
      sessionPrefs = new SessionPreferences();
    }
    return sessionPrefs;
  }

  public HardwarePreferences getHardwarePrefs() {
    if (hardwarePrefs == null) {
      hardwarePrefs = new HardwarePreferences();
    }
    return hardwarePrefs;
  }

  public void setSessionPrefs(SessionPreferences sessionPrefs) {
    this.sessionPrefs = sessionPrefs;
  }

  public SystemPreferences getSystemPrefs() {
    if (systemPrefs == null) {
      systemPrefs = new SystemPreferences();
    }
    return systemPrefs;
  }

  public void setSystemPrefs(SystemPreferences systemPrefs) {
    this.systemPrefs = systemPrefs;
  }

  public ChartPreferences getChartPrefs() {
    if (chartPrefs == null) {
      chartPrefs = new ChartPreferences();
    }
    return chartPrefs;
  }

  public void setChartPrefs(ChartPreferences chartPrefs) {
    this.chartPrefs = chartPrefs;
  }

  public GradebookPreferences getGradebookPrefs() {
    if (gradebookPrefs == null) {
      gradebookPrefs = new GradebookPreferences();
    }
    return gradebookPrefs;
  }

  public void setGradebookPrefs(GradebookPreferences gradebookPrefs) {
    this.gradebookPrefs = gradebookPrefs;
  }

  public BackupPreferences getBackupPrefs() {
    if (backupPrefs == null) {
      backupPrefs = new BackupPreferences();
    }
    return backupPrefs;
  }

  public void setBackupPrefs(BackupPreferences backupPrefs) {
    this.backupPrefs = backupPrefs;
  }

  public DirectoryPreferences getDirectoryPrefs() {
    if (directoryPrefs == null) {
      directoryPrefs = new DirectoryPreferences();
    }
    return directoryPrefs;
  }

  public void setDirectoryPrefs(DirectoryPreferences directoryPrefs) {
    this.directoryPrefs = directoryPrefs;
  }

  public ResponsePreferences getResponsePrefs() {
    if (responsePrefs == null) {
      responsePrefs = new ResponsePreferences();
    }
    return responsePrefs;
  }

  /**
   * Replaces the response preferences; there is no separate grid field, so getResponsePrefs
   * returns the object passed here.
   */
  public void setGridPrefs(ResponsePreferences responsePrefs) {
    this.responsePrefs = responsePrefs;
  }

  /**
   * Returns as soon as the worker starts; the save may still be running or may have failed when
   * the caller continues.
   */
  public void save() {

    // Saves the preferences on a background worker.
    SwingWorker prefsSavingWorker = new SwingWorker("NewSessionOptionsPanel.savePreferences") {
      // Runs off the calling thread. Any exception from UiRepository.savePreferences is caught and
      // only printed, so the caller is never told of a failed save.
      public Object construct() {
        try {
          UiRepository.savePreferences();
          System.out.println("--- ==== --- Saved Session Preferences");
        }
        catch (Exception e) {
          System.out.println("Did NOT Save Preferences");
        }
        return null;
      }

      // Nothing happens on completion; the null from construct is never read.
      public void finished() {
      }
    };
    prefsSavingWorker.start();
  }

  //==========================================================================
  // equals and hashCode
  //==========================================================================
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;

    Preferences that = (Preferences) o;

    // Only systemPrefs is compared here, so two instances with equal system preferences and equal
    // superclass state are equal even when, say, their session preferences differ.
    if (systemPrefs != null ? !systemPrefs.equals(that.systemPrefs) : that.systemPrefs != null)
      return false;

    return true;
  }

  public int hashCode() {
    int result = super.hashCode();
    // Uses the same fields as equals, which keeps equal objects on equal hashes. Example: super
    // hash 7 and a null systemPrefs give 29 * 7 + 0 = 203.
    result = 29 * result + (systemPrefs != null ? systemPrefs.hashCode() : 0);
    return result;
  }

  public int getUpdateCounter() {
    return updateCounter;
  }
}
