package com.welvitro.ready.ui;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.swing.TargetProvider;

/**
 * Gives the model item selected in the navigator when it is of the given type, else null.
 */
public class ContextModelItemProvider<T extends ModelItem> implements TargetProvider<T>
{
	private final Class<T> type;

	public ContextModelItemProvider(Class<T> type)
	{
		this.type = type;
	}

	@Override
	public T getTargetModelItem()
	{
		if (SoapUI.getNavigator() == null)
		{
			return null;
		}
		ModelItem selected = SoapUI.getNavigator().getSelectedItem();
		return type.isInstance(selected) ? type.cast(selected) : null;
	}
}
