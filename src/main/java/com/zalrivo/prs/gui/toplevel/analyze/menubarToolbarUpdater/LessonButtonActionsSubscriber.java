/*
 * Keeps the lesson-related toolbar and menubar buttons in step with actions published on the event
 * bus. The constructor subscribes this instance to a default-button topic and to one lesson
 * refresh topic for each button kind. Default events only record a ButtonEventInfo per button
 * type. The other events install their Action on the toolbars and menubars inherited from
 * MenubarToolbarManager. When an event carries a null Action, the handler falls back to the
 * recorded default, so that default must already have been published.
 */
package com.zalrivo.prs.gui.toplevel.analyze.menubarToolbarUpdater;

import com.zalrivo.prs.gui.event.ButtonEventInfo;
import com.zalrivo.prs.gui.event.CopyEvent;
import com.zalrivo.prs.gui.event.DefaultButtonEvent;
import com.zalrivo.prs.gui.event.DeleteButtonEvent;
import com.zalrivo.prs.gui.event.EditButtonEvent;
import com.zalrivo.prs.gui.event.ExportEvent;
import com.zalrivo.prs.gui.event.HelpEvent;
import com.zalrivo.prs.gui.event.ImportEvent;
import com.zalrivo.prs.gui.event.NewButtonEvent;
import com.zalrivo.prs.gui.event.PrsEventBus;

import javax.swing.Action;

import org.bushe.swing.event.EventServiceEvent;

/******************************
 * 
 * Responsible for subscribing to button events and updating the menubar/toolbar
 * 
 */
public class LessonButtonActionsSubscriber extends MenubarToolbarManager{
	
	//Default Button Event Information, used when an event carries no action
	protected ButtonEventInfo defaultNewButtonEventInfo;
	/**
	 * Each default starts as null and is only filled by defaultButtonAction; a null-payload event
	 * for that button before then makes getAction() throw NullPointerException.
	 */
	protected ButtonEventInfo defaultEditButtonEventInfo;
	protected ButtonEventInfo defaultDeleteButtonEventInfo;	
	protected ButtonEventInfo defaultImportButtonEventInfo;
	protected ButtonEventInfo defaultExportButtonEventInfo;
	protected ButtonEventInfo defaultHelpButtonEventInfo;
	protected ButtonEventInfo defaultCopyButtonEventInfo;


	public LessonButtonActionsSubscriber(){
		// Subscribing here means every instance starts listening as soon as it is constructed,
		// with no separate registration call.
		subscribeToEvents();
	}
	
	@Override
	public void subscribeToEvents(){
		//Default
		PrsEventBus.subscribeToDefaultButtonEvent(this, "DefaultPrsClassButton");
		
		//Context Specific
		PrsEventBus.subscribeToNewButtonEvent(this, "LESSON_TOOLBAR_LESSON_REFRESH");
		PrsEventBus.subscribeToEditButtonEvent(this, "LESSON_TOOLBAR_LESSON_REFRESH");
		PrsEventBus.subscribeToDeleteButtonEvent(this, "LESSON_TOOLBAR_LESSON_REFRESH");	
		PrsEventBus.subscribeToImportEvent(this, "LESSON_TOOLBAR_LESSON_REFRESH");
		PrsEventBus.subscribeToExportEvent(this, "LESSON_TOOLBAR_LESSON_REFRESH");	
		PrsEventBus.subscribeToHelpEvent(this, "LESSON_TOOLBAR_LESSON_REFRESH");	
		PrsEventBus.subscribeToCopyEvent(this, "LESSON_TOOLBAR_LESSON_REFRESH");	
	}
		
	@Override
	public void newButtonAction(EventServiceEvent event){
		Action newButtonAction = ((NewButtonEvent) event).getPayload();
		// A non-null action is spread to all ten toolbars and menubars through their
		// lesson-specific setter, so "new lesson" behaves the same on every screen.
		if(newButtonAction != null){
			prsClassToolbar.setLessonNewAction(newButtonAction);
			prsClassMenubar.setLessonNewAction(newButtonAction);
			lessonToolbar.setLessonNewAction(newButtonAction);
			lessonMenubar.setLessonNewAction(newButtonAction);
			standardsToolbar.setLessonNewAction(newButtonAction);
			standardsMenubar.setLessonNewAction(newButtonAction);
			answerKeyToolbar.setLessonNewAction(newButtonAction);
			answerKeyMenubar.setLessonNewAction(newButtonAction);
			reportsToolbar.setLessonNewAction(newButtonAction);
			reportsMenubar.setLessonNewAction(newButtonAction);		
		}else{
			// The fallback only touches the class toolbar and uses its plain setNewAction, leaving
			// the other nine bars with whatever lesson action they last received.
			prsClassToolbar.setNewAction(defaultNewButtonEventInfo.getAction());
		}
	}
	
