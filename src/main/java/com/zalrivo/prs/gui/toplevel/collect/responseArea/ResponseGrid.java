/*
 * Shows incoming clicker responses as a grid of ResponseBox cells, hosted either in a shared
 * always-on-top frame (floating) or in mainPanel (attached). initComponents sizes the grid from
 * the roster or a configured box count. It then builds one unnamed panel, filled in order of
 * arrival, or, in seating-chart mode with a roster, one or more pages of boxes named by clicker
 * ID. packetReceived stores each response while the session timer runs and writes it into the
 * matching named box or the next box in turn. While a question runs, the countdown callbacks
 * rotate through the seating pages when needToCycle allows, and applyAction rebuilds everything
 * when the options select the grid.
 */
package com.zalrivo.prs.gui.toplevel.collect.responseArea;

import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.type.ResponseGridColorType;
import com.zalrivo.prs.domain.type.SeatingSortType;
import com.zalrivo.prs.gui.Constants;
import com.zalrivo.prs.gui.charts.ChartManager;
import com.zalrivo.prs.gui.components.CountdownTimer;
import com.zalrivo.prs.gui.event.CountdownTimerEvent;
import com.zalrivo.prs.gui.event.CountdownTimerListener;
import com.zalrivo.prs.gui.toplevel.collect.SessionManager;
import com.zalrivo.prs.gui.toplevel.collect.toolbar.OptionsPanel;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.io.event.PacketReceivedEvent;
import com.zalrivo.prs.io.event.PacketReceivedListener;
import com.zalrivo.prs.io.port.PortManager;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import org.bushe.swing.event.EventServiceEvent;

/**
 * Listens to the countdown timer, to page through seating panels, and to the port, to fill boxes
 * from received packets.
 */
public class ResponseGrid extends ResponseArea implements CountdownTimerListener, PacketReceivedListener {
	
	// rows and columns required to house the focused number of students
	private int rows;             
    private int cols;
    /**
     * Box count of the panel built last by initComponents, which is rows*cols in both modes;
     * updateComponentNum wraps the arrival cursor at this value.
     */
    private int componentCount;
    
    // used to display the incoming responses in order
    private int currentComponentNum = 0;
    // index of the grid panel currently shown
    private int currentGridIndex = 0;
    
    // panel currently shown
    private JPanel currentGridPanel;
    // multiple panels in case of seating chart mode, set the current based on currentGridIndex
    private List<JPanel> gridPanelList;
    
    private SessionManager sessionManager;
    
    // frame for floating grid
    protected static JFrame frame = new JFrame();
    // panel for attaching grid
    private JPanel mainPanel = new JPanel(new FormLayout("default:grow", "fill:default:grow"));
    
    /**
     * Set by setBoundsFrame; every grid panel built afterwards takes it as its preferred size, and
     * mainPanel gets it too.
     */
    private Dimension panelPreferredSize;
    /**
     * Shared by every box: when a box is resized, its font is refit against the panel currently
     * shown, so text follows window resizing.
     */
    ComponentAdapter componentListener = new ComponentAdapter() {
        public void componentResized(ComponentEvent e) {
            Component component = e.getComponent();
            adjustTextFont(component, currentGridPanel);
        }
    };
    
    // cached longest text shown in the grid
    private String cashedLargestString = null;

    /**
     * The roster goes to the base class. The packet and countdown registrations go through static
     * methods, so this instance receives events from then on. mainPanel starts hidden, so nothing
     * shows until setVisible or setVisiblePanel is called.
     */
    public ResponseGrid(SessionManager sessionManager) {
        super(sessionManager.getCurrentPrsClass().getRoster());

        this.sessionManager = sessionManager;

        PortManager.addPacketReceivedListener(this);

        initComponents();
        // by default, to be hidden
        mainPanel.setVisible(false);

        CountdownTimer.addCountdownListener(this);
    }

