/*
 * Static helper that cannot be instantiated; every object reachable from the argument must be
 * serializable for the copy to succeed.
 */
package com.zalrivo.prs.domain.util;

import com.zalrivo.prs.domain.exception.DeepCloneException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Deep copies an object graph by writing it out with Java serialization and reading it back.
 */
public class DeepCopy {

	private DeepCopy() {
	}

	public static Object copy(Serializable original) throws DeepCloneException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(original);
			// Closing flushes the object stream, so all bytes are in the buffer before they are
			// read back.
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			return in.readObject();
		} catch (Exception e) {
			throw new DeepCloneException("Cannot copy " + original, e);
		}
	}
}
