/*
 * Runs the roster screen of a class, pairing an official and a pending student table, each built
 * by its own dialog manager, with actions that move, merge and delete students. updateGUI binds
 * the manager to a PrsClass: it stores the class and its Roster, refills both tables, sets column
 * visibility and lock state, and renews the add and delete subscriptions. Moves and deletes change
 * the table models on the calling thread and persist roster containers through Repository on
 * SwingWorker threads, only logging failures. addAction, deleteAction and updateAction keep
 * tables, attendance and session student IDs in step with roster events.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.exception.DomainException;
import com.zalrivo.prs.domain.type.SystemType;
import com.zalrivo.prs.gui.actions.PrsAbstractAction;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.components.PrsDefaultTablePanel;
import com.zalrivo.prs.gui.event.AddEvent;
import com.zalrivo.prs.gui.event.DeleteEvent;
import com.zalrivo.prs.gui.event.PrsClassActionInfo;
import com.zalrivo.prs.gui.event.PrsClassActionType;
import com.zalrivo.prs.gui.event.PrsEventBus;
import com.zalrivo.prs.gui.event.SubscriberInfo;
import com.zalrivo.prs.gui.event.UpdateEvent;
import com.zalrivo.prs.gui.toplevel.analyze.classes.subject.sessions.MarkDataView;
import com.zalrivo.prs.gui.util.SwingWorker;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.PersistenceException;
import com.zalrivo.prs.repository.Repository;
import com.zalrivo.prs.utilities.PrsLogger;
import com.zalrivo.prs.utilities.StopWatch;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.commons.collections.CollectionUtils;
import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventServiceEvent;

/**
 * Actions and handlers that read roster or prsClass need updateGUI to have run once, because both
 * fields are null until then.
 */
public class RosterManager
{
    private static final Logger LOGGER = PrsLogger.getPrsLog(RosterManager.class);

    /**
     * The current roster and its class are replaced together in updateGUI. The event handlers
     * compare the roster by identity to drop events from any other roster.
     */
    private Roster roster;
    private PrsClass prsClass;

    /**
     * This is the only component handed out, through getMasterView; it holds rosterPanel in its
     * center.
     */
    private JPanel mainPanel = new JPanel(new BorderLayout());

    private RosterPanel rosterPanel;

    /**
     * These table panels are owned by the dialog managers. They are kept here to attach mouse and
     * Delete-key listeners and to read selections.
     */
    private PrsDefaultTablePanel officialRosterPrsDefaultTablePanel;
    private PrsDefaultTablePanel pendingRosterPrsDefaultTablePanel;


    /**
     * The import action reaches the toolbar through importActionInfo. Its enabled state follows
     * the roster lock in updateGUI.
     */
    private final ImportRosterAction importRosterAction = new ImportRosterAction();
    private final PrsClassActionInfo importActionInfo = new PrsClassActionInfo(importRosterAction, PrsClassActionType.ROSTER);

    private OfficialRosterDialogManager officialRosterDialogManager;
    private PendingRosterDialogManager pendingRosterDialogManager;

    /**
     * The models behind the two tables are fetched once from the dialog managers in initRosters.
     * Moves and deletes edit their rows directly instead of refilling them.
     */
    private RosterTableModel pendingStatusTableModel;
    private RosterTableModel officialTableModel;

    /**
     * These toolbar actions are passed to RosterPanel. moveAllAction and deleteAllPendingAction
     * are enabled or disabled as pending students are added.
     */
    private MergeAction mergeAction = new MergeAction();
    private MoveAllAction moveAllAction = new MoveAllAction();
    private DeleteAllPendingAction deleteAllPendingAction = new DeleteAllPendingAction();
    private DeleteAllOfficialAction deleteAllOfficialAction = new DeleteAllOfficialAction();

    private MoveSelectedAction moveSelectedAction = new MoveSelectedAction();
    private DeleteSelectedAction deleteSelectedAction = new DeleteSelectedAction();
    private DeleteSelectedOfficialAction deleteSelectedOfficialAction = new DeleteSelectedOfficialAction();

    /**
     * subscriberUpdateEventInfo lives as long as the manager. The three add and delete
     * subscriptions are dropped in release and taken again in addListenersToRoster on each
     * updateGUI call. The import subscription handle is not kept.
     */
    private SubscriberInfo subscriberUpdateEventInfo;
    private SubscriberInfo subscriberAddEvent;
    private SubscriberInfo subscriberAddPendingEvent;
    private SubscriberInfo subscriberDeleteEvent;

