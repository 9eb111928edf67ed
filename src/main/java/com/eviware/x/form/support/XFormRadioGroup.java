/*
 * Shows a list of options as a vertical column of mutually exclusive radio buttons and exposes the
 * chosen one as a string form value. Every option passes through addItem, which keeps three things
 * in step: the button in the panel and ButtonGroup, its model in models under its action command,
 * and the raw option in items. Each setOptions variant clears all three before rebuilding. The
 * value is read from the group's selected model, and each click fires a value-changed event with
 * that button's action command.
 */
package com.eviware.x.form.support;

import com.eviware.soapui.impl.AuthRepository.DataEntry.ConfigEnumDisplayStrings;
import com.eviware.x.form.XFormOptionsField;
import com.eviware.x.impl.swing.AbstractSwingXFormField;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.xmlbeans.StringEnumAbstractBase;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XFormRadioGroup extends AbstractSwingXFormField<JPanel> implements XFormOptionsField
{
	private static final Logger logger = LoggerFactory.getLogger(XFormRadioGroup.class);

	protected ButtonGroup buttonGroup;
	/**
	 * Keyed by action command, so enum options are found by name() and others by String.valueOf; a
	 * repeated key keeps only the last model.
	 */
	protected Map<String, ButtonModel> models = new HashMap<String, ButtonModel>();
	protected List<Object> items = new ArrayList<Object>();

	public XFormRadioGroup( String[] values )
	{
		super( new JPanel() );

		getComponent().setBackground( GlobalStyles.FormDialog.BACKGROUND );
		buttonGroup = new ButtonGroup();
		getComponent().setLayout( new BoxLayout( getComponent(), BoxLayout.Y_AXIS ) );

		for( String value : values )
			addItem( value );

		// Selects the first button added so a non-empty group starts with a value; with no values
		// nothing is selected and getValue returns null.
		if( values.length > 0 )
			buttonGroup.setSelected( buttonGroup.getElements().nextElement().getModel(), true );
	}

	@Override
	public String getValue()
	{
		ButtonModel selection = buttonGroup.getSelection();
		return selection == null ? null : selection.getActionCommand();
	}

	@Override
	public void setValue( String value )
	{
		buttonGroup.setSelected( models.get( value ), true );
	}

	@Override
	public void addItem( Object value )
	{
		final JRadioButton button;
		// Enum options show toString() as the label but use name() as action command and map key,
		// so getValue returns the constant's name even when the label differs.
		if (value instanceof Enum)
		{
			button = ButtonFactory.createRadioButton(value.toString());
			button.setActionCommand(((Enum<?>)value).name());
			models.put(((Enum<?>)value).name(), button.getModel());
		} else
		{
			button = ButtonFactory.createRadioButton(String.valueOf(value));
			button.setActionCommand(String.valueOf(value));
			models.put(String.valueOf(value), button.getModel());
		}

		button.setName( String.valueOf(value));
		button.setFocusPainted( false );
		button.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				fireValueChanged( e.getActionCommand(), null );
			}
		} );

		getComponent().add( button );
		buttonGroup.add( button );
		items.add(value);
	}

	@Override
	public Object[] getOptions()
	{
		return items.toArray();
	}

	private void setOptions( StringEnumAbstractBase.Table enumConfigTable )
	{
		while( buttonGroup.getButtonCount() > 0 )
			buttonGroup.remove( buttonGroup.getElements().nextElement() );

		models.clear();
		items.clear();

		getComponent().removeAll();

		// XMLBeans enum tables are indexed from 1, so the loop adds forInt(1), forInt(2) and so on
		// until a lookup returns null or throws IndexOutOfBoundsException.
		int index = 1;
		Object enumValue = enumConfigTable.forInt(index);
		while( enumValue != null )
		{
			addItem( enumValue );
			index++;

			try
			{
				enumValue = enumConfigTable.forInt(index);
			}
			catch (IndexOutOfBoundsException e)
			{
				break;
			}
		}
	}

	public void setOptions( Class<?> enumConfigClass )
	{
		// Registered display strings win; otherwise an XMLBeans string enum is read through its
		// public static table field via get(null), and reflection failures are only logged,
		// leaving the options unchanged, as does any other class.
		ConfigEnumDisplayStrings.BaseDisplayableConfigEnum displayableEnum = ConfigEnumDisplayStrings.getInstance().getDisplayableEnum( enumConfigClass );
		if( displayableEnum != null )
		{
			setOptions( displayableEnum.getDisplayStringList().toArray() );
		}
		else if (StringEnumAbstractBase.class.isAssignableFrom(enumConfigClass))
		{
			try
			{
				Field field = enumConfigClass.getField("table");
				try
				{
					setOptions( (StringEnumAbstractBase.Table)field.get( null ) );
				}
				catch( IllegalAccessException e )
				{
					logger.debug( e.getMessage(), e );
				}
			}
			catch( NoSuchFieldException e )
			{
				logger.debug( e.getMessage(), e );
			}
		}
	}

	@Override
	public Object[] getSelectedOptions()
	{
		// Wraps the single selection in a one-element array, which holds null when nothing is
		// selected.
		return new String[]{ getValue() };
	}

	@Override
	public void setSelectedOptions(Object[] options)
	{
	}

	@Override
	public void setOptions(Object[] values)
	{
		// Buttons leave the group before the panel is emptied, otherwise getValue, setEnabled and
		// the lookups would still see them; no selection is made after rebuilding.
		while (buttonGroup.getButtonCount() > 0)
			buttonGroup.remove(buttonGroup.getElements().nextElement());

		models.clear();
		items.clear();

		getComponent().removeAll();

		for( Object value : values )
			addItem( value );
	}

	@Override
	public int[] getSelectedIndexes()
	{
		return new int[]{ items.indexOf( getValue() ) };
	}

	@Override
	public void setEnabled( boolean enabled )
	{
		Enumeration<AbstractButton> buttons = buttonGroup.getElements();
		while (buttons.hasMoreElements())
		{
			buttons.nextElement().setEnabled( enabled );
		}
	}

	/**
	 * Options are compared with each button's action command, and a matching button is disabled
	 * and hidden, or enabled and shown, together.
	 */
	public void setEnabledOptions( Object[] options, boolean enabled )
	{
		Enumeration<AbstractButton> buttons = buttonGroup.getElements();
		while( buttons.hasMoreElements() )
		{
			AbstractButton abstractButton = buttons.nextElement();
			for( Object option : options )
			{
				if( abstractButton.getModel().getActionCommand().equals( option ) )
				{
					abstractButton.setEnabled( enabled );
					abstractButton.setVisible( enabled );
				}
			}
		}
	}

	public void setOptionEnabled( Object option, boolean enabled )
	{
		// Toggles only the model of an already added option, looked up by action command; a key
		// not in models gives null and throws NullPointerException.
		models.get(option).setEnabled(enabled);
	}

	/**
	 * Matches the name addItem set with String.valueOf(value), which for enums is the label text;
	 * throws when none matches, and the cast holds because addItem only adds JRadioButtons.
	 */
	public JRadioButton getComponentFromGroup( String buttonName ) throws RuntimeException
	{
		final Enumeration<AbstractButton> els = buttonGroup.getElements();

		while (els.hasMoreElements()) {
			final JRadioButton b = (JRadioButton) els.nextElement();
			if (b.getName().equals(buttonName))
				return b;
		}
		throw new RuntimeException("Could not find component from group: " + buttonName);
	}
}
