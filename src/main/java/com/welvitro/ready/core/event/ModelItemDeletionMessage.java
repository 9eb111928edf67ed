package com.welvitro.ready.core.event;

import com.eviware.soapui.model.ModelItem;

/**
 * Posted when a model item is deleted.
 */
public class ModelItemDeletionMessage
{
	private final ModelItem itemDeleted;

	public ModelItemDeletionMessage(ModelItem itemDeleted)
	{
		this.itemDeleted = itemDeleted;
	}

	public ModelItem getItemDeleted()
	{
		return itemDeleted;
	}
}
