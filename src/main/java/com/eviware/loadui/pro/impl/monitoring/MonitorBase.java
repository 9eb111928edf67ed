/*
 * Base class for monitors that wires one context, one add-on item store and one event support into
 * a statistic holder. The constructor binds the context to this monitor, initialises the add-on
 * support, takes its property map and registers the monitor with the StatisticsManager; release
 * reverses the registration and releases those parts. Statistic variables are the context's
 * monitor variables, matched by label. Attributes and properties go to the add-on support,
 * listeners and events to the event support. Settings and wizard tabs are kept in label-keyed maps
 * that subclasses fill.
 */
package com.eviware.loadui.pro.impl.monitoring;

import com.eviware.loadui.api.addon.AddonItem;
import com.eviware.loadui.api.events.EventHandler;
import com.eviware.loadui.api.layout.SettingsLayoutContainer;
import com.eviware.loadui.api.model.CanvasItem;
import com.eviware.loadui.api.property.Property;
import com.eviware.loadui.api.property.PropertyMap;
import com.eviware.loadui.api.statistics.Statistic;
import com.eviware.loadui.api.statistics.StatisticVariable;
import com.eviware.loadui.api.statistics.StatisticsManager;
import com.eviware.loadui.api.traits.Releasable;
import com.eviware.loadui.pro.api.monitoring.Monitor;
import com.eviware.loadui.pro.api.monitoring.MonitorVariable;
import com.eviware.loadui.util.BeanInjector;
import com.eviware.loadui.util.ReleasableUtils;
import com.eviware.loadui.util.events.EventSupport;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.annotation.Nonnull;

public abstract class MonitorBase implements Releasable, Monitor
{
	/**
	 * Shared with subclasses; its monitor variables are the statistic variables this monitor
	 * exposes, and its server supplies the canvas and carries out deletion.
	 */
	protected final Context context;

	private final EventSupport eventSupport = new EventSupport( this );
	/**
	 * Insertion-ordered and keyed by container label, so adding a container whose label is already
	 * present replaces the earlier one but keeps its original position; wizardTabs below works the
	 * same way.
	 */
	private final LinkedHashMap<String, SettingsLayoutContainer> settingsTabs = Maps.newLinkedHashMap();
	private final LinkedHashMap<String, SettingsLayoutContainer> wizardTabs = Maps.newLinkedHashMap();
	private final AddonItem.Support addonItemSupport;
	private final PropertyMap properties;

	public MonitorBase( Context context, AddonItem.Support addonItemSupport )
	{
		// The context is bound before anything else, because its createMonitorVariable refuses to
		// run while no monitor has been set.
		context.setMonitor( this );
		this.context = context;
		this.addonItemSupport = addonItemSupport;
		this.addonItemSupport.init( this );
		this.properties = addonItemSupport.getPropertyMap( this );

		// Registration comes last, once the context and property map are in place; release
		// deregisters first and then releases the parts.
		BeanInjector.getBean( StatisticsManager.class ).registerStatisticHolder( this );
	}

	@Override
	public void release()
	{
		BeanInjector.getBean( StatisticsManager.class ).deregisterStatisticHolder( this );
		ReleasableUtils.releaseAll( eventSupport, context, addonItemSupport, properties );
	}

	@Override
	public StatisticVariable getStatisticVariable( final String statisticVariableName )
	{
		try
		{
			// Uses the first variable in the context's order whose label equals the name exactly;
			// Iterables.find throws NoSuchElementException when nothing matches, and that case is
			// turned into a null return.
			return Iterables.find( context.getMonitorVariables(), new Predicate<MonitorVariable>()
			{
				@Override
				public boolean apply( MonitorVariable variable )
				{
					return statisticVariableName.equals( variable.getLabel() );
				}
			} );
		}
		catch( NoSuchElementException e )
		{
			return null;
		}
	}

