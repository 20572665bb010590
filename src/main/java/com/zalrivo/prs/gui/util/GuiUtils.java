/*
 * Gathers stateless static helpers used across the screens; the only lasting effect is the glass
 * panes they install on windows. The glass pane pair finds its window either from the focused
 * window or from the start frame, so a hide call must reach the same window its show call used.
 * The answer helpers work one character at a time. They turn clicker digits into the letters or
 * T/F forms a question uses and back again.
 */
package com.zalrivo.prs.gui.util;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.SystemInfoImpl;
import com.zalrivo.prs.domain.type.ClickerType;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.domain.type.TrueFalseType;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Small helpers shared by the screens: fonts, window placement, glass pane progress, images, and
 * the conversions between the digits a clicker sends and the letters a question shows.
 */
public class GuiUtils {

	// ------------------------------------------------------------------ fonts

	/**
	 * The program font in the given size and style. Western languages get Tahoma (Dialog where it
	 * is missing); the others get the Dialog font, which falls back to a font of their script.
	 */
	public static Font getLocaleSpecificFont(int size, int style) {
		// A font name that is not installed gives a Font in the Dialog family, which is how the
		// Tahoma fallback happens.
		return new Font(PrsResourceBundle.isWesternLocale() ? "Tahoma" : Font.DIALOG, style, size);
	}

	public static FontUIResource getLocaleBasedFontUIResource(int size, int style) {
		return new FontUIResource(getLocaleSpecificFont(size, style));
	}

	// ------------------------------------------------------------------ windows

	public static Image getTitlebarIcon() {
		return PrsIconFactory.getImageIcon("InterWrite_logo_16x16.png").getImage();
	}

