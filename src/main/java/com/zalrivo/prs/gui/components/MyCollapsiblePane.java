/*
 * Adds one untyped field so code holding the pane can store and later fetch the object the pane
 * shows.
 */
package com.zalrivo.prs.gui.components;

import com.jidesoft.pane.CollapsiblePane;

/**
 * A collapsible pane that carries the object it shows.
 */
public class MyCollapsiblePane extends CollapsiblePane {

	private Object payload;

	public MyCollapsiblePane(String title) {
		super(title);
	}

	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}
}
