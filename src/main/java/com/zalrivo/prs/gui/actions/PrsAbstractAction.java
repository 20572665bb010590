/*
 * Fills AbstractAction's NAME, SHORT_DESCRIPTION and SMALL_ICON values from PrsResourceBundle text
 * or PrsIconFactory images, so buttons built from the action pick them up.
 */
package com.zalrivo.prs.gui.actions;

import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.languages.PrsResourceBundle;

import javax.swing.AbstractAction;

/**
 * An action whose name, tool tip and icon are set from text keys and image names.
 */
public abstract class PrsAbstractAction extends AbstractAction {

	/**
	 * @param key the text key of the name
	 */
	public void setI18nText(String key) {
		// putValue fires a property change, so components already bound to the action update their
		// text.
		putValue(NAME, PrsResourceBundle.getString(key));
	}

	/**
	 * @param key the text key of the tool tip
	 */
	public void setI18nToolTip(String key) {
		setToolTip(PrsResourceBundle.getString(key));
	}

	public void setToolTip(String text) {
		putValue(SHORT_DESCRIPTION, text);
	}

	/**
	 * @param name the image name, e.g. "addgroup_16x16.png"
	 */
	public void setIcon(String name) {
		putValue(SMALL_ICON, PrsIconFactory.getIcon(name));
	}
}
