/*
 * Encodes a BufferedImage once, in the format its file name names, and keeps those bytes as the
 * stored state while also writing them to disk. The image can later be shown as an icon or written
 * out again elsewhere without the first file.
 */
package com.zalrivo.prs.domain;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.commons.io.FileUtils;

/**
 * An image kept with the data: the encoded bytes and the name of its file.
 */
public class PersistentImage extends Prs {

	private final byte[] imageData;
	private final String fileName;

	/**
	 * Stores the image encoded in the format its file name ends with (jpg when none) and writes
	 * that file.
	 */
	public PersistentImage(BufferedImage image, String filePath) {
		File file = new File(filePath);
		// Only the last path element is kept, so the directory of filePath is not remembered and
		// createImageFile can write copies anywhere.
		this.fileName = file.getName();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// getFormat reads fileName, which is set on the line above, so that assignment must
			// come first.
			ImageIO.write(toRgb(image), getFormat(), bytes);
			this.imageData = bytes.toByteArray();
			// Writes the encoded bytes, not the source image, to filePath, and FileUtils creates
			// any missing parent directories. An IOException from encoding or writing is rethrown
			// as UncheckedIOException.
			FileUtils.writeByteArrayToFile(file, imageData);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String getFileName() {
		return fileName;
	}

	public ImageIcon getImageIcon() {
		return new ImageIcon(imageData);
	}

	/**
	 * Writes the image into the directory under its own file name, keeping an existing file
	 * unless overwrite is set.
	 */
	public File createImageFile(String directory, boolean overwrite) throws IOException {
		File file = new File(directory, fileName);
		// With overwrite false, an existing file is left untouched and its File is still returned.
		if (overwrite || !file.exists()) {
			FileUtils.writeByteArrayToFile(file, imageData);
		}
		return file;
	}

	private String getFormat() {
		int dot = fileName.lastIndexOf('.');
		// Example: "Photo.JPEG" gives "jpeg" and then "jpg", "scan.png" gives "png", and "noext"
		// gives "jpg".
		String format = dot < 0 ? "jpg" : fileName.substring(dot + 1).toLowerCase();
		return format.equals("jpeg") ? "jpg" : format;
	}

	// JPEG has no alpha channel, so images are drawn onto an RGB image first.
	private static BufferedImage toRgb(BufferedImage image) {
		// An image that is already RGB is returned as is. Any other, such as ARGB, is drawn onto a
		// new RGB image of the same size whose pixels start black, so transparent areas come out
		// black, whatever the format.
		if (image.getType() == BufferedImage.TYPE_INT_RGB) {
			return image;
		}
		BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		rgb.getGraphics().drawImage(image, 0, 0, null);
		return rgb;
	}
}
