/*
 * Records AddDefinition with a single Type parameter holding definitionType.
 */
package com.welvitro.analytics.impl.events.project.adding;

import com.welvitro.analytics.api.ActionEvent;

public class AddDefinitionEvent extends ActionEvent
{
	public AddDefinitionEvent(String definitionType)
	{
		super("AddDefinition", "Type", definitionType);
	}
}
