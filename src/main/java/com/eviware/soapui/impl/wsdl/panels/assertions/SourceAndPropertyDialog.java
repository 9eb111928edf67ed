/*
 * Lets the user move an existing assertion to a new source and property. It lists the project,
 * test suite, test case and earlier enabled non-assertion steps that can feed the assertion's
 * type, and the property combo is refilled from whichever source is picked. OK stays enabled only
 * while the selected source and property pass the assertion registry's check. On OK the entry is
 * retargeted and re-evaluated, and optionally the assertion's configuration dialog opens. The OK
 * action must exist before buildContent runs, because buildContent sets its enabled state.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions;

import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.panels.assertions.support.AssertionEntrySupport;
import com.eviware.soapui.impl.wsdl.panels.assertions.support.ComboBoxRenderer;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SourceAndPropertyDialog extends SimpleDialog
{
	/**
	 * The assertion being retargeted; it supplies the current source id, the property name and the
	 * owning assertion step.
	 */
	private AssertionEntry assertionEntry;
	private JComboBox sourceComboBox;
	private JComboBox propertyComboBox;
	/**
	 * Kept in fields so handleOk can detach exactly these listener instances.
	 */
	private SourceComboItemListener sourceListener = new SourceComboItemListener();
	private PropertiesComboItemListener propertiesListener = new PropertiesComboItemListener();
	private JPanel panel;
	private OKAction okAction;
	/**
	 * Config type of the assertion, used in every registry canAssert check made by the source
	 * filter.
	 */
	private String assertionType;
	private JCheckBox openConfigCheckBox;

	public SourceAndPropertyDialog( AssertionEntry assertionEntry )
	{
		super( "Select Source and Property", "Select new valid source and property for the assertion ["
				+ assertionEntry.getAssertionName() + "]", "http://soapui.org/Functional-Testing/assertion-test-step.html#change_source_and_property"  );
		this.assertionEntry = assertionEntry;
		// The type is read once here, so isValidSource filters with the type the assertion had
		// when the dialog opened.
		assertionType = assertionEntry.getAssertion().getConfig().getType();
	}
	protected Component buildContent()
	{
		panel = new JPanel( new BorderLayout() );
		panel.setBorder( BorderFactory.createLineBorder( Color.BLACK ) );
		BoxLayout boxLayout = new BoxLayout( panel, BoxLayout.Y_AXIS );
		panel.setLayout( boxLayout );

		FlowLayout layout = new FlowLayout( FlowLayout.LEADING, 5, 20 );
		JPanel inputPanel = new JPanel( layout );
		JLabel sourceLabel = new JLabel( "Source:" );
		inputPanel.add( sourceLabel );
		// Index 0 of the source list is null, giving an empty choice until a source is selected.
		sourceComboBox = new JComboBox( getSourceItems().toArray() );
		sourceComboBox.setPreferredSize( new Dimension( 200, 25 ) );
		ComboBoxRenderer renderer = new ComboBoxRenderer();
		sourceComboBox.setRenderer( renderer );
		sourceComboBox.addItemListener( sourceListener );
		inputPanel.add( sourceComboBox );
		List<String> items = new ArrayList<String>();
		// The property combo starts with just the current property name and stays disabled until a
		// source with properties is selected.
		items.add( assertionEntry.getPropertyName() );
		propertyComboBox = new JComboBox( items.toArray() );
		propertyComboBox.addItemListener( propertiesListener );
		propertyComboBox.setPreferredSize( new Dimension( 200, 25 ) );
		propertyComboBox.setEnabled( false );
		inputPanel.add( new JLabel( "    " ) );
		JLabel propertiesLabel = new JLabel( "Property:" );
		inputPanel.add( propertiesLabel );
		inputPanel.add( propertyComboBox );
		// getCurrentSource is null when the entry's source id matches none of the listed sources,
		// and then nothing is preselected and OK stays disabled.
		if( getCurrentSource() != null )
		{
			// Selecting the source fires SourceComboItemListener, which repopulates the property
			// combo, so the old property is selected again afterwards.
			sourceComboBox.setSelectedItem( getCurrentSource() );
			propertyComboBox.setSelectedItem( assertionEntry.getPropertyName() );
			propertyComboBox.setEnabled( true );
			// okAction is assigned only in buildActions, so that method must already have run by
			// this point.
			okAction.setEnabled( isValidProperty( getSelectedSource(), getSelectedProperty() ) );
		}
		panel.add( inputPanel );

		FlowLayout flowLayout = new FlowLayout( FlowLayout.LEADING, 10, 8 );
		JPanel checkboxPanel = new JPanel( flowLayout );
		openConfigCheckBox = new JCheckBox( "Open configuration dialog", true );


		checkboxPanel.add( openConfigCheckBox );
		panel.add( checkboxPanel );

		return panel;
	}

	@Override
	public ActionList buildActions( String helpUrl, boolean cancelable )
	{
		DefaultActionList actions = new DefaultActionList( "Actions" );

		if( helpUrl != null )
		{
			actions.addAction( new HelpAction( helpUrl ) );
		}

		okAction = new OKAction();
		// OK starts disabled; the listeners and buildContent enable it only for a valid source and
		// property pair.
		okAction.setEnabled( false );
		actions.addAction( okAction );

		if( cancelable )
		{
			actions.addAction( new CancelAction() );
			actions.setDefaultAction( okAction );
		}

		return actions;
	}

	/**
	 * For a WSDL test step, the source counts when its "Response" assertable accepts the assertion
	 * type. For any other item, at least one of its properties must be assertable. For example, a
	 * test case with properties A and B is listed if canAssert accepts A or B.
	 */
	private boolean isValidSource( TestModelItem source )
	{
		if( source instanceof WsdlTestStep )
		{
			Assertable assertable = AssertionEntrySupport.getAssertable( source, "Response", assertionEntry.getAssertionTestStep() );
			if( assertable != null && TestAssertionRegistry.getInstance().canAssert( assertionType, assertable ) )
			{
				return true;
			}
		}
		else
		{
			boolean valid = false;
			Map<String, TestProperty> properties = source.getProperties();
			for( String property : properties.keySet() )
			{
				if( TestAssertionRegistry.getInstance().canAssert( assertionType, source, property ) )
				{
					valid = true;
					break;
				}
			}
			return valid;
		}
		return false;
	}

	/**
	 * The "<Select Property>" placeholder is never valid. A property whose name starts with
	 * "Response" on a WSDL test step is checked through the step's response assertable, and
	 * everything else is checked by source and property name.
	 */
	private boolean isValidProperty( TestModelItem source, String property )
	{

		if( property.equals( "<Select Property>" ) )
			return false;
		if( source instanceof WsdlTestStep && property.startsWith( "Response" ) )
		{
			Assertable assertable = AssertionEntrySupport.getAssertable( source, property, assertionEntry.getAssertionTestStep() );

			return TestAssertionRegistry.getInstance().canAssert( assertionEntry.getAssertion().getConfig().getType(),
					assertable );
		}
		else
			return TestAssertionRegistry.getInstance().canAssert( assertionEntry.getAssertion().getConfig().getType(), source,
					property );

	}

	private String getSelectedProperty()
	{
		return ( String )propertyComboBox.getSelectedItem();
	}

	private TestModelItem getSelectedSource()
	{
		return ( TestModelItem )sourceComboBox.getSelectedItem();
	}

	/**
	 * Detaching the listeners after the change keeps later combo updates from touching the OK
	 * action once the entry has been retargeted.
	 */
	protected boolean handleOk()
	{
		assertionEntry.changeSourceAndProperty( getSelectedSource().getId(), getSelectedProperty() );
		assertionEntry.reevalute();
		sourceComboBox.removeItemListener( sourceListener );
		propertyComboBox.removeItemListener( propertiesListener );

		// The configuration dialog opens only when the box is ticked and the assertion reports
		// itself as configurable.
		if( openConfigCheckBox.isSelected() )
		{
			WsdlMessageAssertion assertion = assertionEntry.getAssertion();
			if( assertion.isConfigurable() )
			{
				assertion.configure();
			}
		}

		return true;
	}

	/**
	 * Candidates come in the order null, project, suite, test case, then steps. For example, if
	 * the assertion step sits at index 3, only steps 0 to 2 are examined, skipping assertion steps
	 * and disabled ones.
	 */
	private List<TestModelItem> getSourceItems()
	{

		AssertionTestStep assertionTestStep = assertionEntry.getAssertionTestStep();
		List<TestStep> testSteps = assertionTestStep.getTestCase().getTestStepList();
		int stepIndex = assertionTestStep.getTestCase().getIndexOfTestStep( assertionTestStep );
		List<TestModelItem> sources = new ArrayList<TestModelItem>();
		sources.add( null );
		if( isValidSource( assertionTestStep.getTestCase().getTestSuite().getProject() ) )
			sources.add( assertionTestStep.getTestCase().getTestSuite().getProject() );
		if( isValidSource( assertionTestStep.getTestCase().getTestSuite() ) )
			sources.add( assertionTestStep.getTestCase().getTestSuite() );
		if( isValidSource( assertionTestStep.getTestCase() ) )
			sources.add( assertionTestStep.getTestCase() );
		for( int c = 0; c < stepIndex; c++ )
		{
			TestStep step = testSteps.get( c );
			if( !( step instanceof AssertionTestStep ) )
			{
				if( step.isDisabled() )
				{
					continue;
				}
				if( isValidSource( step ) )
					sources.add( step );
			}
		}


		return sources;
	}

	/**
	 * The source list is rebuilt on every call and matched by id against the entry's stored source
	 * id, skipping the null placeholder.
	 */
	private TestModelItem getCurrentSource()
	{
		for( TestModelItem item : getSourceItems() )
		{
			if( item != null )
				if( item.getId().equals( assertionEntry.getSourceId() ) )
					return item;
		}
		return null;
	}

	private class SourceComboItemListener implements ItemListener
	{
		public void itemStateChanged( ItemEvent event )
		{
			// A deselect always comes before the new select, so the property combo is reset to the
			// disabled placeholder in between.
			if( event.getStateChange() == ItemEvent.DESELECTED )
			{
				propertyComboBox.removeAllItems();
				propertyComboBox.addItem( "<Select Property>" );
				propertyComboBox.setEnabled( false );
			}
			else
			{
				TestModelItem modelItem = getSelectedSource();
				if( modelItem != null )
				{
					// Entries are removed from the property map while iterating, leaving only the
					// names that isValidProperty accepts.
					TestPropertyHolder props = ( TestPropertyHolder )modelItem;
					Map<String, TestProperty> propMap = props.getProperties();
					Iterator<Map.Entry<String, TestProperty>> iter = propMap.entrySet().iterator();
					while( iter.hasNext() )
					{
						Map.Entry<String, TestProperty> entry = iter.next();

						if( !isValidProperty( modelItem, entry.getKey() ) )
						{
							iter.remove();
						}
					}
					if( !propMap.isEmpty() )
					{
						propertyComboBox.removeAllItems();
						// Non-step sources get the placeholder first so the user must choose a
						// property. For a WSDL test step, the first valid property becomes the
						// selection straight away.
						if( !( modelItem instanceof WsdlTestStep ) )
						{
							propertyComboBox.addItem( "<Select Property>" );
						}
						for( TestProperty prop : propMap.values() )
						{
							propertyComboBox.addItem( prop.getName() );
						}
						propertyComboBox.setEnabled( true );
					}
				}
				else
				{
					propertyComboBox.removeAllItems();
					propertyComboBox.addItem( "<Select Property>" );
					propertyComboBox.setEnabled( false );
				}
				// Re-evaluated after every selection, including the null source, whose placeholder
				// property always disables OK.
				okAction.setEnabled( isValidProperty( getSelectedSource(), getSelectedProperty() ) );
			}
		}
	}

	private class PropertiesComboItemListener implements ItemListener
	{
		public void itemStateChanged( ItemEvent event )
		{
			// Only the newly selected item needs to be checked, so deselection events are ignored.
			if( event.getStateChange() == ItemEvent.DESELECTED )
				return;
			okAction.setEnabled( isValidProperty( getSelectedSource(), getSelectedProperty() ) );
		}
	}
}
