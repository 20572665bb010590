/*
 * Extends the JGoodies presentation model so every model carries a validation result for its bean.
 * The result lives either in its own lazily made result model or in the shared model of a
 * CompositeModel it was given. One listener, registered both on the bean's properties and on the
 * bean channel, recomputes validate() and pushes it into whichever model applies. release() takes
 * that listener off. After release the custom bean adapter reports no bean, so fields still bound
 * to the model stop reaching it.
 */
package com.zalrivo.prs.gui.model;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A JGoodies presentation model that validates its bean. The result is worked out by validate()
 * the first time the validation result model is asked for, and again whenever a property of the
 * bean changes or another bean is set.
 */
public abstract class PrsPresentationModel extends PresentationModel<Object> {

	/**
	 * The validator of the composite this model belongs to; null for a model on its own.
	 */
	protected CompositeModelValidator compositeModelValidator;

	/**
	 * Stays null for a part of a CompositeModel, because getValidationResultModel hands out the
	 * composite's model instead.
	 */
	private ValidationResultModel validationResultModel;

	/** Set by release(); see createBeanAdapter. */
	private boolean released;

	private final PropertyChangeListener validationHandler = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			// A standalone model skips validate() until someone has asked for its result model. A
			// composite part pushes on every change, into the shared model.
			if (validationResultModel != null || compositeModelValidator instanceof CompositeModel) {
				getValidationResultModel().setResult(validate());
			}
		}
	};

	public PrsPresentationModel(Object bean) {
		this(bean, null);
	}

	public PrsPresentationModel(Object bean, CompositeModelValidator compositeModelValidator) {
		super(bean);
		this.compositeModelValidator = compositeModelValidator;
		observeBean();
	}

	/**
	 * This constructor leaves compositeModelValidator null, so the model keeps its own result.
	 */
	public PrsPresentationModel(ValueModel beanChannel, ValueModel triggerChannel) {
		super(beanChannel, triggerChannel);
		observeBean();
	}

	private void observeBean() {
		// Property changes catch edits to the current bean, and the bean channel listener catches
		// a different bean being set. Both run the same handler.
		addBeanPropertyChangeListener(validationHandler);
		getBeanChannel().addValueChangeListener(validationHandler);
	}

	/**
	 * The rules of the bean.
	 */
	protected abstract ValidationResult validate();

	/**
	 * The result model of the composite when this model is part of one.
	 */
	public ValidationResultModel getValidationResultModel() {
		// A part returns the composite's model, so every part and the composite read the same
		// result.
		if (compositeModelValidator instanceof CompositeModel) {
			return ((CompositeModel) compositeModelValidator).getValidationResultModel();
		}
		if (validationResultModel == null) {
			validationResultModel = new DefaultValidationResultModel();
			// Seeded once here; the handler keeps it current afterwards.
			validationResultModel.setResult(validate());
		}
		return validationResultModel;
	}

	/**
	 * Stops listening to the bean and lets go of it, so this model can be dropped while the bean
	 * lives on: a field still bound to this model no longer writes to the bean.
	 */
	public void release() {
		// Removes the handler from both sources observeBean() added it to.
		removeBeanPropertyChangeListener(validationHandler);
		getBeanChannel().removeValueChangeListener(validationHandler);
		super.release();
		// Set after super.release(). From then on, getBean() of the adapter made below returns
		// null.
		released = true;
	}

	/** Once released, the adapted bean reads as none: writes from the bound fields are dropped. */
	@Override
	protected BeanAdapter<Object> createBeanAdapter(ValueModel beanChannel) {
		// The true flag asks BeanAdapter to observe changes of the bean, which the property
		// listener relies on.
		return new BeanAdapter<Object>(beanChannel, true) {
			@Override
			public Object getBean() {
				return released ? null : super.getBean();
			}
		};
	}
}