	@Override
	public void editButtonAction(EventServiceEvent event){
		Action editButtonAction = ((EditButtonEvent) event).getPayload();
		// Edit, copy and delete follow one pattern: a real action goes to both lesson bars, while
		// the fallback resets only the lesson toolbar.
		if(editButtonAction != null){
			lessonToolbar.setEditAction(editButtonAction);
			lessonMenubar.setLessonEditAction(editButtonAction);
		}else{
			lessonToolbar.setEditAction(defaultEditButtonEventInfo.getAction());
		}
	}
	
	public void copyAction(EventServiceEvent event){
		Action copyButtonAction = ((CopyEvent) event).getPayload();
		if(copyButtonAction != null){
			lessonToolbar.setCopyAction(copyButtonAction);	
			lessonMenubar.setLessonCopyAction(copyButtonAction);		
		}else{
			lessonToolbar.setCopyAction(defaultCopyButtonEventInfo.getAction());
		}		
	}

	@Override
	public void deleteButtonAction(EventServiceEvent event){
		Action deleteButtonAction = ((DeleteButtonEvent) event).getPayload();
		if(deleteButtonAction != null){
			lessonToolbar.setDeleteAction(deleteButtonAction);	
			lessonMenubar.setLessonDeleteAction(deleteButtonAction);		
		}else{
			lessonToolbar.setDeleteAction(defaultDeleteButtonEventInfo.getAction());
		}			
	}
	
	@Override
	public void importAction(EventServiceEvent event){
		Action importButtonAction = ((ImportEvent) event).getPayload();
		// Unlike the handlers above, import, export and help substitute the default first, so the
		// toolbar and menubar always end up with the same action.
		if(importButtonAction == null){
			importButtonAction = defaultImportButtonEventInfo.getAction();			
		}
		lessonToolbar.setImportAction(importButtonAction);
		lessonMenubar.setImportAction(importButtonAction);
	}
	
	@Override
	public void exportAction(EventServiceEvent event){
		Action exportButtonAction = ((ExportEvent) event).getPayload();
		if(exportButtonAction == null){
			exportButtonAction = defaultExportButtonEventInfo.getAction();			
		}
		lessonToolbar.setExportAction(exportButtonAction);
		lessonMenubar.setExportAction(exportButtonAction);
	}
	
	@Override
	public void helpAction(EventServiceEvent event){
		Action helpAction = ((HelpEvent) event).getPayload();
		if(helpAction == null){
			helpAction = defaultHelpButtonEventInfo.getAction();			
		}
		lessonToolbar.setHelpAction(helpAction);
		lessonMenubar.setHelpAction(helpAction);
	}
	
	@Override
	public void defaultButtonAction(EventServiceEvent event){
		ButtonEventInfo defaultInfo = ((DefaultButtonEvent) event).getPayload();
		
		// Stores the payload under its button type, so a later default of the same type replaces
		// the earlier one. For example, a second EDIT default overwrites
		// defaultEditButtonEventInfo and is what the next null edit event falls back to.
		switch(defaultInfo.getButtonType()){
			case NEW:
				defaultNewButtonEventInfo = defaultInfo;
				break;
			case EDIT:
				defaultEditButtonEventInfo = defaultInfo;
				break;		
			case DELETE:
				defaultDeleteButtonEventInfo = defaultInfo;
				break;	
			case IMPORT:
				defaultImportButtonEventInfo = defaultInfo;
				break;	
			case EXPORT:
				defaultExportButtonEventInfo = defaultInfo;
				break;	
			case HELP:
				defaultHelpButtonEventInfo = defaultInfo;
				break;	
			case COPY:
				defaultCopyButtonEventInfo = defaultInfo;
				break;	
			// Button types without a matching field are ignored.
			default: 
				break;
		}			
	}	
}
