/*
 * Opens the device path as an input and an output file stream, and reads wait by polling
 * available() every 20 ms.
 */
package Serialio;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the commercial Serialio serial port library: a serial port opened by its device
 * path (a real port, or a pty such as the clicker hub stand-in makes), read and written through
 * plain file streams. Line settings are left to the device (a pty made raw by its owner).
 */
public class SerialPortLocal {

	private final FileInputStream in;
	private final FileOutputStream out;

	public SerialPortLocal(String portName) throws IOException {
		in = new FileInputStream(portName);
		out = new FileOutputStream(portName);
	}

	public void putString(String data) throws IOException {
		out.write(data.getBytes("ISO-8859-1"));
	}

	/** Waits until everything written has gone to the device. */
	public void txDrain() throws IOException {
		out.flush();
	}

	/** The number of bytes that can be read without blocking. */
	public int rxReadyCount() throws IOException {
		return in.available();
	}

	/**
	 * The next byte (0-255), waiting until one comes. It waits by polling, so closing the port
	 * ends a waiting reader (IOException) instead of leaving it to take the next byte from whoever
	 * opens the port next.
	 */
	public int getByte() throws IOException {
		while (in.available() == 0) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return -1;
			}
		}
		return in.read();
	}

	public void close() throws IOException {
		try {
			out.close();
		} finally {
			in.close();
		}
	}
}