    /**
     * Order matters here. The dialog managers must exist before createRosterPanel reads their
     * table panels, and the table panels must exist before the Delete-key listeners are attached.
     */
    public RosterManager()
    {
        officialRosterDialogManager = new OfficialRosterDialogManager();
        pendingRosterDialogManager = new PendingRosterDialogManager();
        createRosterPanel();

        initMainPanel();
        fireAddActionsToToolbarAndMenubar();

        subscriberUpdateEventInfo = PrsEventBus.subscribeToUpdateEvent(this,"RosterStudentIdUpdate");
        PrsEventBus.subscribeToImportEvent(this, "ImportRosterEvent");

        // Pressing Delete in either table runs the same confirm-and-delete path as the matching
        // toolbar button. With nothing selected it shows an error dialog instead.
        officialRosterPrsDefaultTablePanel.getTable().addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_DELETE)
                {
                    deleteSelectedOfficialAction();
                }
            }
        });

        pendingRosterPrsDefaultTablePanel.getTable().addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_DELETE)
                {
                    deleteSelectedPendingAction();
                }
            }
        });

    }

    /**
     * The new roster's lists go to both dialog managers, column visibility and the lock checkbox
     * are set, and new subscriptions are taken last. updateAction also calls this at its end to
     * refresh after student ID changes.
     */
    public void updateGUI(PrsClass prsClass)
    {
        // first let's release my prevous roster objects.
        // these objects are subscribers.
        release(roster);

        // assign new roster object
        roster = prsClass.getRoster();
        this.prsClass = prsClass;

        // A locked roster disables importing. The enabled state changes only here, so unlocking
        // takes effect on the next updateGUI call.
        importRosterAction.setEnabled(!roster.getLocked());

        // The official and pending tables get separate lists from the same roster.
        officialRosterDialogManager.updateRoster(roster, roster.getStudentList());
        pendingRosterDialogManager.updateRoster(roster, roster.getPendingStatusRosterStudentList());

        // This must come after the this.prsClass assignment, because the column choice reads
        // prsClass.isLoanerOnly().
        hideClickerIDcolumnIfLoanerMode(officialRosterPrsDefaultTablePanel);
        hideClickerIDcolumnIfLoanerMode(pendingRosterPrsDefaultTablePanel);

        rosterPanel.setRoster(roster);
        rosterPanel.setLockRosterCheckBox(roster.getLocked());

        addListenersToRoster();
    }

    /**
     * For example, a preferred size of 900 by 700 becomes 800 by 600. The size is read before it
     * is set, so the 100-pixel shrink applies once per call.
     */
    private void createRosterPanel()
    {
        initRosters();

        RosterPanelActions actions = new RosterPanelActions(moveAllAction, deleteAllPendingAction, moveSelectedAction,
                                                            deleteSelectedAction, deleteAllOfficialAction, deleteSelectedOfficialAction, mergeAction);

        rosterPanel = new RosterPanel(officialRosterPrsDefaultTablePanel, pendingRosterPrsDefaultTablePanel, actions);
        rosterPanel.setPreferredSize(new Dimension((int) rosterPanel.getPreferredSize().getWidth() - 100,
                                                   (int) rosterPanel.getPreferredSize().getHeight() - 100));
    }

    /**
     * Each click on either table or its scroll-pane area republishes the official manager's
     * toolbar actions and the import action.
     */
    private void initRosters()
    {
        officialRosterPrsDefaultTablePanel = officialRosterDialogManager.getPrsDefaultTablePanel();
        officialRosterPrsDefaultTablePanel.addScrollPaneMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                fireAddActionsToToolbarAndMenubar();
            }
        });

        officialRosterPrsDefaultTablePanel.getTable().addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                fireAddActionsToToolbarAndMenubar();
            }
        });

        pendingRosterPrsDefaultTablePanel = pendingRosterDialogManager.getPrsDefaultTablePanel();
        pendingRosterPrsDefaultTablePanel.addScrollPaneMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                fireAddActionsToToolbarAndMenubar();
            }
        });

        pendingRosterPrsDefaultTablePanel.getTable().addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                fireAddActionsToToolbarAndMenubar();
            }
        });

        pendingStatusTableModel = pendingRosterDialogManager.getRosterTableModel();
        officialTableModel = officialRosterDialogManager.getRosterTableModel();
    }

    /**
     * Loaner-only classes hide the column at index 6. Any other class shows every column in
     * RosterTableModel.ALL_COLUMNS, which also undoes a hide left over from a previous class.
     */
    private void hideClickerIDcolumnIfLoanerMode(PrsDefaultTablePanel prsDefaultTablePanel)
    {
        if(prsClass.isLoanerOnly())
        {
            prsDefaultTablePanel.hideColumns(new int[] {6});
        }
        else
        {
            prsDefaultTablePanel.showColumns(RosterTableModel.ALL_COLUMNS);
        }
    }

    /**
     * The two add topics, "Roster" and "RosterPending", are the ones addAction tells apart.
     */
    private void addListenersToRoster()
    {
        subscriberAddEvent = PrsEventBus.subscribeToAddEvent(this, "Roster");
        subscriberAddPendingEvent = PrsEventBus.subscribeToAddEvent(this, "RosterPending");
        subscriberDeleteEvent = PrsEventBus.subscribeToDeleteEvent(this, "Roster");
    }

    private void release(Roster roster)
    {
        if (subscriberDeleteEvent != null)
        {
            PrsEventBus.unsubscribe(subscriberDeleteEvent);
        }

        if (subscriberAddEvent != null)
        {
            PrsEventBus.unsubscribe(subscriberAddEvent);
        }
        PrsEventBus.unsubscribe(subscriberAddPendingEvent);
    }

    // Set up the roster master display
    private void initMainPanel()
    {
        mainPanel.setName("RosterMainPanel");
        mainPanel.add(rosterPanel, BorderLayout.CENTER);
    }

    /**
     * This is called from the constructor, on each table click and from setSelected. The published
     * UpdateEvent carries importActionInfo, so the toolbar shows the import action next to the
     * official manager's actions.
     */
    private void fireAddActionsToToolbarAndMenubar()
    {
        if (officialRosterDialogManager != null)
        {
            officialRosterDialogManager.fireAddActionsToToolbarAndMenubar();
            // Refresh the toolbar with the import action.
            EventBus.publish(new UpdateEvent(this, importActionInfo, "PRSCLASS_TOOLBAR_REFRESH"));
        }
    }

    /**
     * Selection goes to the official manager, and then the toolbar actions are published again.
     */
    public void setSelected()
    {
        if (officialRosterDialogManager != null)
        {
            officialRosterDialogManager.setSelected();
            fireAddActionsToToolbarAndMenubar();
        }
    }

    /**
     * getSelectedRows gives view indices, and TableModelWrapperUtils.getActualRowAt maps each one
     * through the table's model wrappers to the underlying row. For example, with the table
     * sorted, view row 0 may map to model row 4, and the Student at row 4 is returned. The list
     * follows selection order and is empty, not null, when nothing is selected.
     */
    public List<Student> getSelectedOfficialStudents()
    {
        List<Student> studentList = new ArrayList<Student>();
        for (int selectedClickerId : officialRosterPrsDefaultTablePanel.getTable().getSelectedRows())
        {
            int index = TableModelWrapperUtils.getActualRowAt(officialRosterPrsDefaultTablePanel.getTable().getModel(), selectedClickerId);
            studentList.add(officialTableModel.getStudentForRowIndex(index));
        }
        return studentList;
    }

    /**
     * This uses the same view-to-model mapping as getSelectedOfficialStudents, applied to the
     * pending table and its model.
     */
    public List<Student> getSelectedPendingStudents()
    {
        List<Student> studentList = new ArrayList<Student>();
        for (int selectedClickerId : pendingRosterPrsDefaultTablePanel.getTable().getSelectedRows())
        {
            int index = TableModelWrapperUtils.getActualRowAt(pendingRosterPrsDefaultTablePanel.getTable().getModel(), selectedClickerId);
            studentList.add(pendingStatusTableModel.getStudentForRowIndex(index));
        }
        return studentList;
    }

    public JComponent getMasterView()
    {
        return mainPanel;
    }

    public Roster getRoster()
    {
        return roster;
    }

    /**
     * No confirmation is asked: an unlocked roster merges at once. When
     * mergePendingWithOfficialRoster returns false, an informational dialog is shown.
     */
    private void showMergeDialog()
    {
        if (roster.getLocked())
        {
            PrsDefaultDialogs.showWarningDialog(PrsResourceBundle.getString("GLOBAL_WARNING"),PrsResourceBundle.getString("ROSTER_MANAGER_6"), true);
        }
        else
        {
            boolean status = roster.mergePendingWithOfficialRoster();
            if (!status)
            {
                PrsDefaultDialogs.showInfoDialog(PrsResourceBundle.getString("IMPORT_ROSTER_PANEL_OVERWRITE_MERGE_CREATE_ROSTER"),
                                 PrsResourceBundle.getString("JOIN_LIST_TABLE_MODEL_7"), true);
            }
        }
    }

    /**
     * A locked roster is refused with a warning, and nothing moves. JOptionPane.OK_OPTION and
     * YES_OPTION are both 0, so choosing Yes in the yes/no dialog passes the check. Marks are
     * recomputed right after the move, on the calling thread.
     */
    private void showMoveDialog(List<Student> studentList)
    {
        if (roster.getLocked())
        {
            PrsDefaultDialogs.showWarningDialog(PrsResourceBundle.getString("GLOBAL_WARNING"),PrsResourceBundle.getString("ROSTER_MANAGER_6"), true);
        }
        else
        {
            int option = PrsDefaultDialogs.showConfirmDialog(PrsResourceBundle.getString("ROSTER_MANAGER_1"),
                    PrsResourceBundle.getString("ROSTER_MANAGER_7"),
                    JOptionPane.YES_NO_OPTION, true);

            if (option == JOptionPane.OK_OPTION)
            {
                moveStudentsFromPendingToOfficial(studentList);
                updateMarks();
            }
        }
    }
    /***
     * Returns error messages if any duplicate StudentIDs/ClickerIDs including blank StudentIDs
     *
     * @param studentList
     * @return Map
     */
    private Map<String, List<Student>> moveStudentsFromPendingToOfficial(final List<Student> studentList)
    {
        Map<String, List<Student>> errorMessageMap;

        try
        {
            // The roster decides which students move. Only those listed under
            // "REMOVED_FROM_PENDING_LIST" leave the pending table and join the official one; the
            // rest stay in the pending table. For example, if the map lists 4 students as removed
            // and 1 under "BLANK_ID_LIST", 4 rows move and the error dialog reports blank student
            // IDs.
            errorMessageMap = roster.moveSelectedFromPendingStatusToOfficialRoster(studentList);
            List<Student> movedSuccessfull = errorMessageMap.get("REMOVED_FROM_PENDING_LIST");
            pendingStatusTableModel.removeRows(movedSuccessfull);
            officialTableModel.addRows(movedSuccessfull, true);
            // Each pane collapses when its roster list is empty after the move. For example,
            // moving every pending student collapses the pending pane.
            rosterPanel.setOfficialRosterPaneCollapsed(roster.getStudentList().isEmpty());
            rosterPanel.setPendingStatusRosterPaneCollapsed(roster.getPendingStatusRosterStudentList().isEmpty());
        }
        catch (DomainException e1)
        {
            // On a domain failure nothing is saved, no dialog appears and null is returned.
            LOGGER.log(Level.SEVERE, "Failed to move student(s) from pending list to official roster.", e1);
            return null;
        }

        // Persist the data in the background on a worker thread
        new SwingWorker("RosterManager.moveStudentsFromPendingToOfficial")
        {
            private final StopWatch watch = new StopWatch();
            private final StopWatch totalTimeWatch = new StopWatch();

            // Both containers are saved because the move changed both, each in its own
            // saveWithCommit call. An exception is only logged, and the tables keep showing the
            // move.
            public Object construct()
            {
                try
                {
                    watch.start();
                    totalTimeWatch.start();
                    watch.printSnapshot("Time to call roster.moveSelectedFromPendingStatusToOfficialRoster");
                    Repository.saveWithCommit(roster.getOfficialRosterContainer());
                    Repository.saveWithCommit(roster.getPendingStatusRosterContainer());
                    watch.printSnapshot("Time to call PrsClassRepository.save(roster)");
                }
                catch (Exception e1)
                {
                    LOGGER.log(Level.SEVERE, "Failed to move student(s) from pending list to official roster.", e1);
                }
                return null;
            }
        }.start();

        // This runs right after the worker starts, without waiting for the save to finish.
        moveStudentsFromPendingToOfficialErrorMess(errorMessageMap);

        return errorMessageMap;
    }

    /**
     * The message has one line for each non-empty list, in a fixed order. For example, duplicate
     * clicker IDs and blank IDs give "Duplicate ClickerIDs" then "Blank StudentIDs". A missing key
     * counts as empty. trimToSize only shrinks capacity, so the length check alone decides whether
     * the dialog appears.
     */
    private void moveStudentsFromPendingToOfficialErrorMess(Map<String, List<Student>> errorMessageMap)
    {
        List<Student> duplicateStudentIds = errorMessageMap.get("DUP_ID_LIST");
        List<Student> duplicateClickdIsList = errorMessageMap.get("DUP_CLICKERID_LIST");
        List<Student> blankIDList = errorMessageMap.get("BLANK_ID_LIST");
        StringBuffer errorMesssage = new StringBuffer();

        if (duplicateStudentIds != null && duplicateStudentIds.size() > 0)
            errorMesssage.append("Duplicate StudentIDs\n");
        if (duplicateClickdIsList != null && duplicateClickdIsList.size() > 0)
            errorMesssage.append("Duplicate ClickerIDs\n");
        if (blankIDList != null && blankIDList.size() > 0)
            errorMesssage.append("Blank StudentIDs\n");

        errorMesssage.trimToSize();
        if (errorMesssage.length() > 0)
        {
            PrsDefaultDialogs.showErrorDialog("Students Not Moved", errorMesssage, true);
        }
    }

    /**
     * The selection is cleared after the dialog whether or not the user confirmed.
     */
    private void deleteSelectedOfficialAction()
    {
        List<Student> deleteStudentList = getSelectedOfficialStudents();

        if (CollectionUtils.isNotEmpty(deleteStudentList))
        {
            showDeleteDialog(true, deleteStudentList, "ROSTER_MANAGER_8");
            officialRosterDialogManager.getPrsDefaultTablePanel().getTable().clearSelection();
        }
        else
        {
            PrsDefaultDialogs.showErrorDialog(PrsResourceBundle.getString("ROSTER_MANAGER_12"),PrsResourceBundle.getString("ROSTER_MANAGER_13"), true);
        }
    }

    /**
     * This mirrors deleteSelectedOfficialAction for the pending table.
     */
    private void deleteSelectedPendingAction()
    {
        List<Student> deleteStudentList = getSelectedPendingStudents();

        if (CollectionUtils.isNotEmpty(deleteStudentList))
        {
            showDeleteDialog(false, deleteStudentList, "ROSTER_MANAGER_8");
            pendingRosterDialogManager.getPrsDefaultTablePanel().getTable().clearSelection();
        }
        else
        {
            PrsDefaultDialogs.showErrorDialog(PrsResourceBundle.getString("ROSTER_MANAGER_12"),PrsResourceBundle.getString("ROSTER_MANAGER_13"), true);
        }
    }

    /**
     * On confirmation, marks are recomputed right after the background worker is started, not
     * after it finishes.
     */
    private void showDeleteDialog(boolean removeFromOfficialRoster, List<Student> deleteStudentList, String dialogMessageKey)
    {
        int option = PrsDefaultDialogs.showConfirmDialog(PrsResourceBundle.getString("ROSTER_MANAGER_4"),
                PrsResourceBundle.getString(dialogMessageKey),
                JOptionPane.YES_NO_OPTION, true);

        if (option == JOptionPane.OK_OPTION)
        {
            if (removeFromOfficialRoster)
            {
                deleteOfficialSelected(deleteStudentList);
            }
            else
            {
                deletePendingSelected(deleteStudentList);
            }
            updateMarks();
        }
    }

    /**
     * Rows leave the table at once, and the roster removal and save follow on a worker thread.
     * Errors there are only logged. The outer catch covers only creating or starting the worker.
     */
    private void deleteOfficialSelected(final List<Student> deleteStudentList)
    {
        officialTableModel.removeRows(deleteStudentList);
        rosterPanel.setOfficialRosterPaneCollapsed(roster.getOfficialRosterContainer().isEmpty());
        try
        {
            new SwingWorker("RosterManager.deleteSelected")
            {
                public Object construct()
                {
                    try
                    {
                        roster.removeSelectedFromOfficialList(deleteStudentList);
                        Repository.saveWithCommit(roster.getOfficialRosterContainer());
                    }
                    catch(PersistenceException e)
                    {
                        LOGGER.log(Level.SEVERE, "Failed to save the roster's officialContainer.", e);
                    }
                    catch (Exception e)
                    {
                        LOGGER.log(Level.SEVERE, "Failed to remove students from official list.", e);
                    }
                    return null;
                }
            }.start();
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Failed to delete selected students from official list.", e);
        }
    }

    /**
     * This follows the same pattern as deleteOfficialSelected for the pending list and its
     * container. DeleteAllPendingAction also comes through here, with the whole pending list.
     */
    private void deletePendingSelected(final List<Student> deleteStudentList)
    {
        pendingStatusTableModel.removeRows(deleteStudentList);
        rosterPanel.setPendingStatusRosterPaneCollapsed(roster.getPendingStatusRosterStudentList().isEmpty());
        try
        {
            new SwingWorker("RosterManager.deleteSelected")
            {
                public Object construct()
                {
                    try
                    {
                        roster.removeSelectedFromPendingList(deleteStudentList);
                        Repository.saveWithCommit(roster.getPendingStatusRosterContainer());
                    }
                    catch(PersistenceException e)
                    {
                        LOGGER.log(Level.SEVERE, "Failed to save the roster's pendingStatusContainer.", e);
                    }
                    catch (Exception e)
                    {
                        LOGGER.log(Level.SEVERE, "Failed to remove students from pending list.", e);
                    }
                    return null;
                }
            }.start();
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Failed to delete selected students from pending list.", e);
        }
    }



    /**
     * Only events whose source is this manager's Roster are handled. The payload may be a single Student or a
     * List of them. The "RosterPending" branch does nothing. Attendance is recalculated for every
     * Roster-sourced event, including ones with an unmatched topic or payload.
     */
    public void deleteAction(EventServiceEvent evt)
    {
      // This is an identity check: a different Roster object is ignored even if it is equal. The
      // cast below assumes every event that reaches here is a DeleteEvent.
      if(evt.getSource() == roster)
      {
        DeleteEvent deleteEvent = (DeleteEvent) evt;
        Object event = deleteEvent.getPayload();
        String topic = deleteEvent.getTopic();
        if (topic.equalsIgnoreCase("Roster"))
        {
            //delete student/students from Roster

            if(event instanceof Student)
            {
              // Single and list payloads both go to the official dialog manager, which removes the
              // rows. The pane collapses once the roster's list is empty.
              deleteStudent((Student)event);
            }
            else if(event instanceof List)
            {
              deleteStudent((List)event);
            }
        }
        // Deletions from the pending roster are not handled here.
        else if (topic.equalsIgnoreCase("RosterPending"))
        {
            if (event instanceof Student)
            {
            }
            else if (event instanceof List)
            {
            }
        }

        prsClass.updateAttendance();
      }
    }

    /**
     * Exceptions from the dialog manager are logged, not rethrown, so the attendance update in
     * deleteAction still runs.
     */
    public void deleteStudent(Student student)
    {
        try
        {
            officialRosterDialogManager.deleteStudent(student);
            rosterPanel.setOfficialRosterPaneCollapsed(roster.getStudentList().isEmpty());
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Failed to add students to official roster in RosterTableModel.", e);
        }
    }

    public void deleteStudent(List<Student> students)
    {
        try
        {
            officialRosterDialogManager.deleteStudents(students);
            rosterPanel.setOfficialRosterPaneCollapsed(roster.getStudentList().isEmpty());
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Failed to add students to official roster in RosterTableModel.", e);
        }
    }


    /**
     * This removes nothing itself. It only refreshes the two pending actions and both pane states
     * from the roster as it now stands.
     */
    public void deleteAllPendingStudents()
    {

        moveAllAction.setEnabled(!roster.isPendingStatusRosterEmtpy());
        deleteAllPendingAction.setEnabled(!roster.isPendingStatusRosterEmtpy());
        rosterPanel.setOfficialRosterPaneCollapsed(roster.getStudentList().isEmpty());
        rosterPanel.setPendingStatusRosterPaneCollapsed(roster.getPendingStatusRosterStudentList().isEmpty());
    }

    /**
     * Events from any roster but the current one are ignored. The topic "Roster" adds to the
     * official table through its dialog manager, and "RosterPending" adds to the pending table
     * model. A single Student or a List is accepted, and attendance is recalculated for every
     * event from this roster.
     */
    public void addAction(EventServiceEvent evt)
    {
      if(evt.getSource() == roster)
      {
          AddEvent addEvent = (AddEvent) evt;
          Object event = addEvent.getPayload();
          String topic = addEvent.getTopic();
          if (topic.equalsIgnoreCase("Roster"))
          {
              //add student/students to Roster
              if(event instanceof Student)
              {
                addStudent((Student)event);
              }
              else if(event instanceof List)
              {
                addStudent((List)event);
              }
          }
          else if (topic.equalsIgnoreCase("RosterPending"))
          {
              if (event instanceof Student)
              {
                  addPendingStudent((Student) event);
              }
              else if (event instanceof List)
              {
                  addPendingStudent((List) event);
              }
          }

          prsClass.updateAttendance();
      }
    }

    /**
     * Like deleteStudent, failures are logged, so addAction still reaches updateAttendance.
     */
    public void addStudent(Student student)
    {
        try
        {
            officialRosterDialogManager.addStudent(student);
            rosterPanel.setOfficialRosterPaneCollapsed(roster.getStudentList().isEmpty());
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Failed to add student to official roster in RosterTableModel.", e);
        }
    }

    public void addStudent(List<Student> students)
    {
        try
        {
            officialRosterDialogManager.addStudents(students);
            rosterPanel.setOfficialRosterPaneCollapsed(roster.getStudentList().isEmpty());
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Failed to add students to official roster in RosterTableModel.", e);
        }
    }

    /**
     * Rows go straight into pendingStatusTableModel. disableAction returns true when the pending
     * roster has students, so moveAllAction and deleteAllPendingAction are enabled exactly then.
     */
    public void addPendingStudent(Student student)
    {
        try
        {
            StopWatch watch = new StopWatch();
            watch.start();

            pendingStatusTableModel.addRow(student);
            moveAllAction.setEnabled(disableAction());
            deleteAllPendingAction.setEnabled(disableAction());
            watch.printSnapshot("----- ** ---- Time to add student pendingStatusTableModel");

            rosterPanel.setOfficialRosterPaneCollapsed(roster.getStudentList().isEmpty());
            rosterPanel.setPendingStatusRosterPaneCollapsed(roster.getPendingStatusRosterStudentList().isEmpty());
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Failed to add students to pendingStatusTableModel.", e);
        }
    }

    /**
     * This is the list form of addPendingStudent; the rows are added in one addRows call.
     */
    public void addPendingStudent(List<Student> students)
    {
        try
        {
            StopWatch watch = new StopWatch();
            watch.start();

            pendingStatusTableModel.addRows(students, false);
            moveAllAction.setEnabled(disableAction());
            deleteAllPendingAction.setEnabled(disableAction());
            watch.printSnapshot("----- ** ---- Time to add student pendingStatusTableModel");

            rosterPanel.setOfficialRosterPaneCollapsed(roster.getStudentList().isEmpty());
            rosterPanel.setPendingStatusRosterPaneCollapsed(roster.getPendingStatusRosterStudentList().isEmpty());
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Failed to add students to pendingStatusTableModel.", e);
        }
    }

    private boolean disableAction()
    {
        return !roster.isPendingStatusRosterEmtpy();
    }

    /**
     * For non-loaner systems the roster maps are rebuilt first, so the lookups made while updating
     * sessions use current data. Updates whose source is a Roster change sessions without asking.
     * Any other source needs confirmation, and then only a single Student payload is handled.
     * updateGUI always runs at the end, which also renews the add and delete subscriptions.
     * Updates from another class's Roster are ignored.
     */
    public void updateAction(EventServiceEvent evt)
    {
        // A Roster source other than the current one returns at once. Sources that are not a
        // Roster go on to the confirmation branch.
        if (evt.getSource() instanceof Roster && evt.getSource() != roster) return;
        UpdateEvent updateEvent = (UpdateEvent) evt;

        // In loaner mode, we do not alter session data based on changes to the rosters for student Ids.
        if(prsClass.getSystemType() != SystemType.LOANER)
        {
            // cashRosterMaps is called before any session update, and only outside loaner mode.
            roster.cashRosterMaps();

            if (evt.getSource() instanceof Roster)
            {
                Object event = updateEvent.getPayload();
                if (event instanceof Student)
                {
                    // For a single student, that student's clicker ID is given its student ID in
                    // every session of the active subject. All those sessions are then saved in
                    // one background worker.
                    updateStudentIdInSession((Student) event);
                    updateSessionsForStudents();
                }
                else if (event instanceof Collection<?>)
                {
                    // The payload is assumed to hold only Students. For example, 30 students mean
                    // 30 passes over the sessions, each recomputing marks, followed by one save
                    // worker for all sessions.
                    Collection<Student> toUpdat = (Collection<Student>) event;

                    System.out.println("Total Students Updating in Session" + toUpdat.size());
                    for (Student student : toUpdat)
                    {
                        updateStudentIdInSession(student);
                    }
                    System.out.println("Save Updated Sessions ");
                    updateSessionsForStudents();
                }
            }
            else
            {
                int option = PrsDefaultDialogs.showConfirmDialog(PrsResourceBundle.getString("ROSTER_MANAGER_17"),
                        PrsResourceBundle.getString("ROSTER_MANAGER_18"),
                        JOptionPane.YES_NO_OPTION, true);

                // Declining leaves the sessions untouched.
                if (option == JOptionPane.OK_OPTION)
                {
                    Object event = updateEvent.getPayload();
                    if (event instanceof Student)
                    {
                        updateStudentIdInSession((Student) event);
                        updateSessionsForStudents();
                    }
                }
            }
        }
        // In loaner mode this refresh is the only effect of an update event.
        updateGUI(prsClass);
    }

    /**
     * An empty official roster gives an error dialog instead of a confirmation.
     */
    private class DeleteAllOfficialAction extends PrsAbstractAction
    {
        public DeleteAllOfficialAction()
        {
            setIcon("deletegroup_16x16.png");
            setI18nToolTip("ROSTER_DELETE_ALL");
        }

        public void actionPerformed(ActionEvent e)
        {
            if(!roster.isOfficialRosterEmtpy())
            {
                int option = PrsDefaultDialogs.showConfirmDialog(PrsResourceBundle.getString("ROSTER_MANAGER_4"),
                                       PrsResourceBundle.getString("ROSTER_MANAGER_9"),
                                       JOptionPane.YES_NO_OPTION, true);
                if (option == JOptionPane.OK_OPTION)
                {
                    deleteAllOfficial();
                }
            }
            else
            {
                PrsDefaultDialogs.showErrorDialog(PrsResourceBundle.getString("ROSTER_MANAGER_15"), PrsResourceBundle.getString("ROSTER_MANAGER_16"), true);
            }
        }

        private void deleteAllOfficial()
        {
            // Copy into a separate list
            List<Student> deleteStudentList = new ArrayList<Student>(roster.getStudentList());

            // Rows are removed first on the calling thread, using the snapshot, which fixes the
            // set even though removeAllFromRoster later empties the roster on the worker. The pane
            // is collapsed outright because every row goes. The save that follows logs any failure
            // only.
            officialTableModel.removeRows(deleteStudentList);
            rosterPanel.setOfficialRosterPaneCollapsed(true);

            SwingWorker deleteAll = new SwingWorker("RosterManager.deleteAll")
            {
                public Object construct()
                {
                    try
                    {
                        roster.removeAllFromRoster();
                        Repository.saveWithCommit(roster.getOfficialRosterContainer());
                    }
                    catch (Exception e)
                    {
                        LOGGER.log(Level.SEVERE, "Failed to delete all the students from official list.", e);
                    }
                    return null;
                }

                public void finished()
                {
                }


            };
            deleteAll.start();

        }

    }// End of inner class DeleteAllOfficialAction.

    /**
     * This action works on the pending table; the official table uses
     * DeleteSelectedOfficialAction.
     */
    private class DeleteSelectedAction extends PrsAbstractAction
    {
        public DeleteSelectedAction()
        {
            setIcon("deleteuser_16x16.png");
            setI18nToolTip("ROSTER_DELETE_SELECTED");
        }

        public void actionPerformed(ActionEvent e)
        {
            deleteSelectedPendingAction();
        }// End of actionPerformed().

    }// End of inner class DeleteSelectedAction.

    private class DeleteSelectedOfficialAction extends PrsAbstractAction
    {
        public DeleteSelectedOfficialAction()
        {
            setIcon("deleteuser_16x16.png");
            setI18nToolTip("ROSTER_DELETE_SELECTED");
        }

        public void actionPerformed(ActionEvent e)
        {
            deleteSelectedOfficialAction();
        }
    }

    /**
     * This deletes the whole pending list through the same confirm path as a selection, with
     * message key ROSTER_MANAGER_5. An empty pending list gives an error dialog.
     */
    private class DeleteAllPendingAction extends PrsAbstractAction
    {
        public DeleteAllPendingAction()
        {
            setIcon("deletegroup_16x16.png");
            setI18nToolTip("ROSTER_DELETE_ALL");
        }

        public void actionPerformed(ActionEvent e)
        {

            // Copy into a separate list
            List<Student> deleteStudentList = new ArrayList<Student>(roster.getPendingStatusRosterStudentList());

            if (CollectionUtils.isNotEmpty(deleteStudentList))
            {
                showDeleteDialog(false, deleteStudentList, "ROSTER_MANAGER_5");
            }
            else
            {
               PrsDefaultDialogs.showErrorDialog(PrsResourceBundle.getString("ROSTER_MANAGER_10"),PrsResourceBundle.getString("ROSTER_MANAGER_14"), true);
            }
        }// End of actionPerformed().

    }// End of inner class DeleteAllPendingAction.

    /**
     * Only the selected pending rows move. With none selected, an error dialog appears and no
     * confirmation is shown.
     */
    private class MoveSelectedAction extends PrsAbstractAction
    {
        public MoveSelectedAction()
        {
            setIcon("adduser_16x16.png");
            setI18nToolTip("ROSTER_MOVE_SELECTED_STUDENTS_TO_OFFICIAL_ROSTER");
        }

        public void actionPerformed(ActionEvent e)
        {
           List<Student> studentList = getSelectedPendingStudents();

           if(CollectionUtils.isNotEmpty(studentList))
           {
               showMoveDialog(studentList);
           }
           else
           {
               PrsDefaultDialogs.showErrorDialog(PrsResourceBundle.getString("ROSTER_MANAGER_12"),PrsResourceBundle.getString("ROSTER_MANAGER_13"), true);
           }
        }
    }

    /**
     * A snapshot of the whole pending list goes through showMoveDialog, so the lock check,
     * confirmation and duplicate reporting match a move of selected rows. The catch only logs
     * unexpected exceptions.
     */
    private class MoveAllAction extends PrsAbstractAction
    {
        public MoveAllAction()
        {
            setIcon("addgroup_16x16.png");
            setI18nToolTip("ROSTER_MOVE_ALL_STUDENTS_TO_OFFICIAL_ROSTER");
        }

        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // Copy into a separate list
                List<Student> moveStudentList = new ArrayList<Student>(roster.getPendingStatusRosterStudentList());

                if (CollectionUtils.isNotEmpty(moveStudentList))
                {
                    showMoveDialog(moveStudentList);
                }
                else
                {
                    PrsDefaultDialogs.showErrorDialog(PrsResourceBundle.getString("ROSTER_MANAGER_10"),PrsResourceBundle.getString("ROSTER_MANAGER_11"), true);
                }
            }
            catch (Exception exception)
            {
                LOGGER.log(Level.SEVERE, "Failed to move all the students from pending status roster to official roster.", exception);
            }
        }// End of actionPerformed.
    }

    /**
     * Merging needs students in both rosters, so an empty official or pending roster produces an
     * error dialog. The lock check happens only afterwards, in showMergeDialog.
     */
    private class MergeAction extends PrsAbstractAction
    {
        public MergeAction()
        {
            setIcon("rotate_16x16.png");
            setI18nToolTip("IMPORT_ROSTER_PANEL_OVERWRITE_MERGE_CREATE_ROSTER");
        }

        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // First confirm the official roster has students
                if(!roster.isOfficialRosterEmtpy())
                {
                    // Copy into a separate list
                    List<Student> studentList = new ArrayList<Student>(roster.getPendingStatusRosterStudentList());

                    if (CollectionUtils.isNotEmpty(studentList))
                    {
                       showMergeDialog();
                    }
                    else
                    {
                        PrsDefaultDialogs.showErrorDialog(PrsResourceBundle.getString("ROSTER_MANAGER_10"),PrsResourceBundle.getString("ROSTER_MANAGER_11"), true);
                    }
                }
                else
                {
                    PrsDefaultDialogs.showErrorDialog(PrsResourceBundle.getString("ROSTER_MANAGER_15"), PrsResourceBundle.getString("ROSTER_MANAGER_15"), true);
                }
            }
            catch (Exception exception)
            {
                LOGGER.log(Level.SEVERE, "Failed to move all the students from pending status roster to official roster.", exception);
            }
        }// End of actionPerformed.
    }

    /**
     * This opens ImportRosterWizard for the current class. The action is enabled only while the
     * roster is unlocked, as set in updateGUI.
     */
    private class ImportRosterAction extends PrsAbstractAction
    {
        public ImportRosterAction()
        {
            setI18nText("ROSTER_MANAGER_2");
        }

        /**
         * The actionPerformed() method in class ImportRosterAction.
         *
         * @param event The ActionEvent object.
         */
        public void actionPerformed(ActionEvent event)
        {
            new ImportRosterWizard(new JFrame(), 0, prsClass);
        }// End of actionPerformed().
    }// End of inner class ImportRosterAction.

    /**
     * Every official row is replaced: the current rows are removed, then the student list of the
     * class's current roster is added. It reads prsClass.getRoster(), not the cached roster field,
     * and leaves the pending table alone.
     */
    public void importAction(EventServiceEvent evt)
    {
        List<Student> toBeRemoved = officialTableModel.getRowList();
        officialTableModel.removeRows(toBeRemoved);

        officialTableModel.addRows(prsClass.getRoster().getStudentList(), true);
    }

    /**
     * The private method updateStudentIdInSession().
     *
     * @param student  The student object.
     */

    private void updateStudentIdInSession(Student student)
    {
        // This runs on the calling thread and only touches sessions of the active subject. Marks
        // are recomputed for each session right after its responses change, but nothing is saved
        // here; updateSessionsForStudents does that.
        Collection<Session> sessions = prsClass.getSessions(prsClass.getActiveSubject());

        for(Session session: sessions)
        {
            session.updateResponseStudentId(student.getClickerID(), student.getStudentID(), false);
            MarkDataView.updateSessionMarks(session);
        }

    }// updateStudentIdInSession().

    /**
     * The private method updateSessionsForStudents() to update the response for
     * all the session and do it in separate thread.
     */
    private void updateSessionsForStudents()
    {
        // Sessions are fetched again inside the worker, and each is saved with save(true). There
        // is no catch, so an exception ends the loop and the remaining sessions are not saved.
        SwingWorker updateSessionsForStudents = new SwingWorker("RosterManager.updateSessionsForStudents")
        {
            public Object construct()
            {
                for (Session session : prsClass.getSessions(prsClass.getActiveSubject()))
                {
                    session.save(true);
                }
                return null;
            }
        };

        updateSessionsForStudents.start();
    }

    /**
     * Marks are recomputed for every session of the active subject on the calling thread. This is
     * called after confirmed moves and deletes.
     */
    private void updateMarks()
    {
        for (Session session : prsClass.getSessions(prsClass.getActiveSubject()))
        {
            MarkDataView.updateSessionMarks(session);
        }

    }
}
