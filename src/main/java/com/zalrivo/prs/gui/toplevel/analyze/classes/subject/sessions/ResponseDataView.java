/*
 * Builds a Swing panel for one session's polled questions: a question table with a small image
 * preview at the upper left, a response chart at the upper right, and the selected question's
 * response table in the lower half of a vertical split. The constructor must run initComponents
 * before myInit, initButtons and initSizeLocations, because those methods use the split panes,
 * panels and buttons it creates. Clicking the first column of the question table changes
 * currentPolledQuestion. updateResponseDataView then redraws the image, replaces the chart and
 * refills the single ResponseTableModel, saving and restoring both divider positions around the
 * swap. The divider positions live in static fields, so every instance of this view shares them.
 * Check-all, uncheck-all, response edits and matching question-change events all end by asking the
 * owning SessionDataView to refresh its marks.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.subject.sessions;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.domain.PolledQuestion;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.gui.charts.ChartContainerPanel;
import com.zalrivo.prs.gui.components.PrsDefaultBanner;
import com.zalrivo.prs.gui.components.PrsDefaultTablePanel;
import com.zalrivo.prs.gui.event.PrsEvent;
import com.zalrivo.prs.gui.event.PrsEventBus;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.analyze.lessons.EditingPolledQuestionDialog;
import com.zalrivo.prs.gui.toplevel.analyze.lessons.QuestionEditorBasicLayout;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.bushe.swing.event.EventServiceEvent;

/**
 *	Shows the polled questions of a session together with the selected
 *	question's image, response chart and response table.
 */
public class ResponseDataView extends JPanel
{
	/**
	 * Source of the polled questions, answer key and session type used throughout; updateAction
	 * recalculates and saves it.
	 */
	private Session session;
        /**
         * Static, so it is shared by every ResponseDataView and reset whenever a new view runs
         * initSizeLocations; holds the questions/chart divider position carried across chart
         * rebuilds.
         */
        private static int questionsChartDividerLocation;
	/**
	 * Static like the field above; holds the position of the vertical divider between the upper
	 * panes and the response table.
	 */
	private static int responsesDividerLocation;
        
        /**
         * The same banner instance is added to every chart panel that updateBarChart builds; Swing
         * moves a component out of its previous parent when it is added again.
         */
        private PrsDefaultBanner responsesChartBanner;
        private PrsDefaultBanner responsesDataBanner;
            
        /**
         * Last chart panel built, null until a participation session builds one; it is the guard
         * for saving and restoring the horizontal divider and the panel that removeResponsePanels
         * detaches.
         */
        private JPanel responsesChart;
        /**
         * Set once by initResponseTableData and non-null from then on, which lets the vertical
         * divider be saved and restored.
         */
        private JPanel responsesData;
        /**
         * Created once in initResponseTableData and afterwards only refilled through updateTable,
         * so the lower panel is never replaced.
         */
        private ResponseTableModel responseTableModel;
    
        /**
         * Question whose image, chart and responses are shown; set in myInit from the selected
         * row, by clicks on the first column and by addPolledQuestion.
         */
        private PolledQuestion currentPolledQuestion;
    
        private PrsDefaultTablePanel prsDefaultTablePanel;
	
        private SessionDataView sessionDataView;
        
        
        /**
         * Rows are indexed by model row, so view rows go through
         * TableModelWrapperUtils.getActualRowAt before getRowPolledQuestionFor in the click
         * handler and in updateResponseData.
         */
        private QuestionTableModel questionDefaultTableModel;
        private PrsDefaultTablePanel questionDefaultTablePanel;
        
