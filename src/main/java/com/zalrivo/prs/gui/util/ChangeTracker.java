/*
 * All observed properties share the single changeHandler, so a change in any of them sets the same
 * flag. The owner calls reset to arm the tracker again.
 */
package com.zalrivo.prs.gui.util;

import com.jgoodies.binding.beans.BeanUtils;
import com.jgoodies.binding.beans.Model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Tells its listeners when one of the observed bean properties changes. The bound property
 * "changed" turns true on the first change after a reset.
 */
public class ChangeTracker extends Model {

	public static final String PROPERTYNAME_CHANGED = "changed";

	private boolean changed;

	private final PropertyChangeListener changeHandler = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			boolean old = changed;
			changed = true;
			// After the first change, old and new are both true; the bean support drops such an
			// event, so listeners hear only of the first change.
			firePropertyChange(PROPERTYNAME_CHANGED, old, true);
		}
	};

	/**
	 * Watches the property of the bean, which must offer addPropertyChangeListener(String, ...).
	 */
	public void observe(Object bean, String propertyName) {
		BeanUtils.addPropertyChangeListener(bean, propertyName, changeHandler);
	}

	public boolean isChanged() {
		return changed;
	}

	/**
	 * Starts over, without a notice, so that a listener may reset from its own notice.
	 */
	public void reset() {
		changed = false;
	}
}
