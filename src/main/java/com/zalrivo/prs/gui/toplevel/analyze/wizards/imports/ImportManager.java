/*
 * Keeps a static reference to the newest instance and a single EventBus subscription. Each event
 * therefore builds a StandardsImportWizard from that instance's AnalyzeDataManager.
 */
package com.zalrivo.prs.gui.toplevel.analyze.wizards.imports;

import com.zalrivo.prs.gui.event.ImportStateStandardsEvent;
import com.zalrivo.prs.gui.toplevel.analyze.AnalyzeDataManager;
import com.zalrivo.prs.gui.toplevel.analyze.standards.ImportStateStandardsManager;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * Opens the import wizards of the analyze view: Import State Standards publishes an
 * ImportStateStandardsEvent, and this opens the standards import wizard for it. One subscription
 * serves the most recently built analyze view.
 */
public class ImportManager {

	private static ImportManager current;
	private final AnalyzeDataManager analyzeDataManager;

	public ImportManager(AnalyzeDataManager analyzeDataManager) {
		this.analyzeDataManager = analyzeDataManager;
		// The check and the set happen under the class lock, so only the first construction
		// subscribes and later ones just replace current. subscribeStrongly makes the bus keep a
		// reference to the subscriber, which the anonymous class needs because nothing else holds
		// it.
		synchronized (ImportManager.class) {
			if (current == null) {
				EventBus.subscribeStrongly(ImportStateStandardsEvent.class, new EventSubscriber() {
					public void onEvent(Object event) {
						current.openStandardsImport();
					}
				});
			}
			current = this;
		}
	}

	private void openStandardsImport() {
		new StandardsImportWizard(new ImportStateStandardsManager(analyzeDataManager.getStandardsManager()));
	}
}