	@Nonnull
	@Override
	public Set<String> getStatisticVariableNames()
	{
		// Copied into an immutable set, so callers get a snapshot, and two variables that share a
		// label contribute one name.
		return ImmutableSet.copyOf( Iterables.transform( context.getMonitorVariables(),
				new Function<MonitorVariable, String>()
				{
					@Override
					public String apply( MonitorVariable variable )
					{
						return variable.getLabel();
					}
				} ) );
	}

	@Override
	public Collection<? extends StatisticVariable> getStatisticVariables()
	{
		// Immutable copy, so later additions or removals on the context do not show up in the
		// returned collection.
		return ImmutableList.copyOf( context.getMonitorVariables() );
	}

	@Nonnull
	@Override
	public Set<Statistic.Descriptor> getDefaultStatistics()
	{
		// Suggests no default statistics unless a subclass overrides this.
		return ImmutableSet.of();
	}

	public void addSettingsTab( SettingsLayoutContainer container )
	{
		settingsTabs.put( container.getLabel(), container );
	}

	public void addWizardTab( SettingsLayoutContainer container )
	{
		wizardTabs.put( container.getLabel(), container );
	}

	@Nonnull
	@Override
	public Collection<SettingsLayoutContainer> getSettingsTabs()
	{
		return ImmutableList.copyOf( settingsTabs.values() );
	}

	@Nonnull
	@Override
	public Collection<SettingsLayoutContainer> getWizardTabs()
	{
		return ImmutableList.copyOf( wizardTabs.values() );
	}

	@Override
	public void delete()
	{
		// Stored add-on data is deleted first, then the owning server is asked to drop this
		// monitor.
		addonItemSupport.delete();
		context.getServer().deleteMonitor( this );
	}

	@Override
	public String getId()
	{
		return addonItemSupport.getId();
	}

	@Override
	public void setAttribute( String key, String value )
	{
		addonItemSupport.setAttribute( key, value );
	}

	@Override
	public String getAttribute( String key, String defaultValue )
	{
		return addonItemSupport.getAttribute( key, defaultValue );
	}

	@Override
	public void removeAttribute( String key )
	{
		addonItemSupport.removeAttribute( key );
	}

	@Nonnull
	@Override
	public Collection<String> getAttributes()
	{
		return addonItemSupport.getAttributes();
	}

	@Override
	public Property<?> getProperty( String key )
	{
		// Properties live in the add-on support's map, so they are created, renamed and removed
		// through it as well.
		return properties.get( key );
	}

	@Nonnull
	@Override
	@SuppressWarnings( "unchecked" )
	public Collection<Property<?>> getProperties()
	{
		return ImmutableList.copyOf( properties.values() );
	}

	@Override
	public void renameProperty( String from, String to )
	{
		properties.renameProperty( from, to );
	}

	@Override
	public <T> Property<T> createProperty( String key, Class<T> type )
	{
		return properties.createProperty( key, type );
	}

	@Override
	public <T> Property<T> createProperty( String key, Class<T> type, Object initialValue )
	{
		return properties.createProperty( key, type, initialValue );
	}

	@Override
	public <T> Property<T> createProperty( String key, Class<T> type, Object initialValue, boolean readOnly )
	{
		return properties.createProperty( key, type, initialValue, readOnly );
	}

	@Override
	public void deleteProperty( String key )
	{
		properties.remove( key );
	}

	@Override
	public <T extends EventObject> void addEventListener( Class<T> event, EventHandler<? super T> handler )
	{
		eventSupport.addEventListener( event, handler );
	}

	@Override
	public <T extends EventObject> void removeEventListener( Class<T> event, EventHandler<? super T> handler )
	{
		eventSupport.removeEventListener( event, handler );
	}

	@Override
	public void clearEventListeners()
	{
		eventSupport.clearEventListeners();
	}

	@Override
	public void fireEvent( EventObject event )
	{
		eventSupport.fireEvent( event );
	}

	@Nonnull
	@Override
	public CanvasItem getCanvas()
	{
		// The canvas is the project of the server this monitor belongs to.
		return context.getServer().getProject();
	}

}