        /**
         * One label reused for every preview; setQuestionImage only swaps its icon.
         */
        private final JLabel  questionImage = new JLabel();
        
        
	/**
	 * The two response banners are created before initComponents because myInit, called next,
	 * already builds the response table and chart panels that use them.
	 */
	public ResponseDataView(SessionDataView sessionDataView, Session session)
	{
            this.sessionDataView = sessionDataView;
            this.session = session;
            responsesChartBanner = new PrsDefaultBanner(PrsResourceBundle.getString("GLOBAL_CHARTS"), "");
            responsesDataBanner = new PrsDefaultBanner(PrsResourceBundle.getString("SESSION_TOOLBAR_8"), "");
            
            initComponents();
            myInit();
            initButtons();
            initSizeLocations();

            // Runs last because initComponents creates questionBanner with a fixed English title
            // that this localized one replaces.
            questionBanner.setTitle(PrsResourceBundle.getString("LESSON_EDITOR_11"));
	}
    
        
        /**
         * Only builds and nests the containers; tables, chart and images are put into them later
         * by myInit and updateResponseDataView.
         */
        private void initComponents()
        {
            JPanel quizResponseDataViewPanel = new JPanel();
            questionChartResponseSplitPane = new JSplitPane();
            questionChartSplitPane = new JSplitPane();
            JPanel questionTablePanelPanel = new JPanel();
            questionBanner = new PrsDefaultBanner("Questions", "");
            questionImageBanner = new PrsDefaultBanner("Questions", "");
            JPanel buttonPanel = new JPanel();
            showQuestionButton = new JideButton();
            changeQuestionButton = new JideButton();
            checkAllButton = new JideButton();
            uncheckAllButton = new JideButton();
            questionTablePanel = new JPanel();
            questionImagePanel = new JPanel();
            JPanel questionRightPanel = new JPanel();
            JPanel responsesRightPanel = new JPanel();
            CellConstraints cc = new CellConstraints();

            //======== this ========
            setLayout(new FormLayout(
                            "default:grow",
                            "fill:default:grow"));

            //======== quizResponseDataViewPanel ========
            {
                quizResponseDataViewPanel.setLayout(new FormLayout(
                                "default:grow",
                                "fill:default:grow"));

                //======== questionChartResponseSplitPane ========
                {
                    questionChartResponseSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

                    //======== questionChartSplitPane ========
                    {

                        //======== questionTablePanelPanel ========
                        {
                            // The first column (at least 66dlu, growing) holds the question
                            // banner, buttons and table; the second holds the image banner and
                            // preview; row 6 takes the extra height for the table and the image.
                            questionTablePanelPanel.setLayout(new FormLayout(
                                            "66dlu:grow, default",
                                            "default, fill:default, top:1dlu, default, top:1dlu, fill:default:grow, $lgap, default"));
                            questionTablePanelPanel.add(questionBanner, cc.xy(1, 1));
                            questionTablePanelPanel.add(questionImageBanner, cc.xy(2, 1));
                            //======== buttonPanel ========
                            {
                                // Expands to seven columns, so the four buttons sit in columns 1,
                                // 3, 5 and 7 with gaps between them.
                                buttonPanel.setLayout(new FormLayout(
                                                "3*(default, $lcgap), default",
                                                "default"));
                                buttonPanel.add(showQuestionButton, cc.xy(1, 1));
                                buttonPanel.add(changeQuestionButton, cc.xy(3, 1));
                                buttonPanel.add(checkAllButton, cc.xy(5, 1));
                                buttonPanel.add(uncheckAllButton, cc.xy(7, 1));
                            }
                            questionTablePanelPanel.add(buttonPanel, cc.xy(1, 4));

                            //======== questionTablePanel ========
                            {
                                questionTablePanel.setLayout(new BorderLayout());
                            }
                            questionTablePanelPanel.add(questionTablePanel, cc.xy(1, 6));
                            //======== questionImagePanel ========
                            questionImagePanel.setLayout(new BorderLayout());
                            questionTablePanelPanel.add(questionImagePanel, cc.xy(2, 6));
                        }
                        questionChartSplitPane.setLeftComponent(questionTablePanelPanel);

                        //======== questionRightPanel ========
                        {
                            questionRightPanel.setLayout(new FormLayout(
                                            "default:grow",
                                            "fill:default:grow"));
                        }
                        // Holds the right side only until a chart is set; for this horizontal
                        // split, setBottomComponent in addResponsePanels and updateChart replaces
                        // the right component.
                        questionChartSplitPane.setRightComponent(questionRightPanel);
                    }
                    questionChartResponseSplitPane.setTopComponent(questionChartSplitPane);

                    //======== responsesRightPanel ========
                    {
                        responsesRightPanel.setLayout(new FormLayout(
                                        "default:grow",
                                        "fill:default:grow"));
                    }
                    // Holds the lower side only until myInit puts the response table panel there.
                    questionChartResponseSplitPane.setBottomComponent(responsesRightPanel);
                }
                quizResponseDataViewPanel.add(questionChartResponseSplitPane, cc.xy(1, 1));
            }
            add(quizResponseDataViewPanel, cc.xy(1, 1));
        }
    
        
        /**
         * With no current question the label keeps whatever icon it had; with a question lacking
         * an image the icon is cleared.
         */
        private void setQuestionImage()
        {
            if(null != currentPolledQuestion)
            {
                ImageIcon imageIcon = currentPolledQuestion.getQuestion().getQuestionImageIcon();
                if(null != imageIcon)
                { 
                    // The preview is the copy returned by GuiUtils.scaleImage for the 0.25
                    // argument and this label; the unscaled image is shown only in
                    // showQuestionButtonAction's dialog.
                    BufferedImage scaledImage = GuiUtils.scaleImage(imageIcon.getImage(), 
                                                                    0.25, 
                                                                    questionImage);
                    ImageIcon finalImageIcon = new ImageIcon(scaledImage);
                    
                    questionImage.setIcon(finalImageIcon);
            }
                else
                {
                    questionImage.setIcon(null);
            }
        }
        }
    
