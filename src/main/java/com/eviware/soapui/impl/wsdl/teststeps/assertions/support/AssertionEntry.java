/*
 * Models one assertion inside an assertion test step: it ties the assertion's configuration to a
 * source model item, found by id near the test case, and to a property name on that source. The
 * underlying WsdlMessageAssertion is built lazily from the config through TestAssertionRegistry.
 * Entries flagged as groups reach their children through their GroupAssertion, so parent lookup,
 * inner-group listing, error messages and removal all recurse through that tree. doAssert records
 * the message exchange and run context that reevalute and property-change re-asserts later reuse.
 * A new status is pushed up through parent groups to the test step, and registered listeners hear
 * of added, changed and removed entries.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.AssertionEntryConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionEntryListener;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.GroupAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.support.MessageExchangeUtil;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.swing.ImageIcon;

import org.apache.xmlbeans.XmlObject;

public class AssertionEntry implements AssertionEntryMarker, TestPropertyListener, PropertyChangeListener
{
	/**
	 * Persisted state: id, source id, property name, group flag and the nested assertion config
	 * all live here, so setters write straight into it.
	 */
	private final AssertionEntryConfig config;
	/**
	 * Built on the first getAssertion call and cleared by invalidateCacheEntry; doAssert,
	 * reevalute, updateConfig and changeSourceAndProperty read this field directly and so depend
	 * on it having been built first.
	 */
	private WsdlMessageAssertion assertion;
	private final AssertionTestStep testStep;
	/**
	 * A set, so adding the same listener twice still notifies it once per event.
	 */
	private final Set<AssertionEntryListener> listeners = new HashSet<AssertionEntryListener>();
	@Nonnull
	private Assertable.AssertionStatus status = Assertable.AssertionStatus.UNKNOWN;
	/**
	 * Recorded by doAssert and reused by reevalute and propertyChange to re-run the assertion
	 * without a new test run.
	 */
	private MessageExchange messageExchange;
	private TestCaseRunContext testRunContext;

	/**
	 * Generates a fresh model item id when the config has none, then subscribes to property events
	 * on the source unless the property name is the "<Select Source>" literal or the entry is a
	 * group.
	 */
	public AssertionEntry( AssertionEntryConfig config, AssertionTestStep assertionTestStep, String id )
	{
		this.config = config;
		if( StringUtils.isNullOrEmpty( config.getId() ) )
		{
			setId( ModelSupport.generateModelItemID() );
		}
		else
		{
			setId( config.getId() );
		}
		this.testStep = assertionTestStep;
		// Must come before the check below, because getPropertyName resolves the source from this
		// id.
		this.config.setSourceId( id );
		if( !this.getPropertyName().equals( "<Select Source>" ) )
		{
			if( !isGroup() )
				( ( TestModelItem )this.getSource() ).addTestPropertyListener( this );
		}
	}

	/**
	 * Keeps the source id already stored in the config and subscribes only when that id still
	 * resolves to a model item.
	 */
	public AssertionEntry( AssertionEntryConfig config, AssertionTestStep assertionTestStep )
	{
		this.config = config;
		if( StringUtils.isNullOrEmpty( config.getId() ) )
		{
			setId( ModelSupport.generateModelItemID() );
		}
		else
		{
			setId( config.getId() );
		}
		this.testStep = assertionTestStep;
		if( null != this.getSource() )
		{
			if( !this.getPropertyName().equals( "<Select Source>" ) )
			{
				if( !isGroup() )
					( ( TestModelItem )this.getSource() ).addTestPropertyListener( this );
			}
		}
	}

	/**
	 * Prompts until the user gives a name the step accepts as unique; cancelling (a null answer)
	 * returns null. The clone shares type, source and property, and its assertion XML is copied
	 * with XmlObject.copy so later edits to either entry stay separate.
	 */
	public AssertionEntry cloneEntry()
	{
		String name = "Clone of " + this.getAssertionName();
		do
		{
			name = UISupport.prompt( "Specify unique name of Assertion", "Clone Assertion", name );
			if( name == null )
				return null;
		}
		while( !testStep.checkForUniqueName( name ) );
		AssertionEntry newEntry = buildAssertionEntry( this.getAssertion().getConfig().getType(), name, false,
				testStep, this.getSource(), this.getConfig().getPropertyName(), this.getParent() );
		XmlObject object;
		if( ( object = this.getConfig().getAssertion().getConfiguration() ) != null )
		{
			newEntry.getConfig().getAssertion().setConfiguration( object.copy() );
		}
		return newEntry;
	}

	/**
	 * A non-group gets a new empty list on each call, so callers can iterate without a null check.
	 */
	public List<AssertionEntry> getChildList()
	{
		if( this.isGroup() )
		{
			return ( ( GroupAssertion )getAssertion() ).getAssertionList();
		}
		return new ArrayList<AssertionEntry>();
	}

	/**
	 * Descendant groups come before their parent group: if A holds group B and B holds group C, A
	 * yields [C, B].
	 */
	public List<AssertionEntry> getInnerGroups()
	{
		List<AssertionEntry> innerGroups = new ArrayList<AssertionEntry>();
		for( AssertionEntry child : this.getChildList() )
		{
			if( child.isGroup() )
			{
				innerGroups.addAll( child.getInnerGroups() );
				innerGroups.add( child );
			}
		}
		return innerGroups;
	}

	public ImageIcon getIcon()
	{
		return AssertionEntryIcon.getIcon( this );
	}

	public int getChildCount()
	{
		if( this.getChildList() == null )
		{
			return 0;
		}
		return this.getChildList().size();
	}

	/**
	 * Matches by equals, that is by id; returns -1 when the entry is absent or this is not a
	 * group.
	 */
	public int getIndexOf( AssertionEntry assertionEntry )
	{
		for( int i = 0; i < this.getChildList().size(); i++ )
		{
			if( this.getChildList().get( i ).equals( assertionEntry ) )
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Registering as a property change listener lets configuration and disabled changes trigger
	 * propertyChange.
	 */
	public WsdlMessageAssertion getAssertion()
	{
		if( assertion == null )
		{
			Assertable assertable = getAssertable();
			assertion = TestAssertionRegistry.getInstance().buildAssertion( config.getAssertion(), assertable );
			assertion.addPropertyChangeListener( this );
		}
		return assertion;
	}

	/**
	 * The assertion runs directly against the source when it is an AssertionTestStep, or an
	 * Assertable with the "Response" property; any other source is wrapped in an
	 * AssertionEntrySource that pairs it with the property name.
	 */
	protected Assertable getAssertable()
	{
		Assertable assertable = null;
		if( this.getSource() instanceof AssertionTestStep )
		{
			assertable = ( Assertable )this.getSource();
		}
		else if( this.getSource() instanceof Assertable && this.isResponse() )
		{
			assertable = ( Assertable )this.getSource();
		}
		else
		{
			assertable = new AssertionEntrySource( this.getSource(), getPropertyName(), testStep );
		}
		return assertable;
	}

	public String getId()
	{
		return config.getId();
	}

	public String getSourceId()
	{
		return config.getSourceId();
	}

	/**
	 * Compares the source id with the test case, then its parent, then its grandparent, and only
	 * then searches under the test case; the result is null when nothing matches.
	 */
	@CheckForNull
	public ModelItem getSource()
	{
		ModelItem modelItem;
		if( this.getTestCaseModelItem().getId().equals( this.getSourceId() ) )
		{
			modelItem = this.getTestCaseModelItem();
		}
		else if( this.getTestCaseModelItem().getParent().getId().equals( this.getSourceId() ) )
		{
			modelItem = this.getTestCaseModelItem().getParent();
		}
		else if( this.getTestCaseModelItem().getParent().getParent().getId().equals( this.getSourceId() ) )
		{
			modelItem = this.getTestCaseModelItem().getParent().getParent();
		}
		else
		{
			modelItem = ModelSupport.findModelItemById( this.getSourceId(), this.getTestCaseModelItem() );
		}
		return modelItem;
	}

	/**
	 * Shows "DELETED ELEMENT" when the source id no longer resolves, and an empty name for
	 * AssertionTestStep sources.
	 */
	public String getSourceName()
	{
		if( null == this.getSource() )
		{
			return "DELETED ELEMENT";
		}
		else if( this.getSource() instanceof AssertionTestStep )
		{
			return "";
		}
		else
		{
			return this.getSource().getName();
		}
	}

	/**
	 * AssertionTestStep sources have no property, so the stored name is ignored for them.
	 */
	public String getPropertyName()
	{
		if( this.getSource() instanceof AssertionTestStep )
		{
			return "";
		}
		else
		{
			return config.getPropertyName();
		}
	}

	public void setId( String id )
	{
		config.setId( id );
	}

	public AssertionEntryConfig getConfig()
	{
		return config;
	}

	@Nonnull
	public Assertable.AssertionStatus getStatus()
	{
		return status;
	}

	public void setStatus( @Nonnull Assertable.AssertionStatus status )
	{
		// Only checked when the JVM runs with assertions enabled.
		assert status != null;
		this.status = status;
	}

	/**
	 * Identity is the config id alone: two entries with the same id are equal whatever their
	 * source, and contains, indexOf lookups and the listener set's behaviour rely on this.
	 */
	@Override
	public final int hashCode()
	{
		return getId().hashCode();
	}

	@Override
	public final boolean equals( Object o )
	{
		if( o instanceof AssertionEntry )
		{
			AssertionEntry other = ( AssertionEntry )o;
			return getId().equals( other.getId() );
		}
		else
			{ return false; }
	}

	public boolean isGroup()
	{
		return config.getIsGroup();
	}

	public ModelItem getTestCaseModelItem()
	{
		return testStep.getParent();
	}

	/**
	 * Any failure while building the assertion is logged and replaced by a placeholder string, so
	 * toString and the UI keep working.
	 */
	public String getAssertionName()
	{
		try
		{
			if( this.getAssertion() != null )
			{
				return this.getAssertion().getName();
			}
			return "";
		}
		catch( Throwable e )
		{
			SoapUI.log.error( "==========", e );
			return "##########";
		}
	}

	@Override
	public final String toString()
	{
		if( this.isGroup() )
		{
			return "Group: " + getAssertionName() + " : " + getStatus().name();
		}
		return getSourceName() + " : " + getAssertionName() + " : " + getPropertyName() + " : " + getStatus().name();
	}

	/**
	 * Groups gather messages from enabled children recursively. A leaf adds a line only when
	 * FAILED, with its group's name in parentheses: leaf "X" of type T in group "G" gives "[X(G)]
	 * T  FAILED".
	 */
	public List<String> errorMessage()
	{
		List<String> messages = new ArrayList<String>();
		if( isGroup() )
		{
			for( AssertionEntry assertion : getChildList() )
			{
				if( !assertion.isDisabled() )
				{
					messages.addAll( assertion.errorMessage() );
				}
			}
		}
		else
		{
			String parentName = ( getParent() != null ) ? "(" + getParent().getAssertionName() + ")" : "";
			if( this.getStatus() == Assertable.AssertionStatus.FAILED )
			{
				messages.add( "[" + getAssertionName() + parentName + "] "
						+ getAssertion().getConfig().getType() + "  " + getStatus().name() );
			}
		}
		return messages;
	}

	public void addAssertionEntryListener( AssertionEntryListener listener )
	{
		listeners.add( listener );
	}

	public void removeAssertionEntryListener( AssertionEntryListener listener )
	{
		listeners.remove( listener );
	}

	public void fireAssertionEntryAdded( AssertionEntry assertionEntry, AssertionEntryMarker target )
	{
		// Iterating over a copy lets a listener add or remove listeners during notification
		// without a ConcurrentModificationException.
		AssertionEntryListener[] a = listeners.toArray( new AssertionEntryListener[listeners.size()] );
		for( int c = 0; c < a.length; c++ )
		{
			a[c].assertionEntryAdded( assertionEntry, target );
		}
	}

	public void fireAssertionEntryChanged( AssertionEntry assertionEntry )
	{
		AssertionEntryListener[] a = listeners.toArray( new AssertionEntryListener[listeners.size()] );
		for( int c = 0; c < a.length; c++ )
		{
			a[c].assertionEntryChanged( assertionEntry );
		}
	}

	public void fireAssertionEntryRemoved( AssertionEntry assertionEntry, AssertionEntry target )
	{
		AssertionEntryListener[] a = listeners.toArray( new AssertionEntryListener[listeners.size()] );
		for( int c = 0; c < a.length; c++ )
		{
			a[c].assertionEntryRemoved( assertionEntry, target );
		}
	}

	/**
	 * Re-asserts right away on a configuration or disabled change, using the last recorded
	 * exchange and context. This only happens when the source holds test properties, and for a
	 * non-Response entry only while the named property still exists on the source.
	 */
	@Override
	public void propertyChange( PropertyChangeEvent event )
	{
		if( ( event.getPropertyName().equals( TestAssertion.CONFIGURATION_PROPERTY ) || event.getPropertyName().equals(
				TestAssertion.DISABLED_PROPERTY ) )
				&& this.getSource() instanceof TestPropertyHolder )
		{
			if( this.isResponse() )
			{
				getAssertion().assertResponse( messageExchange, getTestRunContext() );
			}
			else
			{
				if( ( ( TestPropertyHolder )this.getSource() ).getProperty( this.getPropertyName() ) != null )
				{
					getAssertion().assertProperty( ( TestPropertyHolder )this.getSource(), this.getPropertyName(),
							messageExchange, getTestRunContext() );
				}
			}
		}
	}

	public void setMessageExchange( MessageExchange messageExchange )
	{
		this.messageExchange = messageExchange;
	}

	public TestCaseRunContext getTestRunContext()
	{
		return testRunContext;
	}

	public void setTestRunContext( TestCaseRunContext testRunContext )
	{
		this.testRunContext = testRunContext;
	}

	/**
	 * Clears the children's caches, then this one; the next getAssertion rebuilds the assertion
	 * from config.
	 */
	public void invalidateCacheEntry()
	{
		if( this.isGroup() )
		{
			for( AssertionEntry child : this.getChildList() )
			{
				child.invalidateCacheEntry();
			}
		}
		this.assertion = null;
	}

	/**
	 * Searches from the step's top-level entries down through each group; null means this entry
	 * sits at the top level.
	 */
	public AssertionEntry getParent()
	{
		for( AssertionEntry testAssertion : testStep.getAssertionEntryList() )
		{
			AssertionEntry assertionEntry = testAssertion;
			if( ( assertionEntry != null ) && assertionEntry.isGroup() && ( assertionEntry.getChildList() != null ) )
			{
				AssertionEntry result = assertionEntry.getParentForEntry( this );
				if( result != null )
					return result;
			}
		}
		return null;
	}

	/**
	 * Requires this entry to be a group, since it casts its assertion. A direct child returns
	 * this; deeper entries are resolved by the GroupAssertion.
	 */
	public AssertionEntry getParentForEntry( AssertionEntry assertion )
	{
		GroupAssertion groupAssertion = ( GroupAssertion )getAssertion();
		if( groupAssertion.getAssertionList().contains( assertion ) )
		{
			return this;
		}
		return groupAssertion.getParentForEntry( assertion );
	}

	public ModelItem getAssertionTestStepModelItem()
	{
		return testStep;
	}

	/**
	 * Listeners are told before the removal. A group left empty removes itself from its own
	 * parent, or from the step, and this repeats upward.
	 */
	public void removeFromGroup( AssertionEntry assertionEntry )
	{
		fireAssertionEntryRemoved( assertionEntry, this );
		( ( GroupAssertion )getAssertion() ).removeFromGroup( assertionEntry );
		if( ( ( GroupAssertion )getAssertion() ).getAssertionList().size() == 0 )
		{
			if( this.getParent() == null )
				testStep.removeAssertionEntry( this );
			else
			{
				this.getParent().removeFromGroup( this );
			}
		}
	}

	/**
	 * Moves the property listener from the old source to the new one. The id must be set before
	 * the second getSource, and the property name before getAssertable, because both lookups read
	 * them.
	 */
	public void changeSourceAndProperty( String id, String propertyName )
	{
		TestModelItem toRemove = ( TestModelItem )this.getSource();
		if( toRemove != null )
		{
			toRemove.removeTestPropertyListener( this );
		}
		config.setSourceId( id );
		toRemove = ( TestModelItem )this.getSource();
		config.setPropertyName( propertyName );
		assertion.setAssertable( getAssertable() );
		fireAssertionEntryChanged( this );
		toRemove.addTestPropertyListener( this );
	}

	public void ungroup()
	{
		( ( GroupAssertion )getAssertion() ).ungroupAssertions( testStep, this.getParent(), this );
	}

	public AssertionTestStep getAssertionTestStep()
	{
		return testStep;
	}

	/**
	 * The new config has no id, so the constructor generates one; the source is stored by its id.
	 */
	public static AssertionEntry buildAssertionEntry( String assertionType, String assertionName, boolean isGroup,
			AssertionTestStep testStep, ModelItem assertionSource, String propertyName, AssertionEntryMarker target )
	{
		TestAssertionConfig assertionConfig = TestAssertionConfig.Factory.newInstance();
		assertionConfig.setType( assertionType );
		assertionConfig.setName( assertionName );
		AssertionEntryConfig config = AssertionEntryConfig.Factory.newInstance();
		config.setAssertion( assertionConfig );
		config.setIsGroup( isGroup );
		config.setPropertyName( propertyName );
		return new AssertionEntry( config, testStep, assertionSource.getId() );
	}

	public boolean isDisabled()
	{
		return this.getAssertion().isDisabled();
	}

	public void setDisabled( boolean disabled )
	{
		this.getAssertion().setDisabled( disabled );
		if( this.isGroup() )
		{
			( ( GroupAssertion )this.getAssertion() ).setDisabled( disabled );
		}
	}

	/**
	 * Finds the exchange of the source step among the runner's results by source id. A disabled
	 * source step yields UNKNOWN and returns before the exchange is recorded, so a later reevalute
	 * does nothing for it.
	 */
	public void doAssert( TestCaseRunner runner, TestCaseRunContext context )
	{
		MessageExchange exchange = MessageExchangeUtil.findMessageExchangeByTestStepId(
				runner.getResults(), this.getSourceId() );
		if( this.isGroup() )
		{
			( ( GroupAssertion )assertion ).assertGroup( runner, context );
		}
		else if( this.getSource() instanceof TestStep && ( ( TestStep )this.getSource() ).isDisabled() )
		{
			this.setStatus( Assertable.AssertionStatus.UNKNOWN );
			return;
		}
		else
		{
			if( this.isResponse() )
			{
				assertion.assertResponse( exchange, context );
			}
			else
			{
				assertion.assertProperty( ( TestPropertyHolder )this.getSource(), this.getPropertyName(), exchange,
						context );
			}
		}
		// Recording the exchange and context here is what later lets reevalute and propertyChange
		// work.
		this.setStatus( assertion.getStatus() );
		this.setMessageExchange( exchange );
		this.setTestRunContext( context );
	}

	/**
	 * Does nothing until doAssert has recorded an exchange. After re-running, the parent group
	 * re-aggregates, or the step re-evaluates when there is no parent.
	 */
	public void reevalute()
	{
		if( messageExchange == null )
			return;
		if( this.isGroup() )
		{
			this.reevaluateGroup();
		}
		else if( this.isResponse() )
		{
			assertion.assertResponse( messageExchange, testRunContext );
		}
		else
		{
			assertion.assertProperty( ( TestPropertyHolder )this.getSource(), this.getPropertyName(), messageExchange,
					testRunContext );
		}
		this.setStatus( assertion.getStatus() );
		if( this.getParent() != null )
		{
			this.getParent().reevaluateGroup();
		}
		else
		{
			testStep.reevaluate();
		}
	}

	private boolean isResponse()
	{
		// The literal "Response" picks response assertion over property assertion.
		return "Response".equals( this.getPropertyName() );
	}

	/**
	 * Recomputes this group's aggregate status and climbs until the top group hands off to the
	 * test step.
	 */
	private void reevaluateGroup()
	{
		GroupAssertion group = ( GroupAssertion )getAssertion();
		group.reevalute();
		this.setStatus( group.getStatus() );
		if( this.getParent() != null )
		{
			this.getParent().reevaluateGroup();
		}
		else
		{
			testStep.reevaluate();
		}
	}

	/**
	 * A leaf counts as one; a group's count comes from its GroupAssertion.
	 */
	public int getAssertionCount()
	{
		if( this.isGroup() )
		{
			return ( ( GroupAssertion )getAssertion() ).getAssertionCount();
		}
		return 1;
	}

	/**
	 * Like getInnerGroups, but assertEntry and everything beneath it are skipped.
	 */
	public Collection<? extends AssertionEntry> getInnerGroups( AssertionEntry assertEntry )
	{
		List<AssertionEntry> innerGroups = new ArrayList<AssertionEntry>();
		for( AssertionEntry child : this.getChildList() )
		{
			if( child.isGroup() && !assertEntry.equals( child ) )
			{
				innerGroups.addAll( child.getInnerGroups( assertEntry ) );
				innerGroups.add( child );
			}
		}
		return innerGroups;
	}

	/**
	 * Only a group can hold entries to remove; for a leaf this does nothing.
	 */
	public void removeAssertionEntriesBySourceId( String sourceId )
	{
		if( this.isGroup() )
		{
			( ( GroupAssertion )this.getAssertion() ).removeAssertionEntriesBySourceId( sourceId, this );
		}
	}

	/**
	 * Group children are written back first; the assertion must already be built, because the
	 * field is read directly.
	 */
	public void updateConfig()
	{
		if( assertion instanceof GroupAssertion )
		{
			( ( GroupAssertion )assertion ).updateConfig();
		}
		this.getConfig().setAssertion( assertion.getConfig() );
	}

	/**
	 * Added properties, value changes and moves need no action, since the entry only tracks its
	 * property by name.
	 */
	@Override
	public void propertyAdded( String name )
	{
	}

	/**
	 * Deleting the watched property deletes the entry. A grouped entry goes straight through
	 * GroupAssertion.removeFromGroup, which skips this class's listener event and the empty-group
	 * cascade.
	 */
	@Override
	public void propertyRemoved( String name )
	{
		if( this.getPropertyName().equals( name ) )
		{
			AssertionEntry parent = this.getParent();
			if( parent == null )
			{
				testStep.removeAssertionEntry( this );
			}
			else
			{
				( ( GroupAssertion )parent.getAssertion() ).removeFromGroup( this );
			}
		}
	}

	/**
	 * Follows the rename so the entry keeps pointing at the same property, and tells listeners.
	 */
	@Override
	public void propertyRenamed( String oldName, String newName )
	{
		if( this.getPropertyName().equals( oldName ) )
		{
			this.config.setPropertyName( newName );
			this.fireAssertionEntryChanged( this );
		}
	}

	@Override
	public void propertyValueChanged( String name, String oldValue, String newValue )
	{
	}

	@Override
	public void propertyMoved( String name, int index, int offset )
	{
	}
}