	/**
	 * The screen without task bars and docks.
	 */
	public static Rectangle getUsableScreen() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
	}

	public static void setScreenCenterLocation(Component component) {
		Rectangle screen = getUsableScreen();
		// Uses the component's current size, so it must be packed or sized first.
		Dimension size = component.getSize();
		// Centers within the usable area and clamps at its top-left: an 800x600 window on a
		// 1920x1040 area at 0,0 goes to 560,220, and one wider than the area starts at its left
		// edge.
		component.setLocation(screen.x + Math.max(0, (screen.width - size.width) / 2),
				screen.y + Math.max(0, (screen.height - size.height) / 2));
	}

	public static void setVisibleOnScreenCenter(Window window) {
		setScreenCenterLocation(window);
		window.setVisible(true);
	}

	public static void setVisibleRelativetoParentCenter(Component parent, Window window) {
		window.setLocationRelativeTo(parent);
		window.setVisible(true);
	}

	public static void setAlwaysOnTop(Window window) {
		window.setAlwaysOnTop(true);
	}

	/**
	 * Makes the frame the given percent transparent (0 is opaque), where the screen can show it.
	 */
	public static void setTransparent(JFrame frame, int percent) {
		GraphicsDevice device = frame.getGraphicsConfiguration().getDevice();
		// Opacity can only be set on an undecorated frame whose screen supports translucency;
		// otherwise nothing changes.
		if (frame.isUndecorated() && device.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT)) {
			// percent is clamped to 0..100 and turned into opacity, so 30 gives 0.7 and 150 gives
			// 0.
			frame.setOpacity(1f - Math.max(0, Math.min(percent, 100)) / 100f);
		}
	}

	public static void makeTextAreaLookLikeLable(JTextArea textArea) {
		textArea.setEditable(false);
		textArea.setFocusable(false);
		textArea.setOpaque(false);
		textArea.setBorder(null);
		// Label.font and Label.foreground from the current look and feel make the area match
		// labels, and turning off editing and focus makes it behave as plain text.
		textArea.setFont(UIManager.getFont("Label.font"));
		textArea.setForeground(UIManager.getColor("Label.foreground"));
	}

	/**
	 * The preferred size of a text field that shows the sample text in the font.
	 */
	public static Dimension createSizedTextField(Font font, String sample) {
		JTextField field = new JTextField(sample);
		field.setFont(font);
		// Only the size is kept; the field itself is thrown away.
		return field.getPreferredSize();
	}

	/**
	 * Collects every button inside the container, at any depth, into the list and returns it.
	 */
	public static List<JButton> findAllJButtons(Container container, List<JButton> buttons) {
		for (Component component : container.getComponents()) {
			if (component instanceof JButton) {
				buttons.add((JButton) component);
			}
			// Every Swing component is a Container, so the search goes into every child, buttons
			// included.
			if (component instanceof Container) {
				findAllJButtons((Container) component, buttons);
			}
		}
		return buttons;
	}

	public static void showAbout() {
		// The parent is the focused window, so the box appears over it; with no focused window it
		// is centered on the screen.
		JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
				"PRS\n" + PrsResourceBundle.getString("GUI_UTILS_2") + " " + new SystemInfoImpl().getPrsVersion(),
				PrsResourceBundle.getString("GLOBAL_ABOUT"), JOptionPane.INFORMATION_MESSAGE,
				PrsIconFactory.getImageIcon("InterWrite_logo_32x32.png"));
	}

	// ------------------------------------------------------------------ glass pane progress

	/**
	 * Covers the active window (the Manage Data frame, where reports are asked for) with a busy
	 * message that also keeps the mouse away from it.
	 */
	public static void setGlassPaneProgress(String message) {
		// With no focused window, or none with a root pane among its owners, nothing is shown.
		showGlassPane(rootOf(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow()), message);
	}

	public static void hideGlassPaneProgress() {
		hideGlassPane(rootOf(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow()));
	}

	/**
	 * The same over the start ("landing page") frame.
	 */
	public static void setGlassPaneProgressLandingPage(String message) {
		// Uses the stored start frame directly, so it works whichever window has focus.
		showGlassPane(SingletonObjects.getIwLearningFrame(), message);
	}

	public static void hideGlassPaneProgressLandingPage() {
		hideGlassPane(SingletonObjects.getIwLearningFrame());
	}

	private static RootPaneContainer rootOf(Window window) {
		// Owners are climbed in case the focused window itself has no root pane.
		while (window != null && !(window instanceof RootPaneContainer)) {
			window = window.getOwner();
		}
		return (RootPaneContainer) window;
	}

	private static void showGlassPane(RootPaneContainer container, String message) {
		if (container == null) {
			return;
		}
		JLabel label = new JLabel(message, JLabel.CENTER);
		label.setFont(getLocaleSpecificFont(14, Font.BOLD));
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		JPanel box = new JPanel(new BorderLayout(0, 8));
		box.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
				BorderFactory.createEmptyBorder(12, 24, 12, 24)));
		box.add(label, BorderLayout.CENTER);
		box.add(bar, BorderLayout.SOUTH);
		// GridBagLayout with one child and no constraints centers the box over the window.
		JPanel glass = new JPanel(new java.awt.GridBagLayout());
		glass.setOpaque(false);
		glass.add(box);
		// An empty mouse listener makes the glass pane take the mouse events, so clicks do not
		// reach the window beneath.
		glass.addMouseListener(new MouseAdapter() { });
		// Each call installs a new glass pane, replacing whatever the window had.
		container.setGlassPane(glass);
		glass.setVisible(true);
		glass.revalidate();
	}

	private static void hideGlassPane(RootPaneContainer container) {
		if (container != null) {
			// Hides the window's current glass pane, whichever call installed it.
			container.getGlassPane().setVisible(false);
		}
	}

	// ------------------------------------------------------------------ images

	public static BufferedImage captureScreen() {
		try {
			// Captures the default screen size from 0,0; any failure, such as no screen access, is
			// printed and gives null.
			return new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The image drawn at the given scale (0.5 is half its width and height).
	 */
	public static BufferedImage scaleImage(Image image, double scale, Component observer) {
		// getWidth gives -1 for an image not yet loaded, and at least 1 pixel is kept because
		// BufferedImage refuses zero or negative sizes; a 640x480 image at 0.5 becomes 320x240.
		int width = Math.max(1, (int) (image.getWidth(observer) * scale));
		int height = Math.max(1, (int) (image.getHeight(observer) * scale));
		// TYPE_INT_RGB has no alpha, so transparent parts of the source come out black.
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, width, height, observer);
		g.dispose();
		return scaled;
	}

	/**
	 * Writes the image to a new temporary JPEG file, removed when the program ends.
	 */
	public static File saveImageToFile(BufferedImage image) {
		try {
			// createTempFile gives a unique name beginning with question and ending in .jpg.
			File file = File.createTempFile("question", ".jpg");
			// deleteOnExit removes the file only when the JVM exits normally.
			file.deleteOnExit();
			// The writer's boolean result is not checked; only an IOException leads to null.
			ImageIO.write(image, "jpg", file);
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static BufferedImage convertJPGFileToImage(String path) {
		try {
			// ImageIO.read gives null, not an exception, when no reader knows the format.
			return ImageIO.read(new File(path));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	// ------------------------------------------------------------------ text

	/**
	 * The name without the characters a file name cannot hold.
	 */
	public static String stripAsFileName(String name) {
		// Removes backslash, slash, colon, star, question mark, double quote, angle brackets and
		// bar, then trims, so "Quiz: 1/2? " becomes "Quiz 12".
		return name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|]", "").trim();
	}

	/**
	 * Makes the directory when it is missing; true when it is there afterwards.
	 */
	public static boolean validateDirectory(String path) {
		File dir = new File(path);
		// mkdirs also creates missing parent directories; an existing plain file at the path gives
		// false.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static String getLastChar(String text) {
		// Empty for null or empty text, so callers need no check.
		return (text == null || text.length() == 0) ? "" : text.substring(text.length() - 1);
	}

	// ------------------------------------------------------------------ clicker answers

	/**
	 * A clicker sends the choices of a question as digits, 1 for the first choice and 0 for the
	 * tenth. For a question whose choices are letters the digits become those letters (1 is A, 0
	 * is J); other questions, and letters already sent, are left as they are.
	 */
	public static String convertNumbersToLetters(Response response, Question question) {
		String content = response.getContent() == null ? "" : response.getContent();
		QuestionType type = question.getQuestionType();
		// Numeric questions, true/false questions, questions for which isSortAnswer holds and
		// questions whose choices are not letters keep the digits as sent.
		if (type.isNumeric() || type.isSortAnswer() || type.isTrueFalse() || !question.getChoiceType().isLetters()) {
			return content;
		}
		StringBuilder letters = new StringBuilder();
		for (char c : content.toCharArray()) {
			if (c == '0') {
				letters.append('J');
			} else if (c >= '1' && c <= '9') {
				// '1' to '9' map in order onto 'A' to 'I', so "130" becomes "ACJ".
				letters.append((char) ('A' + c - '1'));
			} else {
				// Anything else, including letters already sent, is copied unchanged.
				letters.append(c);
			}
		}
		return letters.toString();
	}

	/**
	 * The reverse, for what is sent to the clickers: A is 1, ... I is 9 and J is 0.
	 */
	public static String convertLettersToNumbers(String letters) {
		StringBuilder digits = new StringBuilder();
		for (char c : letters.toCharArray()) {
			// Lower-case letters count too, so "bj" becomes "20"; other characters are copied in
			// their own case.
			char upper = Character.toUpperCase(c);
			if (upper == 'J') {
				digits.append('0');
			} else if (upper >= 'A' && upper <= 'I') {
				digits.append((char) ('1' + upper - 'A'));
			} else {
				digits.append(c);
			}
		}
		return digits.toString();
	}

	/**
	 * True/false answers are kept as T and F; the IR clickers send 1 for true and 2 for false.
	 * This turns T into 1 and F into 2, so both forms compare alike.
	 */
	public static String convertTrueFalseToNumbers(String answer) {
		StringBuilder digits = new StringBuilder();
		for (char c : answer.toCharArray()) {
			String letter = String.valueOf(c);
			// Compared case-insensitively with the TrueFalseType names, so "tF" becomes "12".
			if (letter.equalsIgnoreCase(TrueFalseType.T.toString())) {
				digits.append('1');
			} else if (letter.equalsIgnoreCase(TrueFalseType.F.toString())) {
				digits.append('2');
			} else {
				digits.append(c);
			}
		}
		return digits.toString();
	}

	/**
	 * The answer to a true/false question as T or F, for the clickers that send 1 for true and 2
	 * for false (IR clickers, tablets); answers sent as T or F stay as they are.
	 */
	public static String convertNumbersToTrueFalse(QuestionType type, String content, ClickerType clickerType) {
		if (!type.isTrueFalse() || content == null) {
			return content;
		}
		// Only a whole answer of 1 or 2 is mapped; "12" or an empty answer is returned unchanged.
		if (content.equals("1")) {
			return TrueFalseType.T.toString();
		}
		if (content.equals("2")) {
			return TrueFalseType.F.toString();
		}
		return content;
	}
}
