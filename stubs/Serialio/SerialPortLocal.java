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

	/** The next byte (0-255), blocking until one comes; -1 when the device is gone. */
	public int getByte() throws IOException {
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
