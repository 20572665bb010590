/*
 * Gives the banner panel a white background, a bold title and a light grey line beneath it, with
 * the same look from both constructors.
 */
package com.zalrivo.prs.gui.components;

import com.jidesoft.dialog.BannerPanel;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

/**
 * The banner used on top of the PRS panels and wizard pages: a bold title, an optional subtitle
 * and an optional icon on a white background.
 */
public class PrsDefaultBanner extends BannerPanel {

	public PrsDefaultBanner(String title, String subtitle) {
		super(title, subtitle);
		initLook();
	}

	public PrsDefaultBanner(String title, String subtitle, ImageIcon icon) {
		super(title, subtitle, icon);
		initLook();
	}

	private void initLook() {
		setBackground(Color.WHITE);
		setTitleFont(getFont().deriveFont(Font.BOLD));
		// A one-pixel line on the bottom edge only, which separates the banner from the content
		// below it.
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
	}
}