        private void myInit()
	{
            // Registers this view on PrsEventBus for QUESTION_PROPERTY_CHANGE update events.
            PrsEventBus.subscribeToUpdateEvent(this, "QUESTION_PROPERTY_CHANGE");
            
            //init questionDefaultTablePanel and Model
            questionDefaultTableModel = new QuestionTableModel(this, session.getPolledQuestions());
            questionDefaultTablePanel = new PrsDefaultTablePanel(questionDefaultTableModel);
            
            //get first Question and data
            if(questionDefaultTableModel.getRowCount() > 0)
            {
                // Preselecting row 0 gives getSelectedPolledQuestion a row to read; with an empty
                // session no row is selected.
                questionDefaultTablePanel.getTable().setRowSelectionInterval(0, 0);
            }
            // Runs while currentPolledQuestion is still null, so the response table starts empty;
            // it must come before updateResponseDataView, which refills responseTableModel and
            // needs responsesData set.
            questionChartResponseSplitPane.setBottomComponent(initResponseTableData(currentPolledQuestion));
            // After this call currentPolledQuestion is not null, because getSelectedPolledQuestion
            // substitutes a new question when the row yields none.
            currentPolledQuestion = getSelectedPolledQuestion();
            
            updateResponseDataView();
            
            questionDefaultTablePanel.getTable().addMouseListener(new MouseAdapter()
            {
                    @Override
                    public void mouseClicked(MouseEvent evt)
                    {
                        
                        // only process row selection on the first (name) column
                        int col = 0;
                        // Checks the table's selected column rather than the clicked point, so
                        // clicks in other columns change neither the question nor open the editor.
                        if (questionDefaultTablePanel.getTable().getSelectedColumn() == col )
                        {
                            int row = questionDefaultTablePanel.getTable().getSelectedRow();
                            // Maps the view row to the model row; for example, if sorting puts
                            // model row 3 at view row 0, clicking the top row shows the question
                            // of model row 3.
                            int actualRow = TableModelWrapperUtils.getActualRowAt(
                                    questionDefaultTablePanel.getTable().getModel(),
                                    row );
                            PolledQuestion selectedPolledQuestion = questionDefaultTableModel.getRowPolledQuestionFor(actualRow);
                        // See if the selected row is the same as the previous row
                            if(currentPolledQuestion != null && !currentPolledQuestion.equals(selectedPolledQuestion))
                            {
                            // Clicking the already shown question skips the rebuild, but a double
                            // click still reaches the editor below.
                            currentPolledQuestion = selectedPolledQuestion;
                            
                            updateResponseDataView();
	    }
                        }
                        
                        // a double click on the question name opens the editor
                        if( (questionDefaultTablePanel.getTable().getSelectedColumn()==col) && 
                            (evt.getClickCount() >= 2) )
                        {
                        // Runs after the branch above, so currentPolledQuestion is already the
                        // clicked question; the dialog has no owner.
                        EditingPolledQuestionDialog dialog = new EditingPolledQuestionDialog(
                                                                        null,
                                                                        currentPolledQuestion.getQuestion());
                        dialog.setVisible(true);
                    }
                    }
            });
            
            // The table panel is added only after its model, selection and listener are set up.
            questionTablePanel.add(questionDefaultTablePanel, BorderLayout.CENTER);
            
            questionImageBanner.setTitle(PrsResourceBundle.getString("RESPONSE_DATA_VIEW_QUESTION_IMAGE"));
            questionImagePanel.add(questionImage, BorderLayout.CENTER);
	}

