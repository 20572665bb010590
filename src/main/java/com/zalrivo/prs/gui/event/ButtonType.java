/*
 * Fixed set of button kinds whose toString yields a lowercase label, e.g. EDIT prints as "edit".
 */
package com.zalrivo.prs.gui.event;

public enum ButtonType {
    NEW("new"),
    EDIT("edit"),
    DELETE("delete"),
    IMPORT("import"),
    EXPORT("export"),
    HELP("help"),
    MOVE("move"),
    COPY("copy");


    private final String myName;

    private ButtonType(String myName) {
        this.myName = myName;
    }

    public String toString() {
        return myName;
    }
}
