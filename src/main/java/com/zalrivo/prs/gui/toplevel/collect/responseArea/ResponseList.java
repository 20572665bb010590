/*
 * Shows the roster as a wrapping list of students who have not answered yet; each response
 * received while the session timer runs removes its student from the list. The list sits in one
 * scroll pane that moves between a shared always-on-top frame and listPanel, for floating and
 * attached display. update rebuilds the list from the full roster when the options show the
 * response area with control 1, then shows it in the selected host; applyAction and resetList both
 * go through update.
 */
package com.zalrivo.prs.gui.toplevel.collect.responseArea;

import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.type.SeatingSortType;
import com.zalrivo.prs.gui.toplevel.collect.SessionManager;
import com.zalrivo.prs.gui.toplevel.collect.toolbar.OptionsPanel;
import com.zalrivo.prs.gui.toplevel.collect.toolbar.SessionToolbarManager;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.io.event.PacketReceivedEvent;
import com.zalrivo.prs.io.event.PacketReceivedListener;
import com.zalrivo.prs.io.port.PortManager;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowListener;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.bushe.swing.event.EventServiceEvent;

public class ResponseList extends ResponseArea implements PacketReceivedListener {
    private SessionManager sessionManager;

    // list of all names in the roster
    private JList attendeeList;

    // panel for attaching
    private JPanel listPanel = new JPanel(new FormLayout("default:grow", "fill:default:grow"));

    /**
     * The single scroll pane moved between the frame and listPanel; setBoundsFrame fixes its
     * preferred height at 60.
     */
    JScrollPane scrollPane = new JScrollPane();

    // frame for floating
	private static JFrame frame = new JFrame();
    
    /**
     * attendeeList must exist before initComponents sets its model. The frame is set up first so
     * the scroll pane width follows the frame, and the attached panel starts hidden.
     */
    public ResponseList(SessionManager sessionManager) {
        super(sessionManager.getCurrentPrsClass().getRoster());

        this.sessionManager = sessionManager;

        PortManager.addPacketReceivedListener(this);

        attendeeList = new JList();

        initFrame(PrsResourceBundle.getString("OPTIONS_PANEL_25"));
        initComponents();
        listPanel.setVisible(false);
    }

    /**
     * Gives the shared frame's content pane a one-cell FormLayout, which setVisible fills with the
     * scroll pane.
     */
    private void initFrame(String title) {
        frame.setTitle(title);
        frame.setIconImage(GuiUtils.getTitlebarIcon());
        FormLayout rosterLayout = new FormLayout("default:grow", "fill:default:grow");

        Container contentPane = frame.getContentPane();
        contentPane.setLayout(rosterLayout);

        setBoundsFrame();

        // put on top of other applications on the screen (including the Session).
        frame.setAlwaysOnTop(true);
        GuiUtils.setAlwaysOnTop(frame);
    }

    /**
     * Default bounds sit at the left edge, a third of the screen wide and high, with the top at
     * two thirds of the screen height minus 30. Example: a 1920x1080 screen gives (0, 690, 640,
     * 360).
     */
    private void setBoundsFrame() {
        int xPos = 0;
        int divFactor = 3;

        Rectangle bounds = sessionPrefs.getAttendeeListBounds(); 

        if (bounds == null) {
            Dimension Size = Toolkit.getDefaultToolkit().getScreenSize();
            frame.setBounds(xPos, ((2 * Size.height) / 3) - 30, Size.width / divFactor, Size.height / divFactor);
        } else {
            frame.setBounds(bounds);
        }

        scrollPane.setPreferredSize(new Dimension(frame.getWidth(), 60));
    }

    /**
     * Builds a fresh model from the roster in the attendee display order, so every student is
     * listed again and earlier removals are undone. Horizontal wrap with a visible row count of 0
     * fills each row as far as the width allows.
     */
    private void initComponents() {
        if (attendeeList != null) {
            // Takes the scroll pane out of the frame; setVisible or setVisiblePanel adds it back
            // to one host.
            frame.remove(scrollPane);
        }

        List<Student> studentList = sessionManager.getCurrentPrsClass().getRoster().getStudentList(responsePrefs.getAttendeeListDisplay());
        MyListModel roster = new MyListModel(new Vector<Student>());

        for (Student student : studentList) {
            roster.addElement(student);
        }

        attendeeList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        attendeeList.setModel(roster);
        attendeeList.setPrototypeCellValue("abcdefghijklmnopqstu"); // setting largest possible cell value based on group-names/ID
        attendeeList.setFocusable(false);
        attendeeList.setVisibleRowCount(0);
        attendeeList.setFont(attendeeList.getFont().deriveFont(Font.BOLD).deriveFont(22f));
    }