        /**
         * Runs after myInit, so these divider positions override the ones restored during the
         * first updateResponseDataView.
         */
        private void initSizeLocations()
        {
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            // On a 1920x1080 screen the panel asks for 1440x810.
            setSize((int)(dim.width*.75), (int)(dim.height*.75));
												
            //Set initial Response data divider to a quarter of the screen width.
            responsesDividerLocation = (int)((dim.width*.97))/4;
            // For a 1920-pixel-wide screen: 1920*0.97 = 1862.4, cast to 1862, divided by 4 gives
            // 465 pixels from the top of the vertical split.
            questionChartResponseSplitPane.setDividerLocation(responsesDividerLocation);

	    // Remember the minimum width of the questions panel as the questions/charts divider location.
	    questionsChartDividerLocation = (int)(questionTablePanel.getMinimumSize().getWidth());
	    // For a 1920-pixel-wide screen: 1920*0.75 = 1440, times 2 is 2880, divided by 3 gives 960;
	    // the minimum width stored just above is not applied here and is overwritten by the next
	    // saveDividerLocation that finds a chart.
	    int tmpWidth = (int) (((dim.width * .75)*2)/3);
	    questionChartSplitPane.setDividerLocation(tmpWidth);
    	}
        
        
        /**
         * Needs the buttons created by initComponents; each button only forwards to a handler and
         * none of them change the selection.
         */
        private void initButtons()
        {
            //Show Question button
            showQuestionButton.setIcon(PrsIconFactory.getIcon("docs_16x16.png"));
            showQuestionButton.setToolTipText(PrsResourceBundle.getString("RESPONSE_DATA_VIEW_1"));
            showQuestionButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    showQuestionButtonAction();
                }
                });
				
            //Edit Question Properties button
            changeQuestionButton.setIcon(PrsIconFactory.getIcon("changequestionprops_16x16.png"));
            changeQuestionButton.setToolTipText(PrsResourceBundle.getString("CHART_CONTAINER_PANEL_10"));
            changeQuestionButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    // Edits the question behind currentPolledQuestion, so currentPolledQuestion
                    // must not be null; the dialog has no owner.
                    EditingPolledQuestionDialog dialog = new EditingPolledQuestionDialog(null, currentPolledQuestion.getQuestion());
                    dialog.setVisible(true);
                }
                });
				
            //Check All button
            checkAllButton.setIcon(PrsIconFactory.getIcon("selectallquestions_16x16.png"));
            checkAllButton.setToolTipText(PrsResourceBundle.getString("RESPONSE_DATA_VIEW_2"));
            checkAllButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    checkAllButtonAction();
                }
                });
				
            //Uncheck All button
            uncheckAllButton.setIcon(PrsIconFactory.getIcon("unselectallquestions_16x16.png"));
            uncheckAllButton.setToolTipText(PrsResourceBundle.getString("RESPONSE_DATA_VIEW_3"));
            uncheckAllButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    uncheckAllButtonAction();
                }
                });
	}

        
	/**
	 * Every event refreshes the question table; the heavier work runs only when the payload is the
	 * very same Question object (identity, not equals) as the one shown.
	 */
	public void updateAction(EventServiceEvent epe)
	{
            questionDefaultTablePanel.getTable().updateUI();
            // The view whose question was edited grades again: responses, session percent, marks.
            if(currentPolledQuestion != null && currentPolledQuestion.getQuestion() == ((PrsEvent) epe).getPayload())
            {
                // The percentage is recalculated before saving so that the saved session holds the
                // new value; the response view and marks are redrawn after that.
                session.calculateSessionPercentCorrect();
                session.save(true);
                updateResponseData();
                updateMarkDataView();
            }
	}
    	
        
	/**
	 * Redraws only when the selected row's question is the same object as currentPolledQuestion;
	 * if setSelectedQuestionIndex moved the selection without changing the current question,
	 * nothing is redrawn.
	 */
	public void updateResponseData()
	{
            int questionIndex = TableModelWrapperUtils.getActualRowAt(
                    questionDefaultTablePanel.getTable().getModel(),
                    questionDefaultTablePanel.getTable().getSelectedRow());
            PolledQuestion fromIndex = questionDefaultTableModel.getRowPolledQuestionFor(questionIndex);
            if(currentPolledQuestion != null && currentPolledQuestion == fromIndex)
            {
                updateResponseDataView();
            }
	}
    
        /**
         * Delegates to the owning SessionDataView, which holds the marks display.
         */
        public void updateMarkDataView()
	{
            sessionDataView.updateMarkDataView();
	}
    	
	
    
        /*
        * Rebuilds the chart and response panels
        * from the current question and its responses.
        *
        */
        private void updateResponseDataView()
        {

            // The image is set first; it does not depend on the dividers or panels handled below.
            setQuestionImage();

	    // Reset the dividers so they don't slam to one side.
	    saveDividerLocation();
	    
            // The old chart is detached before the new one is set; the response table is refilled
            // in place, not removed.
            removeResponsePanels();
            addResponsePanels();

	    restoreDividerLocation();
	    
            // validate lays out the swapped components before repaint draws them.
            validate();
            repaint();
        }
        
        /**
         * Stores the current divider positions in the static fields; the check for a value above 0
         * skips a divider that was never placed (-1) or is fully collapsed (0).
         */
        private void saveDividerLocation()
        {
	    int tmpDivider = questionChartSplitPane.getDividerLocation();
	    // The horizontal position is kept only once a chart panel has existed, so the early layout
	    // before any chart does not overwrite the stored value.
	    if(responsesChart != null && (tmpDivider > 0))
	    {
		questionsChartDividerLocation = tmpDivider;
            }

	    tmpDivider = questionChartResponseSplitPane.getDividerLocation();
	    if(responsesData != null && (tmpDivider > 0))
	    {
		responsesDividerLocation = tmpDivider;
	    }
	}   

	/**
	 * Reapplies the stored positions, but only for the panes whose content panels have been built.
	 */
	private void restoreDividerLocation()
        {
	    if(responsesChart != null)
	    {
		questionChartSplitPane.setDividerLocation(questionsChartDividerLocation);
	    }
	    
	    if(responsesData != null)
	    {
		questionChartResponseSplitPane.setDividerLocation(responsesDividerLocation);
	    }
	}   
        
        /**
         * A chart is built only when the session has no answer key or at most one key; with two or
         * more keys the chart removed just before is not rebuilt.
         */
        private void addResponsePanels()
        {	    
            AnswerKey answerKey = session.getAnswerKey();
      
            if(answerKey == null || answerKey.getNumKeys() <= 1)
            {
                // updateBarChart returns null for sessions that are not participation sessions,
                // which clears the right side.
                JPanel chart = updateBarChart(currentPolledQuestion); 
                questionChartSplitPane.setBottomComponent(chart);	    
            }
            
            // The response table is refilled for every update and needs a non-null
            // currentPolledQuestion.
            updateResponseTableData(currentPolledQuestion);
        }
        
        /**
         * The responsesChart field keeps its reference after removal, so restoreDividerLocation
         * still applies the horizontal position.
         */
        private void removeResponsePanels()
        {
            if(responsesChart != null)
            {
                questionChartSplitPane.remove(responsesChart);
            }
	}
        
        /**
         * Clears only the question table model; the response table and chart keep their contents.
         */
        public void clear()
        {
            questionDefaultTableModel.clear();
        }
        
        /**
         * Returns a new panel only for participation sessions and records it in responsesChart;
         * otherwise it returns null and leaves responsesChart unchanged.
         */
        private JPanel updateBarChart(PolledQuestion polledQuestion)
	{
            JPanel panel = null;
		    
            if(session.getSessionType().isParticipation())
            {
		panel = new JPanel(new BorderLayout());
		panel.add(responsesChartBanner, BorderLayout.NORTH);
		
		if(polledQuestion != null)
		{
                    // With no question the panel shows only the banner.
                    panel.add(new ChartContainerPanel(session, polledQuestion), BorderLayout.CENTER);
		}
		
		responsesChart = panel;
            }
            return panel;   
	}
        
        
        
        /**
         * Synchronized on this view, the same lock as updateResponseTableData, so creating and
         * refilling the response model do not overlap.
         */
        private synchronized JPanel initResponseTableData(PolledQuestion polledQuestion)
	{
	    List responses = null;
	    if(null !=polledQuestion)
	    {
		// A null question leaves the response list null when the model is created.
		responses = polledQuestion.getValidResponseList();
	    }

	    responseTableModel = new ResponseTableModel(session, polledQuestion, responses);
		
	    JPanel panel = new JPanel(new BorderLayout());
	    panel.add(responsesDataBanner, BorderLayout.NORTH);

	    prsDefaultTablePanel = new PrsDefaultTablePanel(responseTableModel);

            // Column index 7 of the response model is not shown in this view's table.
            prsDefaultTablePanel.hideColumns(new int[]{7});

	    // Listens for mouseReleased, so a double click is detected from the release count.
	    prsDefaultTablePanel.getTable().addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseReleased(MouseEvent evt)
		{
                    prsdefaultTablePanelMouseClicked(evt);
		}
                });

            panel.add(prsDefaultTablePanel, BorderLayout.CENTER);	
            responsesData = panel;
            return panel;
	}
        
        
        /**
         * Refills the existing model, so the panel built by initResponseTableData stays in place;
         * polledQuestion must not be null.
         */
        private synchronized void updateResponseTableData(PolledQuestion polledQuestion)
	{
            responseTableModel.updateTable(session, polledQuestion, polledQuestion.getValidResponseList());
	}
        
        
    /**
     * Makes pq current and selects the last row without redrawing the response view; callers pass
     * false when pq is already a row of the model.
     */
    public void addPolledQuestion(PolledQuestion pq, boolean addToTableModel)
    {
	currentPolledQuestion = pq;
	if(addToTableModel)
        {
            questionDefaultTableModel.addRow(pq);
	}
        
        setSelectedLastIndex();
    }
        
        public void setSelectedLastIndex()
        {
            // With 5 rows, row 4 is selected.
            int lastIndex = questionDefaultTableModel.getRowCount()-1;
            questionDefaultTablePanel.getTable().setRowSelectionInterval(lastIndex, lastIndex);
        }
        
        /**
         * Returns the rows as held by the response table model.
         */
        public Vector getResponseTableDataVector()
        {
            return responseTableModel.getRowVector();
	}
        
        /**
         * This is the view row, so it can differ from the model row when the table is sorted; it
         * is -1 when nothing is selected.
         */
        public int getSelectedQuestionIndex()
        {
            return questionDefaultTablePanel.getTable().getSelectedRow();
        }
        
    /**
     * Takes a view row and changes only the selection, not currentPolledQuestion.
     */
    public void setSelectedQuestionIndex(int i)
    {
	questionDefaultTablePanel.getTable().setRowSelectionInterval(i, i);
    }
        
    /**
     * Rebuilds the chart without the answer-key check used by addResponsePanels, keeping both
     * divider positions.
     */
    public void updateChart()
    {
	saveDividerLocation();
	questionChartSplitPane.setBottomComponent(updateBarChart(currentPolledQuestion));
	restoreDividerLocation();
    }
        
       /**
        * Only a release that belongs to a double click opens the response editor.
        */
       private void prsdefaultTablePanelMouseClicked(MouseEvent evt)
	{
	    if(evt.getClickCount() > 1)
	    {
                	// The frame gets its own table panel, but it uses the same responseTableModel
                	// as this view's table. The row passed is the model row of the selected view row.
                	new EditResponseDataFrame(this, session, new PrsDefaultTablePanel(responseTableModel), currentPolledQuestion,
                        TableModelWrapperUtils.getActualRowAt(prsDefaultTablePanel.getTable().getModel(), prsDefaultTablePanel.getTable().getSelectedRow()));

                // The marks refresh runs on a new named thread, so this handler returns without
                // waiting for it.
                Thread thread = new Thread(new Runnable()
                {
                    public void run()
                    {
                        sessionDataView.updateMarkDataView();
                    }
                }, "ResponseDataView: updateMarkDataViewThread");

		thread.start();
	    }
	}
       
   
        
        /**
         * Reads the selected view row directly; when no question comes back it returns a new
         * PolledQuestion wrapping an empty Question, so the result is never null.
         */
        private PolledQuestion getSelectedPolledQuestion()
        {
            int selectedRow = questionDefaultTablePanel.getTable().getSelectedRow();
            PolledQuestion polledQuestion = questionDefaultTableModel.getRowPolledQuestionFor(selectedRow);
            if(polledQuestion == null )
            {
                polledQuestion = new PolledQuestion(new Question(), 0, true);
            }
            return polledQuestion;
        }
        
       /**
        * Shows the full-size question image, or the question's layout when there is no image, in a
        * dialog owned by sessionDataView.
        */
       private void showQuestionButtonAction()
       {
           try
            {
               JDialog dialog = new JDialog(sessionDataView);
               
               Question question = currentPolledQuestion.getQuestion();
               
               // Show the question image in a scrollable pane
               ImageIcon imageIcon = question.getQuestionImageIcon();
               if (imageIcon != null)
               {
                   JLabel imageLabel = new JLabel( imageIcon );
                   JScrollPane imagePane = new JScrollPane();
                   imagePane.setViewportView( imageLabel );
               
                   dialog.add(imagePane);
               }
               else
               {
               // Without an image the dialog shows the panel built by QuestionEditorBasicLayout
               // for the question.
               QuestionEditorBasicLayout basicLayout = new QuestionEditorBasicLayout(question);
               dialog.add(basicLayout.getPanel());
               }
               

               // Title the dialog with the question name
					dialog.setTitle(question.getName());
				
					// For a usable screen of 1920x1040 the dialog is 1280x693, since 2080/3
					// truncates to 693.
					Rectangle r = GuiUtils.getUsableScreen();
					dialog.setSize((r.width*2)/3, (r.height*2)/3);
					
               GuiUtils.setVisibleRelativetoParentCenter(sessionDataView, dialog);
               // Both the GuiUtils helper and the direct setAlwaysOnTop call run before the dialog
               // is shown.
               GuiUtils.setAlwaysOnTop(dialog);
               dialog.setAlwaysOnTop(true);
               dialog.setVisible(true);
            }
            catch(Exception e)
            {
                // Any exception, for example from a null currentPolledQuestion, is only printed
                // and the dialog is not shown.
                System.out.println("ResponseDataView: " + e.getMessage());
            }
	}
        
        /**
         * Sets includeInMark to true for every polled question in the session's list, then
         * refreshes the table and marks.
         */
        private void checkAllButtonAction()
        {
            List<PolledQuestion> polledQuestions = session.getPolledQuestions();
            Iterator itr = polledQuestions.iterator();
            while(itr.hasNext())
            {
                PolledQuestion thisPq = (PolledQuestion) itr.next();
                thisPq.setIncludeInMark(true);
            }
            
            // fireTableDataChanged drops the table selection, so the selected row is read first
            // and selected again afterwards, when there is one (-1 when no row is selected).
            int selectedRow = questionDefaultTablePanel.getTable().getSelectedRow();
            questionDefaultTableModel.fireTableDataChanged();
            if(selectedRow >= 0)
            {
                questionDefaultTablePanel.getTable().setRowSelectionInterval(selectedRow, selectedRow);
            }
            
            // The marks are refreshed only after all flags are set, so they reflect the full
            // change.
            sessionDataView.updateMarkDataView();
        }
        
        /**
         * Same steps as checkAllButtonAction, but every question's includeInMark is set to false.
         */
        private void uncheckAllButtonAction()
        {
            List<PolledQuestion> polledQuestions = session.getPolledQuestions();
            Iterator itr = polledQuestions.iterator();
            while(itr.hasNext())
            {
                PolledQuestion thisPq = (PolledQuestion) itr.next();
                thisPq.setIncludeInMark(false);
            }
            
            // The selection is read before the data change clears it, the same as in
            // checkAllButtonAction.
            int selectedRow = questionDefaultTablePanel.getTable().getSelectedRow();
            questionDefaultTableModel.fireTableDataChanged();
            if(selectedRow >= 0)
            {
                questionDefaultTablePanel.getTable().setRowSelectionInterval(selectedRow, selectedRow);
            }
            
            // The marks are refreshed after every flag has been cleared.
            sessionDataView.updateMarkDataView();
	}
    
    

        
        /**
         * These components are created in initComponents and are null before it runs, which is why
         * the constructor calls it first.
         */
        private JSplitPane questionChartResponseSplitPane;
        private JSplitPane questionChartSplitPane;
        private BannerPanel questionBanner;
        private BannerPanel questionImageBanner;
        private JideButton showQuestionButton;
        private JideButton changeQuestionButton;
        private JideButton checkAllButton;
        private JideButton uncheckAllButton;
        private JPanel questionTablePanel;
        private JPanel questionImagePanel;
}
