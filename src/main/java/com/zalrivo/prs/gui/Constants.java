/*
 * Holds shared, unchangeable colours: list rows alternate between two stripe backgrounds, and the
 * response grid marks over-chance and out-of-range answers.
 */
package com.zalrivo.prs.gui;

import java.awt.Color;

/**
 * Colours of the lists and of the response grid.
 */
public class Constants {

	/** Text of the striped list rows. */
	public static final Color FOREGROUND = Color.BLACK;
	/** Backgrounds of the even and the odd list rows. */
	public static final Color STRIPE_BACKGROUND1 = Color.WHITE;
	public static final Color STRIPE_BACKGROUND2 = new Color(230, 238, 248);

	/** A response grid cell of a student who has used up the chances of the question. */
	public static final Color OVER_CHANCES = Color.RED;
	/** A response grid cell whose answer is not one the question takes. */
	public static final Color OUT_OF_RANGE = Color.ORANGE;
}