    /**
     * Rebuilds the grid from the current preferences and clears stored responses. Only the new
     * panel is added to the frame, so applyAction detaches the old panel from both hosts before
     * calling this.
     */
    public void initComponents() {
        // Must run before initFrame, because setBoundsFrame sizes the frame height from rows and
        // the panels then use the resulting panelPreferredSize.
        calculateRowsCols();

        // A fresh list, so getComponentByName and page rotation only see boxes from this build.
        gridPanelList = new ArrayList<JPanel>();

        initFrame(PrsResourceBundle.getString("RESPONSE_GRID_1"));
        currentComponentNum = 0;
        
        // remove previous responses.
        clickerResponses.clear();

        // Seating mode needs a roster with students. Otherwise rows*cols unnamed boxes are filled
        // in arrival order; for example, 20 boxes give 2 rows of 10.
        if (responsePrefs.isUseSeatingChart() && roster.hasStudents()) {
            createSeatingChart();
        } else {
            currentGridPanel = new JPanel(new GridLayout(rows, cols, 1, 1));
            currentGridPanel.setPreferredSize(panelPreferredSize);
            for (int rowCount = 0; rowCount < rows; rowCount++) {
                for (int colCount = 0; colCount < cols; colCount++) {

                    // These boxes have no name, so packetReceived reaches them by position rather
                    // than by clicker ID.
                    ResponseBox aboutToAdd = new ResponseBox();
                    aboutToAdd.addComponentListener(componentListener);
                    currentGridPanel.add(aboutToAdd);
                }
            }

            gridPanelList.add(currentGridPanel);
        }

        // Skipped when no panel has been built yet, so nothing is added to the frame.
        if (currentGridPanel != null) {
            componentCount = currentGridPanel.getComponentCount();

            // Shows the first page; in seating mode createSeatingChart left currentGridPanel on
            // its last page.
            currentGridPanel = gridPanelList.get(0);
            currentGridIndex = 0;
            frame.add(currentGridPanel);
        }
    }

    /**
     * Lays out the sorted roster page by page, with rows*cols boxes per page. Example: with the
     * roster unused and 10 specific boxes (1x10), 25 students make 3 pages: 10, 10, then 5
     * students and 5 blank boxes.
     */
    private void createSeatingChart() {
        SeatingSortType sort = responsePrefs.getSortBy();
        List<Student> studentList = roster.getStudentList(sort);

        // index of the next student to place
        int rosterItemCount = 0;
        int rosterListSize = studentList.size(); 

        // complete rosterList traversal
        while (rosterListSize > rosterItemCount) {
            currentGridPanel = new JPanel(new GridLayout(rows, cols, 1, 1));
            currentGridPanel.setPreferredSize(panelPreferredSize);

            for (int rowCount = 0; rowCount < rows; rowCount++) {
                for (int colCount = 0; colCount < cols; colCount++) {

                    Student student;
                    ResponseBox aboutToAdd;
                    if (rosterListSize > rosterItemCount) {
                        student = studentList.get(rosterItemCount++);
                        aboutToAdd = new ResponseBox(student.getClickerID());

                        // Both display lines come from the top and bottom line preferences,
                        // resolved against this student.
                        String clickerInfo1 = responsePrefs.getTopLine();
                        String studentInfo1 =  getResponseBoxDisplayValue(clickerInfo1, student);
                        
                        String clickerInfo2 = responsePrefs.getBottomLine();
                        String studentInfo2 = getResponseBoxDisplayValue(clickerInfo2, student);
                        aboutToAdd.setDisplay(studentInfo1, studentInfo2);

                        // The name is the key that getComponentByName matches against the clicker
                        // ID of an incoming response.
                        aboutToAdd.setName(student.getClickerID());
                    } else {
                        // Padding boxes get empty text and no name, so no response can be matched
                        // to them.
                        aboutToAdd = new ResponseBox("");
                    }
                    aboutToAdd.addComponentListener(componentListener);
                    currentGridPanel.add(aboutToAdd);
                }
            }

            gridPanelList.add(currentGridPanel);
        }
    }

    /**
     * Configures the shared frame; its bounds depend on rows, which calculateRowsCols must already
     * have set.
     */
    private void initFrame(String title) {
        frame.setTitle(title);
        frame.setIconImage(GuiUtils.getTitlebarIcon());

        frame.getContentPane();
        setBoundsFrame(rows);
        // put on top of other applications on the screen (including the Session).
        frame.setAlwaysOnTop(true);
        GuiUtils.setAlwaysOnTop(frame);
    }

    /**
     * The frame is static, so a listener added through any instance receives events from that one
     * frame.
     */
    public void addWindowListener(WindowListener windowListener) {
        frame.addWindowListener(windowListener);
    }

    /**
     * Floating mode: showing moves currentGridPanel from mainPanel into the frame. Hiding only
     * hides the frame and leaves the panel inside it.
     */
    public void setVisible(boolean isVisible) {
        if (isVisible) {
            // remove from mainPanel and add to frame
            mainPanel.remove(currentGridPanel);

            CellConstraints cc = new CellConstraints();
            currentGridPanel.validate();
            frame.add(currentGridPanel);
        }
        frame.repaint();
        frame.setVisible(isVisible);
    }

