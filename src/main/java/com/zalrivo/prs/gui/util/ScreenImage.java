/*
 * Renders a Swing component off screen into an RGB image, saves it as a JPEG and returns the
 * image. A component that is not showing is first sized to its preferred size and laid out
 * recursively, so its children have bounds to paint at.
 */
package com.zalrivo.prs.gui.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * Pictures of components, for the charts of the reports and the question images sent to the
 * virtual clickers.
 */
public class ScreenImage {

	/**
	 * Paints the component into an image and writes it to the file as a JPEG. A component that
	 * is not on the screen is laid out at its preferred size first.
	 */
	public static BufferedImage createImage(JComponent component, String fileName) throws IOException {
		// A component that is not on screen may have no size and unplaced children, and would then
		// paint nothing or only part of itself.
		if (!component.isShowing()) {
			Dimension size = component.getPreferredSize();
			component.setSize(size);
			layout(component);
		}
		// Each side is at least one pixel, because BufferedImage rejects a zero width or height.
		BufferedImage image = new BufferedImage(Math.max(1, component.getWidth()), Math.max(1, component.getHeight()),
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// A new TYPE_INT_RGB image starts black and has no alpha, so the background is painted
		// first; otherwise a non-opaque component would show black behind it.
		g.setColor(component.getBackground());
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		component.printAll(g);
		g.dispose();
		ImageIO.write(image, "jpg", new File(fileName));
		return image;
	}

	/**
	 * Lays out the container first and its children after, top down, so each child has its bounds
	 * before its own children are placed.
	 */
	private static void layout(Component component) {
		if (component instanceof Container) {
			Container container = (Container) component;
			container.doLayout();
			for (Component child : container.getComponents()) {
				layout(child);
			}
		}
	}
}
