// Stand-in for db4o's ObjectContainer (with its ext() calls): a small object store. It keeps the
// stored objects in memory, answers a query by class with every object of that class reachable
// from them, and writes them to its file with Java serialization on commit and close; opening
// the file reads them back. The state of each object at the last commit is kept, so that
// refresh (and activate after deactivate) can put an object back as it was stored.
package com.db4o;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ObjectContainer {

	/** Sets the serialVersionUID a stored class description carries (see read). */
	private static final sun.misc.Unsafe UNSAFE;
	private static final long SUID_OFFSET;
	static {
		try {
			Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			theUnsafe.setAccessible(true);
			UNSAFE = (sun.misc.Unsafe) theUnsafe.get(null);
			SUID_OFFSET = UNSAFE.objectFieldOffset(ObjectStreamClass.class.getDeclaredField("suid"));
		} catch (ReflectiveOperationException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private final File file;
	private List<Object> stored;
	/** Each object written at the last commit, and its state then. */
	private Map<Object, Object> committed;
	/** The reverse of committed. */
	private Map<Object, Object> live;
	private final Map<Object, Object> deactivated = new IdentityHashMap<Object, Object>();
	private boolean closed;

	ObjectContainer(String fileName) {
		file = new File(fileName);
		if (file.length() > 0) {
			rollback();
		} else {
			stored = new ArrayList<Object>();
			commit();
		}
	}

	public ObjectContainer ext() {
		return this;
	}

	/**
	 * Stored objects always stay in memory; an object deactivated before is put back as it was
	 * last committed.
	 */
	public synchronized void activate(Object obj, int depth) {
		if (deactivated.remove(obj) != null) {
			refresh(obj, depth);
		}
	}

	/**
	 * Only marks the object, and its fields keep their values; db4o's deactivate clears them.
	 * activate then puts back the state of the last commit.
	 */
	public synchronized void deactivate(Object obj, int depth) {
		deactivated.put(obj, obj);
	}

	public synchronized void set(Object obj) {
		for (Object o : stored) {
			if (o == obj) {
				return;
			}
		}
		stored.add(obj);
	}

	/**
	 * Removes the object only from the root list, so query still returns it while another stored
	 * object references it. db4o deletes the object itself from the database.
	 */
	public synchronized void delete(Object obj) {
		for (Iterator<Object> it = stored.iterator(); it.hasNext();) {
			if (it.next() == obj) {
				it.remove();
			}
		}
	}

	/**
	 * Every object of the type reachable from the stored objects, each once, in the order found.
	 */
	public synchronized <T> List<T> query(Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (Object obj : reachable()) {
			if (type.isInstance(obj)) {
				result.add(type.cast(obj));
			}
		}
		return result;
	}

	public synchronized boolean isStored(Object obj) {
		return committed.containsKey(obj);
	}

	/**
	 * Puts the object, and what it references down to the depth, back as last committed.
	 */
	public synchronized void refresh(Object obj, int depth) {
		try {
			refresh(obj, depth, new IdentityHashMap<Object, Object>());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized void commit() {
		List<Object> objects = reachable();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(new Object[] {stored, objects});
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		try {
			Files.write(file.toPath(), bytes.toByteArray());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		remember(objects, bytes.toByteArray());
	}

	/**
	 * Drops the changes since the last commit by reading the file again.
	 */
	@SuppressWarnings("unchecked")
	public synchronized void rollback() {
		try {
			byte[] data = Files.readAllBytes(file.toPath());
			Object[] state = read(data);
			stored = (List<Object>) state[0];
			remember((List<Object>) state[1], data);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Copies the data as last committed to the path.
	 */
	public synchronized void backup(String path) {
		try {
			Files.copy(file.toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public synchronized void close() {
		if (!closed) {
			commit();
			closed = true;
		}
	}

	/**
	 * The objects are paired with their copies in data by their place in the written list.
	 */
	@SuppressWarnings("unchecked")
	private void remember(List<Object> objects, byte[] data) {
		List<Object> copies = (List<Object>) read(data)[1];
		committed = new IdentityHashMap<Object, Object>();
		live = new IdentityHashMap<Object, Object>();
		for (int i = 0; i < objects.size(); i++) {
			committed.put(objects.get(i), copies.get(i));
			live.put(copies.get(i), objects.get(i));
		}
	}

	private List<Object> reachable() {
		List<Object> result = new ArrayList<Object>();
		Map<Object, Object> seen = new IdentityHashMap<Object, Object>();
		ArrayDeque<Object> todo = new ArrayDeque<Object>(stored);
		try {
			while (!todo.isEmpty()) {
				Object obj = todo.pollFirst();
				if (seen.put(obj, obj) == null) {
					result.add(obj);
					for (Object ref : references(obj)) {
						if (ref != null) {
							todo.addLast(ref);
						}
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return result;
	}

	/**
	 * What the object refers to: array elements, the fields of the program's own classes (not
	 * static or transient ones), and the contents of the JDK's collections and maps.
	 */
	private static List<Object> references(Object obj) throws IllegalAccessException {
		List<Object> refs = new ArrayList<Object>();
		if (obj instanceof Object[]) {
			refs.addAll(Arrays.asList((Object[]) obj));
		} else if (isOwn(obj)) {
			for (Field f : fields(obj.getClass())) {
				if (!f.getType().isPrimitive()) {
					refs.add(f.get(obj));
				}
			}
		} else if (obj instanceof Collection) {
			refs.addAll((Collection<?>) obj);
		} else if (obj instanceof Map) {
			refs.addAll(((Map<?, ?>) obj).keySet());
			refs.addAll(((Map<?, ?>) obj).values());
		}
		return refs;
	}

	/**
	 * An object of the program's own classes (or of a library on the class path), not an enum.
	 */
	private static boolean isOwn(Object obj) {
		return !obj.getClass().getModule().isNamed() && !(obj instanceof Enum);
	}

	/**
	 * The stored fields (not static or transient) of the class and its own superclasses.
	 */
	private static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && !c.getModule().isNamed(); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void refresh(Object obj, int depth, Map<Object, Object> done) throws IllegalAccessException {
		Object copy = committed.get(obj);
		if (copy == null || depth <= 0 || done.put(obj, obj) != null) {
			return;
		}
		if (obj instanceof Object[]) {
			Object[] array = (Object[]) obj;
			for (int i = 0; i < array.length; i++) {
				array[i] = toLive(((Object[]) copy)[i]);
			}
		} else if (isOwn(obj)) {
			for (Field f : fields(obj.getClass())) {
				f.set(obj, toLive(f.get(copy)));
			}
		} else if (obj instanceof Collection) {
			((Collection) obj).clear();
			for (Object o : (Collection) copy) {
				((Collection) obj).add(toLive(o));
			}
		} else if (obj instanceof Map) {
			((Map) obj).clear();
			for (Map.Entry e : ((Map<?, ?>) copy).entrySet()) {
				((Map) obj).put(toLive(e.getKey()), toLive(e.getValue()));
			}
		}
		for (Object ref : references(obj)) {
			if (ref != null) {
				refresh(ref, depth - 1, done);
			}
		}
	}

	private Object toLive(Object copy) {
		Object obj = live.get(copy);
		return obj != null ? obj : copy;
	}

	private static Object[] read(byte[] data) {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data)) {
			// Like db4o, a class changed since it was stored is read by field name: the stored
			// description takes the present class's serialVersionUID.
			protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
				ObjectStreamClass stored = super.readClassDescriptor();
				ObjectStreamClass present = ObjectStreamClass.lookup(Class.forName(stored.getName(), false, ObjectContainer.class.getClassLoader()));
				if (present != null && present.getSerialVersionUID() != stored.getSerialVersionUID()) {
					UNSAFE.putObject(stored, SUID_OFFSET, Long.valueOf(present.getSerialVersionUID()));
				}
				return stored;
			}
		}) {
			return (Object[]) in.readObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("Unknown class in stored data", e);
		}
	}
}