    public boolean isVisible() {
        return frame.isVisible();
    }

    public JPanel getPanel() {
        return mainPanel;
    }

    public boolean isVisiblePanel() {
        return mainPanel.isVisible();
    }

    /**
     * Attached mode: showing moves currentGridPanel from the frame into mainPanel's single
     * FormLayout cell. Hiding only hides mainPanel and leaves the panel where it is.
     */
    public void setVisiblePanel(boolean isVisible) {
        if (isVisible) {
            // remove from frame and add to panel component
            frame.remove(currentGridPanel);

            CellConstraints cc = new CellConstraints();
            currentGridPanel.validate();

            mainPanel.add(currentGridPanel, cc.xy(1, 1));
        }

        mainPanel.validate();
        mainPanel.repaint();
        mainPanel.setVisible(isVisible);
    }

    /**
     * Acts only when the options show the response area and control 0 selects the grid. It then
     * drops the current panel, rebuilds from fresh preferences and shows the grid attached or
     * floating, as the options say.
     */
    public void applyAction(EventServiceEvent eventServiceEvent) {
        OptionsPanel optionsPanel = sessionManager.getSessionToolbarManager().getOptionsPanel();

        if (optionsPanel.isShowResponseArea() && optionsPanel.getResponseAreaControl() == 0) {
            // remove from either frame or panel
            frame.remove(currentGridPanel);
            mainPanel.remove(currentGridPanel);

            initComponents();

            if (optionsPanel.isAttachResponseArea()) {
                setVisiblePanel(true);
            } else {
                setVisible(true);
            }
        }
    }

    /**
     * Uses the roster size when the roster is used, otherwise, or when that size is 0, the
     * specific box count. Examples: 12 gives 1x12; 33 gives 2 rows of ceil(16.5)=17; 70 gives sqrt
     * 8.37, so 8 columns and 9 rows, 72 boxes. A count of 0 gives 1 row and 0 columns, so no boxes
     * are built.
     */
    private void calculateRowsCols() {
        int numStudentsInRoster = 0;
        if (responsePrefs.isUseRoster()) {
            numStudentsInRoster = sessionManager.getNumberOfStudentInRoster();
        }

        // If no roster exists
        if (numStudentsInRoster == 0) {
            numStudentsInRoster = responsePrefs.getSpecificNumberOfBoxes();
        }

        // Based on number of students - attempt to display all on same
        // screen and establish # of columns and rows.

        if (numStudentsInRoster <= 16) {
            cols = numStudentsInRoster;
            rows = 1;

        } else if (numStudentsInRoster <= 50) {

            cols = (int)Math.ceil(numStudentsInRoster / 2.0);
            rows = 2;

        } else {
            // Best guess only. This is an approximation using a guess of
            // a square.
            double numCols = Math.sqrt(numStudentsInRoster);
            cols = (int) numCols;
            rows = (int) Math.ceil(numCols); // Use ceiling so numbers don't
            // get cut off
        }
    }

    /**
     * With no saved bounds, the frame becomes a full-width strip near the bottom of the screen,
     * row*screenHeight/yDiv high and lifted yNegative pixels. A blank display line raises yDiv
     * from 20 to 30, which makes the strip shorter. Example: a 1080-pixel screen with 2 rows and
     * both lines set gives height 108 and y = 1080-108-30 = 942.
     */
    private void setBoundsFrame(int row) {
        int yDiv = 20;
        int yNegative = 30;

        Rectangle bounds = sessionPrefs.getResponseGridBounds(); 

        if (bounds == null) {
            if (responsePrefs.getTopLine().isBlank() || responsePrefs.getBottomLine().isBlank()) {
                yDiv = 30;
            }

            Dimension Size = Toolkit.getDefaultToolkit().getScreenSize();
            frame.setBounds(0, (Size.height - ((row * Size.height) / yDiv)) - yNegative, Size.width, ((row * Size.height) / yDiv));
        } else {
            frame.setBounds(bounds);
        }

        // Uses the frame width and the frame height minus the content pane height.
        panelPreferredSize = new Dimension(frame.getWidth(), (frame.getHeight() - frame.getContentPane().getHeight()));
        // at this point panel is not added yet, we going to add the currentGridPanel's dimension
        mainPanel.setPreferredSize(panelPreferredSize);
    }