    public void addWindowListener(WindowListener windowListener) {
        frame.addWindowListener(windowListener);
    }

    /**
     * Does nothing before the toolbar exists, or unless the options show the response area and
     * control 1 selects the list.
     */
    public void update() {
        SessionToolbarManager sessionToolbarManager = sessionManager.getSessionToolbarManager();
        if (sessionToolbarManager != null) {
            OptionsPanel optionsPanel = sessionToolbarManager.getOptionsPanel();
            if (optionsPanel.isShowResponseArea() && optionsPanel.getResponseAreaControl() == 1) {
                initComponents();
                if (optionsPanel.isAttachResponseArea()) {
                    setVisiblePanel(true);
                } else {
                    setVisible(true);
                }
            }
        }
    }

    public void applyAction(EventServiceEvent eventServiceEvent) {
        update();
    }

    /**
     * Removes the responding student from the model. A response that getStudent matches to no
     * student, or whose student is already gone, changes nothing.
     */
    public void packetReceived(PacketReceivedEvent packetReceivedEvent) {
        if (sessionManager.getSessionToolbarManager() != null && sessionManager.getSessionToolbarManager().isTimerRunning()) {
           Response response = (Response)packetReceivedEvent.getPayload();
            Student student = getStudent(roster, response);
            if (student != null) {
            	MyListModel listModel = (MyListModel)attendeeList.getModel();
                listModel.remove(student);
            }
        }
    }

    /**
     * Saves bounds only while the frame is floating and visible, otherwise null, so the next
     * setBoundsFrame uses the default placement.
     */
    public void storeBounds() {
        if (frame != null && frame.isVisible()) {
            sessionPrefs.setAttendeeListBounds(frame.getBounds());
        } else {
            sessionPrefs.setAttendeeListBounds(null);
        }
    }

    public JPanel getPanel() {
        return listPanel;
    }

    /**
     * Attached mode: moves the scroll pane, with the list as its view, from the frame into
     * listPanel's single cell; hiding only hides listPanel.
     */
    public void setVisiblePanel(boolean isVisible) {
        if (isVisible) {
            // 1- get off from the frame
            frame.remove(scrollPane);

            // 2- add to JPanel
            CellConstraints cc2 = new CellConstraints();
            scrollPane.setViewportView(attendeeList);
            listPanel.add(scrollPane, cc2.xy(1, 1));
        }

        attendeeList.validate();
        listPanel.validate();
        listPanel.setVisible(isVisible);
    }

    public boolean isVisiblePanel() {
        return listPanel.isVisible();
    }

    /**
     * Floating mode: moves the scroll pane from listPanel into the frame's single cell; hiding
     * only hides the frame.
     */
    public void setVisible(boolean isVisible) {
        if (isVisible) {
            // 1- get off from the panel
            listPanel.remove(scrollPane);

            // 2- add to JFrame
            CellConstraints cc = new CellConstraints();
            scrollPane.setViewportView(attendeeList);
            frame.add(scrollPane, cc.xy(1, 1));
        }
        attendeeList.validate();
        frame.validate();
        frame.setVisible(isVisible);
    }

    /**
     * Rebuilding through update restores every student, but only when the list is the selected
     * response area.
     */
    public void resetList() {
        update();

        attendeeList.validate();
        frame.validate();
        frame.repaint();
    }

    /**
     * Holds Student objects but shows one string per row, chosen by the current attendee display
     * preference each time getElementAt is called.
     */
    class MyListModel extends AbstractListModel {
        private Vector<Student> items;

        private MyListModel(Vector<Student> items) {
            this.items = items;
        }

        public void addElement(Student student) {
            items.addElement(student);
        }

        /**
         * Notifies listeners of a one-row removal at the student's index and returns whether the
         * vector removed it. A student not in the list fires nothing and returns false.
         */
        public boolean remove(Student student) {
            boolean returnValue = false;
            int index = items.indexOf(student);

            if (index >= 0) {
                fireIntervalRemoved(student, index, index);
                returnValue = items.remove(student);
            }

            return returnValue;
        }

        /**
         * An index past the end yields null instead of throwing. Shows the last name or student ID
         * by preference, otherwise the clicker ID.
         */
        public Object getElementAt(int idx) {
            Object returnValue = null;
        	
            if (items.size() > idx) {
                Student student = items.get(idx);

                SeatingSortType sortType = responsePrefs.getAttendeeListDisplay();
                if (sortType == SeatingSortType.SORT_BY_LAST_NAME) {
                    returnValue = student.getLastName();
                } else if (sortType == SeatingSortType.SORT_BY_STUDENT_ID) {
                    returnValue = student.getStudentID();
                } else {
                    returnValue = student.getClickerID();
                }
            }

            return returnValue;
        }

        public int getSize() {
            return items.size();
        }
    }
}
