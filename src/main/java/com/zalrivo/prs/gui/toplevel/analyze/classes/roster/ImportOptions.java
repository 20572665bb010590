/*
 * Plain holder for the choices of the Import Roster wizard: where to import from, whether to
 * overwrite or merge, how to match students when merging, the custom header arrays, the roster
 * directory and the delimiter. Every setter stores its value as given with no checks, and every
 * field starts at the Java default except the delimiter, which starts as comma.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import com.zalrivo.prs.domain.type.ImportRosterFromType;
import com.zalrivo.prs.domain.type.ParseByType;

import java.io.File;

/**
 * The choices made in the Import Roster wizard, handed to the RosterImporter.
 */
public class ImportOptions {

    /**
     * Null until a source is chosen.
     */
    private ImportRosterFromType importRosterFromType;
    /** 0 overwrites the roster, 1 merges into it. */
    private int rosterAction;
    /**
     * False by default, so the header arrays below matter only once it is set.
     */
    private boolean useCustomHeader;
    /**
     * The header arrays are stored by reference, not copied, so later changes to a caller's array
     * show up here.
     */
    private String[] customHeaderOriginalOrder;
    private String[] customHeaderNewOrder;
    private String[] rosterCustomHeader;
    private boolean mergeRoster;
    /**
     * Both merge flags start false; nothing here keeps them from both being true.
     */
    private boolean mergeByClickerId;
    private boolean mergeByStudentId;
    /**
     * Null until a directory is chosen.
     */
    private File rosterDirectory;
    /**
     * Comma unless the wizard chooses another delimiter.
     */
    private ParseByType parseByType = ParseByType.COMMA;

    public ImportRosterFromType getImportRosterFromType() {
        return importRosterFromType;
    }

    public void setImportRosterFromType(ImportRosterFromType importRosterFromType) {
        this.importRosterFromType = importRosterFromType;
    }

    public int getRosterAction() {
        return rosterAction;
    }

    /**
     * Any int is stored as given; only 0 and 1 carry a meaning.
     */
    public void setRosterAction(int rosterAction) {
        this.rosterAction = rosterAction;
    }

    public boolean isUseCustomHeader() {
        return useCustomHeader;
    }

    public void setUseCustomHeader(boolean useCustomHeader) {
        this.useCustomHeader = useCustomHeader;
    }

    public void setCustomHeaderOriginalOrder(String[] customHeaderOriginalOrder) {
        this.customHeaderOriginalOrder = customHeaderOriginalOrder;
    }

    public String[] getCustomHeaderNewOrder() {
        return customHeaderNewOrder;
    }

    public void setCustomHeaderNewOrder(String[] customHeaderNewOrder) {
        this.customHeaderNewOrder = customHeaderNewOrder;
    }

    public String[] getRosterCustomHeader() {
        return rosterCustomHeader;
    }

    public void setRosterCustomHeader(String[] rosterCustomHeader) {
        this.rosterCustomHeader = rosterCustomHeader;
    }

    public boolean isMergeRoster() {
        return mergeRoster;
    }

    public void setMergeRoster(boolean mergeRoster) {
        this.mergeRoster = mergeRoster;
    }

    public boolean isMergeByClickerId() {
        return mergeByClickerId;
    }

    public void setMergeByClickerId(boolean mergeByClickerId) {
        this.mergeByClickerId = mergeByClickerId;
    }

    public boolean isMergeByStudentId() {
        return mergeByStudentId;
    }

    public void setMergeByStudentId(boolean mergeByStudentId) {
        this.mergeByStudentId = mergeByStudentId;
    }

    public File getRosterDirectory() {
        return rosterDirectory;
    }

    public void setRosterDirectory(File rosterDirectory) {
        this.rosterDirectory = rosterDirectory;
    }

    public ParseByType getParseByType() {
        return parseByType;
    }

    public void setParseByType(ParseByType parseByType) {
        this.parseByType = parseByType;
    }
}
