package com.welvitro.soapui.ui.components.combobox;

import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.environmentspec.AuthProfileHolderContainer;
import com.eviware.soapui.impl.AuthRepository.Impl.ModelItemAuthOptionsProvider;
import com.eviware.soapui.impl.support.AuthProfilesComboBoxModel;
import com.eviware.soapui.model.ModelItem;

import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;

/**
 * The combo boxes of the design kit.
 */
public class ComboBoxFactory
{
	public static <E> ComboBox<E> createComboBox(ComboBoxModel<E> model)
	{
		return new ComboBox<>(model);
	}

	public static <E> ComboBox<E> createComboBox(String name, ComboBoxModel<E> model)
	{
		ComboBox<E> box = new ComboBox<>(model);
		box.setName(name);
		return box;
	}

	/**
	 * Selector of an authorization profile.
	 */
	public static <E> ComboBox<E> createAuthComboBox(ComboBoxModel<E> model, String name)
	{
		return createComboBox(name, model);
	}

	/**
	 * Selector of the authorization profile of an item: lists the profiles of its project, shows
	 * the item's profile and sets the one chosen.
	 */
	public static <T extends ModelItem & AuthProfileHolderContainer> ComboBox<String> createAuthComboBox(T item)
	{
		ComboBox<String> box = createComboBox(new AuthProfilesComboBoxModel(new ModelItemAuthOptionsProvider(item)));
		AuthProfileHolder holder = item.getAuthProfileHolder();
		if (holder != null && holder.getAuthProfile() != null)
		{
			box.setSelectedItem(holder.getAuthProfile());
		}
		box.addItemListener(e -> {
			AuthProfileHolder current = item.getAuthProfileHolder();
			if (e.getStateChange() == ItemEvent.SELECTED && current != null)
			{
				current.setAuthProfile((String) e.getItem());
			}
		});
		return box;
	}

	/**
	 * Combo box used as a table cell editor: no border of its own.
	 */
	public static <E> ComboBox<E> createTableComboBox(String name, ComboBoxModel<E> model)
	{
		ComboBox<E> box = createComboBox(name, model);
		box.setBorder(BorderFactory.createEmptyBorder());
		return box;
	}

	/**
	 * Selector in the virt setup views.
	 */
	public static <E> ComboBox<E> createServiceVSetupViewCombobox(ComboBoxModel<E> model)
	{
		return createComboBox(model).withSSize();
	}
}
