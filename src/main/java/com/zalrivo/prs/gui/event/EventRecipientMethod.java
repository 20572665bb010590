/*
 * Names methods as strings: each constant stores one camelCase name, and toString returns it
 * instead of the constant name. ActionListenerBinder passes five of these (CLOSE, DELETE, UPDATE,
 * ADD, CANCEL) to GenericListener.create as the recipient method.
 */
package com.zalrivo.prs.gui.event;

public enum EventRecipientMethod {
    SHOW_DETAIL_ACTION("showDetail"),
    CLOSE_ACTION("closeAction"),
    ADD_ACTION("addAction"),
    CANCEL_ACTION("cancelAction"),
    DELETE_ACTION("deleteAction"),
    UPDATE_ACTION("updateAction"),
    DISPLAY_UPDATE_ACTION("displayUpdateAction"),
    DISPLAY_ADD_ACTION("displayAddAction"),
    PRINT_ACTION("printAction"),
    ENABLE_ACTION("enableAction"),
    DEFAULT_BUTTON_ACTION("defaultButtonAction"),
    NEW_BUTTON_ACTION("newButtonAction"),
    DELETE_BUTTON_ACTION("deleteButtonAction"),
    EDIT_BUTTON_ACTION("editButtonAction"),
    IMPORT_BUTTON_ACTION("importButtonAction"),
    TOPIC_CHANGE_ACTION("topicChangeAction"),
    EXPORT_ACTION("exportAction"),
    TABLE_SELECTION_CHANGED("tableSelectionChanged"),
    FOCUS_CHANGED("focusChanged"),
    EXPORT_ROSTER_ACTION("exportRosterAction"),
    EXPORT_GRADEBOOK_ACTION("exportGradebookAction"),
    EXPORT_ATTENDANCE_ACTION("exportAttendanceAction"),
    EXPORT_TEAMS_ACTION("exportTeamsAction"),
    EXPORT_SESSION_ACTION("exportSessionAction"),
    EXPORT_ANALYSIS_ACTION("exportAnalysisAction"),
    IMPORT_ACTION("importAction"),
    IMPORT_ROSTER_ACTION("importRosterAction"),
    APPLY_ACTION("applyAction"),
    DATABASE_ACTION("databaseAction"),
    VALIDATION_RESULT_CHANGED("validationResultChanged"),
    MERGE_ACTION("mergeAction"),
    HELP_ACTION("helpAction"),
    COPY_ACTION("copyAction"),
    MOVE_ACTION("moveAction");

    /**
     * Set only by the constructor.
     */
    private String name;

    EventRecipientMethod(String name) {
        this.name = name;
    }

    /**
     * Returns the stored string, so CLOSE_ACTION prints as "closeAction"; name() still gives
     * "CLOSE_ACTION". Code that needs the method name must use toString, not name().
     */
    public String toString() {
        return name;
    }
}