    /**
     * Saves bounds only while the frame is floating and visible. Storing null otherwise sends the
     * next setBoundsFrame back to the default bottom strip.
     */
    public void storeBounds() {
        if (frame != null && frame.isVisible()) {
            sessionPrefs.setResponseGridBounds(frame.getBounds());
        } else {
            sessionPrefs.setResponseGridBounds(null);
        }
    }

    /**
     * Packets are ignored unless a toolbar exists and its timer is running. Each accepted response
     * is stored under its clicker ID before the box is coloured and counted.
     */
    public synchronized void packetReceived(PacketReceivedEvent packetReceivedEvent) {
        if (sessionManager.getSessionToolbarManager() != null && sessionManager.getSessionToolbarManager().isTimerRunning()) {
            Response response = (Response) packetReceivedEvent.getPayload();
            clickerResponses.put(response.getClickerID(), response);

            Question question = sessionManager.getSessionToolbarManager().getCurrentQuestion();
            // Seating mode looks up the box by clicker ID across all pages, so a response reaches
            // its student's box even while another page is shown. Clicker IDs with no box are
            // stored but not displayed.
            if (responsePrefs.isUseSeatingChart() && roster.hasStudents()) {
                ResponseBox responseBox = (ResponseBox) getComponentByName(response.getClickerID());
                if (responseBox != null) {
                    responseBox.setResponse(responsePrefs, response, computeResponseColor(response, question), getResponseCount(response.getClickerID()));
                    adjustTextFont(responseBox, currentGridPanel);
                }
            } else {
                // Arrival mode writes into the box at the cursor, with labels taken from the
                // response itself. After the last box the cursor wraps to 0, so later responses
                // overwrite the earliest boxes.
                Component component = currentGridPanel.getComponent(currentComponentNum);

                if (component instanceof ResponseBox) {
                    ResponseBox responseBox = (ResponseBox) component;
                    responseBox.setResponse(responsePrefs, response, computeResponseColor(response, question), getResponseCount(response.getClickerID()));

                    String clickerInfo1 = responsePrefs.getTopLine();
                    String studentInfo1 =  getResponseBoxDisplayValue(clickerInfo1, response);
                    
                    String clickerInfo2 = responsePrefs.getBottomLine();
                    String studentInfo2 = getResponseBoxDisplayValue(clickerInfo2, response);
                    
                    responseBox.setDisplay(studentInfo1, studentInfo2);
                    
                    adjustTextFont(responseBox, currentGridPanel);

                    updateComponentNum();                   
                }
            }
        }
        // Both hosts are revalidated whichever one holds the panel, and this runs even when the
        // packet was ignored.
        currentGridPanel.validate();
        currentGridPanel.repaint();
        mainPanel.validate();
        mainPanel.repaint();
    }

    /**
     * Advances the arrival cursor and wraps it after the last box; with 10 boxes, index 9 goes
     * back to 0.
     */
    private void updateComponentNum() {
        if ((componentCount - 1) <= currentComponentNum) {
            currentComponentNum = 0;
        } else {
            currentComponentNum++;
        }
    }

    /**
     * Searches every page in order and returns the first box whose name equals the given clicker
     * ID, or null. name must not be null, since equals is called on it.
     */
    public Component getComponentByName(String name) {
        for (JPanel panel : gridPanelList) {
            if (panel != null) {
                for (int count = 0; count < panel.getComponentCount(); count++) {
                    if (name.equals(panel.getComponent(count).getName())) {
                        return panel.getComponent(count);
                    }
                }
            }
        }
        return null;
    }

    // at first time, cashedLargestString should be default string from Label, 
    // next time, some implementation will feed the method from elsewhere to resize the fonts
    public String cashLargestString(String feededNewString) {
        // The first call seeds the cache from the box texts of the panel shown and ignores the
        // argument. Later calls replace the cache only with a string whose trimmed length is
        // greater, so the cached length never shrinks.
        if (cashedLargestString == null) {
            cashedLargestString = "";
            // use this previously shown one only once. 
            // TODO: *CURRENTLY CANNOT COMPARE 'WITH IMAGE TEXT TYPE'* feeded one with those in panel
            Component[] listOfResponseBoxes = currentGridPanel.getComponents();
            for (Component responseBox : listOfResponseBoxes) {
                String temp = getText((JComponent) responseBox);
                if (cashedLargestString.length() < temp.trim().length()) {
                    cashedLargestString = temp;
                }
            }
        } else {
            if (cashedLargestString.length() < feededNewString.trim().length()) {
                cashedLargestString = feededNewString;
            }
        }
        return cashedLargestString;
    }

