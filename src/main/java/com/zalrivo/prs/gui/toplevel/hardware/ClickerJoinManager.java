/*
 * Tracks clickers that join a session through radio hubs or IR and shows them in a join list
 * window, keeping one entry per clicker id. Join events reach clickerJoinDetected, which sends
 * them down an RF or an IR path; both build display data from the roster, then either replace the
 * entry for a known clicker or add a new one. While the window is visible, new joins wait in a
 * buffer that a once-a-second timer moves into the window, and the same tick refreshes the join
 * count on the session's split button. startListeners must be called after construction to
 * register for events and start that timer; cleanUp and removeListeners undo both.
 */
package com.zalrivo.prs.gui.toplevel.hardware;

import Serialio.SerialPortLocal;

import com.zalrivo.prs.domain.JoinListDisplayData;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.type.ClickerType;
import com.zalrivo.prs.domain.type.GridDisplayLineType;
import com.zalrivo.prs.gui.toplevel.IwLearningManager;
import com.zalrivo.prs.gui.toplevel.collect.JoinListFrame;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.gui.util.PrsIOLog;
import com.zalrivo.prs.io.event.RadioEvent;
import com.zalrivo.prs.io.event.RadioListener;
import com.zalrivo.prs.io.port.PortManager;
import com.zalrivo.prs.io.port.RadioInfo;
import com.zalrivo.prs.io.port.output.OutputHandlerRf;
import com.zalrivo.prs.utilities.PrsMultiValueMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ClickerJoinManager implements RadioListener{

	private static final long PERIOD = 1000l;
	private static final long DELAY = 0L;

	/**
	 * Static, so shared by every instance: bufferedJoinList holds joins waiting for the timer to
	 * show them, and completeJoinList holds every join so the window can be reloaded when it
	 * opens.
	 */
	private static volatile List<JoinListDisplayData> bufferedJoinList = new ArrayList<JoinListDisplayData>(100);
	private static volatile List<JoinListDisplayData> completeJoinList = new ArrayList<JoinListDisplayData>(300);

	/**
	 * Maps a student id to clicker ids; it is only filled for new joins whose clicker id is not
	 * blank.
	 */
	private PrsMultiValueMap joinStudentIdMap = new PrsMultiValueMap();
	/**
	 * Insertion order is kept, so values come out in order of first join, and re-putting a known
	 * clicker keeps its original place.
	 */
	private LinkedHashMap<String, JoinListDisplayData> joinClickerIdMap = new LinkedHashMap<String, JoinListDisplayData>();

	/**
	 * Lock that keeps the event path, the timer and showHideJoinList from touching
	 * bufferedJoinList and the frame at the same moment.
	 */
	private final Object bufferJoinListSemaphore = "";

	private IwLearningManager iwLearningManager;
	private static ClickerJoinManager instance = null;
	private JoinListFrame joinListFrame;
	
	private Roster roster;
	private Timer timer;

	
	/**
	 * The constructor becomes the static instance, so getInstance returns the most recently built
	 * object.
	 */
	public ClickerJoinManager() {	
		iwLearningManager = IwLearningManager.getInstance();
		instance = this;		
		joinListFrame = new JoinListFrame();	
	}	

	
	public void startListeners(){
		PortManager.addRadioListener(instance);	
		startTimer();
	}
	
	public void setRoster(Roster r){
		roster = r;
	}
	
	@Override
	public void clickerJoinDetected(RadioEvent event) {

		Object portObject = event.getSource();		
		RadioInfo radioInfo = (RadioInfo) event.getPayload();		

		// IR and zalriTia joins take the IR path, which sends nothing back to a hub.
		if(radioInfo.getResponse().isClickerTypeIr() || radioInfo.getResponse().getClickerType().isZalritiaClicker()){						
			processIrJoin(radioInfo);			
		} else{			
			processRfJoin((PortManager) portObject, radioInfo);
		}
	}


	/**
	 * For a clicker already known, the old bind id is sent again on the hub it first joined
	 * through: via the output handler when it is the current hub, or directly over the other hub's
	 * serial port. Then the entry is replaced and the whole table is rebuilt.
	 */
	private void processRfJoin(PortManager portManager, RadioInfo radioInfo) {
		String clickerId = radioInfo.getResponse().getClickerID();	
		System.out.println("current HubRadioId: " + radioInfo.getHubRadioId());		
		JoinListDisplayData newdata = createJoinListData(radioInfo);
		OutputHandlerRf outputHandlerRf = portManager.getOutputHandlerRf();
		newdata.setBroadcastName(outputHandlerRf.getBroadcastName());
		newdata.setPort(radioInfo.getPortName());
		newdata.setHubType(radioInfo.getHubType());			
		
		if(joinClickerIdMap.containsKey(clickerId)){

			JoinListDisplayData oldData = joinClickerIdMap.get(clickerId);			
			System.out.println("prevHubRadioId: " + oldData.getHubRadioId());			

			if(oldData.getHubRadioId().equalsIgnoreCase(newdata.getHubRadioId())){	
				outputHandlerRf.sendNextBindId(oldData.getJoinId(), oldData.getHubRadioId());
			} else{								

				// the clicker joined through another hub before: resend its bind id on that hub
				HubManager hubManager = HubManager.getInstance();
				List<PortManager> hubList = hubManager.getHubList();
				Iterator<PortManager> iterator = hubList.iterator();

				boolean found = false;
				PortManager otherPortManager = null;
				String otherHubRadioId = null;

				// Stops at the first hub whose radio id matches the old one; if none matches,
				// nothing is sent.
				while(!found && iterator.hasNext()){

					otherPortManager = iterator.next();					
					otherHubRadioId = otherPortManager.getPortInfo().getHubRadioId();
					System.out.println("hubId: " + otherHubRadioId);

					if(otherHubRadioId.equalsIgnoreCase(oldData.getHubRadioId())){

						found = true;		
						SerialPortLocal serialPort = otherPortManager.getSerialPort();
						try {	
							// Example: old join id 5 writes "E5" plus a carriage return to the old
							// hub, then logs it to that hub's IO log.
							serialPort.putString("E" + oldData.getJoinId()+ "\r");
							serialPort.txDrain();
							System.out.println("E" + oldData.getJoinId()+ " " + "\r" + " " +otherHubRadioId);
							verifyIO("E" + oldData.getJoinId()+ "\r",otherHubRadioId);
						} catch (IOException e) {
							System.out.println("EXCEPTION: OutputHandlerRF.sendNextBindId: " + e);
						} 
					}
				}
			} 				

			// Same key, so the clicker keeps its position in the map order.
			joinClickerIdMap.put(clickerId, newdata);		

			completeJoinList.remove(oldData);
			completeJoinList.add(newdata);

			// The rebuild from the map already holds every entry, so the buffer is dropped under
			// the lock to keep the timer from inserting those rows a second time.
			synchronized (bufferJoinListSemaphore) {
				bufferedJoinList.clear();
				updateClickerJoins(joinClickerIdMap);
			}

		} else{		
			addClickerJoins(clickerId, newdata);			
		}		
	}


	private void verifyIO(String data, String hubRadioId){

		PrsIOLog.addIO("TO Hub:   " + data, hubRadioId);	
		System.out.println("TO Hub:   " + data + " " + hubRadioId);
	}	


	/**
	 * The port comes from the response's own port info. For a known clicker only its visible row
	 * changes; joinClickerIdMap and completeJoinList keep the old data.
	 */
	private void processIrJoin( RadioInfo radioInfo){

		JoinListDisplayData newData = createJoinListData(radioInfo);		
		Response response = radioInfo.getResponse();		
		newData.setPort(response.getPortInfo().getPortName());
		newData.setHubType(response.getPortInfo().getHubType());		

		String clickerId = newData.getClickerId();

		if(joinClickerIdMap.containsKey(clickerId)){

			JoinListDisplayData oldData = joinClickerIdMap.get(clickerId);						
			updateClickerJoins(newData, oldData);

		} else{															
			addClickerJoins(clickerId, newData);
		}
	}
		

	private void updateClickerJoins(LinkedHashMap<String, JoinListDisplayData> joinIdMap){	
		List<JoinListDisplayData> join = new ArrayList<JoinListDisplayData>(joinIdMap.values());		
		joinListFrame.setDataVector(join);
	}

		
	private void updateClickerJoins(JoinListDisplayData newData, JoinListDisplayData oldData){
		
		// A negative index means the old data has no row in the frame, and then nothing is
		// changed.
		int rowIndex = joinListFrame.getRowIndexFor(oldData);
		
		if(rowIndex >= 0){
			joinListFrame.updateRow(rowIndex, newData);			
		}							
	}
		
	
	public String getStudentInfoFromRow(int row, int col){
		return joinListFrame.getRowDataForIndex(row, col);
	}


	/**
	 * The Student is changed in place, so the map and both lists, which hold the same object, see
	 * the new name; a clicker without a row gets one added.
	 */
	public void updateStudentName(Response response, String firstName, String lastName){

		JoinListDisplayData joinData = joinClickerIdMap.get(response.getClickerID());

		if(joinData != null){

			int rowIndex = joinListFrame.getRowIndexFor(joinData);
			Student student = joinData.getStudent();
			student.setFirstName(firstName);
			student.setLastName(lastName);

			if(rowIndex == -1){
				joinListFrame.addRow(joinData);
			} else{
				joinListFrame.updateRow(rowIndex, joinData);
			}
		}
	}

	
	/**
	 * While the window is visible the join is buffered for the timer; while it is hidden the row
	 * is added at once. completeJoinList always receives it.
	 */
	private void addClickerJoins(String jcId, JoinListDisplayData newData){
		
		joinClickerIdMap.put(jcId, newData);		

		synchronized (bufferJoinListSemaphore) {

			if(joinListFrame.isVisible()){
				bufferedJoinList.add(newData);
			}else{					
				joinListFrame.addRow(newData);				
			}				
		}

		completeJoinList.add(newData);
		String clid = newData.getClickerId();

		if(!clid.trim().equalsIgnoreCase("")){
			joinStudentIdMap.put(newData.getStudentId(), clid);
		}
	}	

	
	/**
	 * Uses the roster's student when one matches the response. Otherwise it builds a student from
	 * the response's clicker and student ids, and it fills a blank clicker id on a roster student.
	 * The clicker type is always taken from the response, and the hub's bind id becomes the join
	 * id.
	 */
	private JoinListDisplayData createJoinListData(RadioInfo radioInfo) {
		
		Response response = radioInfo.getResponse();
		JoinListDisplayData joinListDisplayData  = new JoinListDisplayData();
		Student student = null;
		
		if(roster != null){
			student = roster.getStudent(response); 
		}
		
		if(student == null){
			student = new Student();
			student.setClickerID(response.getClickerID());
			student.setStudentID(response.getStudentID());
			
		} else{
			
			if(student.getClickerID().trim().equalsIgnoreCase("")){
				student.setClickerID(response.getClickerID());
			}
		}
		
		student.setClickerType(response.getClickerType());
		joinListDisplayData.setStudent(student);		
		joinListDisplayData.setJoinId(radioInfo.getBindId());
		joinListDisplayData.setHubRadioId(radioInfo.getHubRadioId());			
		
		return joinListDisplayData;		
	}



	/**
	 * The timer is created on a separate short-lived thread, so the timer field is only set once
	 * that thread runs. It ticks first at once and then every 1000 ms.
	 */
	public void startTimer() {
		
			Runnable runnable = new Runnable() {			
			
			@Override
			public void run() {				
				timer = new Timer("ClickerJoinManager: " + "UpdateJoinSplitButtonTimer");
				TimerTask timerTask = new TimerTask() {										
					@Override
					public void run() {						
						updateJoinButton();
						updateJoinListFrame();
					}
				};												
				// Fixed-rate scheduling runs missed ticks to catch up after a delay.
				timer.scheduleAtFixedRate(timerTask, 0, 1000);			
		  }		
		};
	  new Thread(runnable, "ClickerJoinManager: " + "UpdateJoinSplitButtonThread").start();				
	}		
	

	private void updateJoinButton(){		
		if(iwLearningManager != null && iwLearningManager.getSessionManager() != null){
			// The count covers every entry in the map, LCD masters included.
			iwLearningManager.getSessionManager().updateJoinSplitButton(joinClickerIdMap.size() + "");
		}		
	}

	private void updateJoinListFrame(){

		synchronized (bufferJoinListSemaphore) {						
			if(joinListFrame.isVisible()){
				if(!bufferedJoinList.isEmpty()){

					// Each buffered row is inserted at the top, so the last buffered join ends up
					// first: a buffer of A then B shows B above A.
					for (JoinListDisplayData joinListDisplayData : bufferedJoinList) {						
						joinListFrame.insertRow(0, joinListDisplayData);
					}

					joinListFrame.fireTableRowsInserted(0, bufferedJoinList.size());
					bufferedJoinList.clear();
				}
			}	
		}
	}	
	
	public Collection getJoinList(){
		return joinClickerIdMap.values();
	}

	
	/**
	 * Indexes only the non-LCD_MASTER entries, in map order. An index equal to their count steps
	 * back one: with 3 entries, index 3 reads entry 2. With no clickers it returns an empty
	 * string.
	 */
	public String getInfoBasedOnIndex(int selectedIndex, GridDisplayLineType gridDisplayLineType) {
		
		String returnString = "";	
		Collection<JoinListDisplayData> values = joinClickerIdMap.values();
		List<JoinListDisplayData> joinedClickers;		
			
		// if clickers haven't been joined, then returnString must remain ""		
		if(values.size() > 0){	
			joinedClickers = new ArrayList<JoinListDisplayData>( values.size());
			
			for (JoinListDisplayData joinListDisplayData : values) {
				
				if(joinListDisplayData.getStudent().getClikerType() != ClickerType.LCD_MASTER){
					joinedClickers.add(joinListDisplayData);
				}
			}
			
			if(joinedClickers.isEmpty())
				return returnString;
			if(selectedIndex >= joinedClickers.size())
				selectedIndex--;
					
			JoinListDisplayData joinListDisplayData = joinedClickers.get(selectedIndex);
			Student student = joinListDisplayData.getStudent();	
			
			switch (gridDisplayLineType) {
			case FIRSTNAME:
				returnString = student.getFirstName();
				break;
	
			case LASTNAME:
				returnString = student.getLastName();
				break;
	
			case NICKNAME:
				returnString = student.getNickName();
				break;
	
			case STUDENTID:
				returnString =  joinListDisplayData.getStudentId();
				break;
	
			case LASTNAMEFIRSTINIT:{
				String lastName = student.getLastName();
				String firstName = student.getFirstName();
				
				// Both names must be present and non-empty; for example, last name Roe and first
				// name Ann give "Roe A".
				if(lastName != null && firstName != null && !lastName.equals("") && !firstName.equals("")){
					returnString = lastName + " " + firstName.substring(0,1);
				}				
				break;
			}
			case FIRSTNAMELASTINIT:{
					
				String lastName = student.getLastName();
				String firstName = student.getFirstName();
					
				if(lastName != null && firstName != null && !lastName.equals("") && !firstName.equals("")){
					returnString = firstName + " " + lastName.substring(0,1);
				}
				
				break;
			}
			
			// LAST2 returns the full clicker id, the same as the default case.
			case LAST2:{	
				returnString = joinListDisplayData.getClickerId();				
				break;
			}
			
			case CLICKERID:	
			case LAST4:
			default:
				returnString = joinListDisplayData.getClickerId();
				break;
			}
		}
						
		return returnString;
	}

	public int getJoinListSize() {
		if(joinClickerIdMap == null){
			return 0;
		} else{
			return joinClickerIdMap.size();
		}
	}

	
	public PrsMultiValueMap getJoinStudentIdMap() {
		return joinStudentIdMap;
	}

	public LinkedHashMap getJoinClickerIdMap() {
		return joinClickerIdMap;
	}

	public void setJoinStudentIdMap(PrsMultiValueMap joinStudentIdMap) {
		this.joinStudentIdMap = joinStudentIdMap;
	}

	/**
	 * Clears both static lists and swaps in a new empty frame; joinClickerIdMap and
	 * joinStudentIdMap keep their entries.
	 */
	public void clearJoinList(){
		bufferedJoinList.clear();
		completeJoinList.clear();
		joinListFrame = new JoinListFrame();
	}
	
	/**
	 * Cancel stops future ticks and purge drops the cancelled task from the queue; this does
	 * nothing before the timer thread has set the field.
	 */
	public void stopJoinCounterTimer(){		
		if(timer != null){		
			timer.cancel();
			timer.purge();		
		}
	}
	
	/**
	 * Unregisters the static instance, which is the most recently constructed manager.
	 */
	public void removeListeners(){
			
		stopJoinCounterTimer();
		PortManager.removeRadioListener(instance);
	}

	/**
	 * The lists and frame are reset first, then the timer is stopped and the listener removed.
	 */
	public void cleanUp(){

		clearJoinList();
		removeListeners();		
	}

	
	public static ClickerJoinManager getInstance() {
		return instance;
	}	
			
	
	/**
	 * Opening reloads the frame from completeJoinList, which already contains every buffered join,
	 * so the buffer is cleared in the same locked step.
	 */
	public void showHideJoinList() {

		if (joinListFrame.isVisible()) {
			joinListFrame.setVisible(false);
		} else {

			synchronized (bufferJoinListSemaphore) {
				
				GuiUtils.setVisibleOnScreenCenter(joinListFrame);
				GuiUtils.setAlwaysOnTop(joinListFrame);
				bufferedJoinList.clear();
				joinListFrame.setDataVector(completeJoinList);
			}
		}
	}	
}