    /**
     * Reads text directly from buttons, labels and text components, and from any other component
     * through a public no-argument getText found by reflection. Returns null when that lookup or
     * call throws.
     */
    private String getText(JComponent component) {
        if (component instanceof JButton) {
            return ((JButton) component).getText();
        } else if (component instanceof JLabel) {
            return ((JLabel) component).getText();
        } else if (component instanceof JTextComponent) {
            return ((JTextComponent) component).getText();
        } else {
            Method method;
            try {
                method = component.getClass().getMethod("getText");
                Object value = method.invoke(component);
                return value.toString();
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Clears only the panel shown, which in arrival mode is the only one. It then rewinds the
     * cursor so the next response fills the first box again.
     */
    public void resetNonSeatingChartGrid() {
        Component[] components = currentGridPanel.getComponents();
        for (Component component : components) {
            if (component instanceof ResponseBox) {
                ResponseBox responseBox = (ResponseBox) component;
                responseBox.clearDisplay();
                responseBox.resetBackgroundColor();
            }
        }
        currentComponentNum = 0;
        // clear all responses
        clickerResponses.clear();
    }

    /**
     * Resets every page, not just the one shown, since seating responses can land on any page; the
     * page index is left unchanged.
     */
    public void resetSeatingChartGrid() {
        for (JPanel panel : gridPanelList) {
            if (panel != null) {
                Component[] components = panel.getComponents();
                for (Component component : components) {
                    if (component instanceof ResponseBox) {
                        ResponseBox responseBox = (ResponseBox) component;
                        responseBox.clearResponse(responsePrefs);
                        responseBox.resetBackgroundColor();
                    }
                }
            }
        }
        
        // clear all responses
        clickerResponses.clear();
    }

    /**
     * Priority runs from over chances, to out of range, to the unique colour taken from the
     * clicker ID's last character, and otherwise green. Example: if a question allows 2 chances
     * and the clicker's count has reached 2, the box shows OVER_CHANCES even for a valid answer.
     */
    private Color computeResponseColor(Response response, Question question) {
        Color returnValue = Color.GREEN;
        String studentID = response.getClickerID();

        if (question.getNumChances() <= getResponseCount(studentID)) {
            returnValue = Constants.OVER_CHANCES;
        } else if (ChartManager.isResponseInvalid(question, response)) {
            returnValue = Constants.OUT_OF_RANGE;
        } else if (responsePrefs.getResponseColor() == ResponseGridColorType.UNIQUE) {
            String suffix = GuiUtils.getLastChar(studentID);
            returnValue = getResponseColor(suffix);
        }

        return returnValue;
    }

    /**
     * Starts page rotation only when needToCycle allows it. Each tick advances to the next page,
     * wrapping to 0, and moves that page into the visible host, checking the attached host first.
     */
    public void questionStarted(CountdownTimerEvent questionEvent) {
        if (needToCycle()) {
            startRotatingTimer(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    currentGridIndex++;

                    // in any case it can only be 1 too high.
                    if (gridPanelList.size() <= currentGridIndex) {
                        currentGridIndex = 0;
                    }
                    
                    // Removing from both hosts covers whichever one holds the old page; removing
                    // from the other has no effect.
                    mainPanel.remove(currentGridPanel);
                    frame.remove(currentGridPanel);

                    currentGridPanel = gridPanelList.get(currentGridIndex);

                    // If neither host is visible, the new page is not added anywhere until
                    // setVisible or setVisiblePanel adds currentGridPanel.
                    if (isVisiblePanel()) {
                        CellConstraints constraints = new CellConstraints();
                        currentGridPanel.validate();
                        mainPanel.add(currentGridPanel, constraints.xy(1, 1));
                        mainPanel.validate();
                        mainPanel.repaint();
                    } else if (isVisible()) {
                        currentGridPanel.validate();
                        frame.add(currentGridPanel);
                        frame.validate();
                        frame.repaint();
                    }
                }
            });
        }
    }

    /**
     * Uses the same needToCycle check as questionStarted, so it only stops a rotation that could
     * have been started.
     */
    public void questionStopped(CountdownTimerEvent questionEvent) {
        if (needToCycle()) {
            stopRotatingTimer();
        }
    }

    /**
     * Pauses rotation under the same condition that starts it.
     */
    public void questionPaused(CountdownTimerEvent questionEvent) {
        if (needToCycle()) {
            pauseRotatingTimer();
        }
    }

}
