/*
 * A named group of numeric statistics for one monitor, backed by a single track descriptor. The
 * track is registered with the ExecutionManager on construction and unregistered on release.
 * Values are written through at(...).put(...).write(), which sends one entry tagged with a source
 * to the StatisticsAggregator. Reads go through getStatistic, which builds one Statistic per name
 * and source and caches it. When several entries must be merged into one, the nested Aggregator
 * averages each value and centres the timestamp.
 */
package com.eviware.loadui.pro.impl.monitoring;

import com.eviware.loadui.api.statistics.EntryAggregator;
import com.eviware.loadui.api.statistics.Statistic;
import com.eviware.loadui.api.statistics.StatisticsAggregator;
import com.eviware.loadui.api.statistics.store.Entry;
import com.eviware.loadui.api.statistics.store.ExecutionManager;
import com.eviware.loadui.api.statistics.store.TrackDescriptor;
import com.eviware.loadui.api.traits.Releasable;
import com.eviware.loadui.pro.api.monitoring.Monitor;
import com.eviware.loadui.pro.api.monitoring.MonitorVariable;
import com.eviware.loadui.util.BeanInjector;
import com.eviware.loadui.util.CacheMap;
import com.eviware.loadui.util.statistics.StatisticImpl;
import com.eviware.loadui.util.statistics.StatisticVariableIdentifierImpl;
import com.eviware.loadui.util.statistics.store.EntryImpl;
import com.eviware.loadui.util.statistics.store.TrackDescriptorImpl;
import com.google.common.base.Function;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.annotation.Nonnull;

public class MonitorVariableImpl implements Releasable, MonitorVariable
{
	/**
	 * One stateless aggregator is shared by the track descriptors of all instances.
	 */
	private final static EntryAggregator entryAggregator = new Aggregator();

	private final Monitor owner;
	private final String label;
	private final Set<String> sources;

	private final TrackDescriptor trackDescriptor;
	private final ExecutionManager executionManager;
	private final StatisticsAggregator statisticsAggregator;

	private final CacheMap<String, StatisticImpl<?>> statisticCache = new CacheMap<>();
	private final HashMap<String, String> descriptionsForStatistics = new HashMap<>();

	private String description;

	public MonitorVariableImpl( @Nonnull Monitor owner, @Nonnull String label,
			@Nonnull Map<String, Class<? extends Number>> statistics, @Nonnull Set<String> sources )
	{
		this.owner = Preconditions.checkNotNull( owner );
		this.label = Preconditions.checkNotNull( label );
		this.sources = ImmutableSet.copyOf( Preconditions.checkNotNull( sources ) );
		// The track is identified by the owner's id and this label, so the owner must already have
		// an id when a variable is created.
		trackDescriptor = new TrackDescriptorImpl( new StatisticVariableIdentifierImpl( owner.getId(), label, "" ),
				Preconditions.checkNotNull( statistics ), entryAggregator );

		executionManager = BeanInjector.getBean( ExecutionManager.class );
		executionManager.registerTrackDescriptor( trackDescriptor );
		statisticsAggregator = BeanInjector.getBean( StatisticsAggregator.class );
	}

	@Override
	public String getLabel()
	{
		return label;
	}

	@Override
	public Monitor getStatisticHolder()
	{
		return owner;
	}

	@Override
	public Set<String> getSources()
	{
		return sources;
	}

	@Override
	public Set<String> getStatisticNames()
	{
		return trackDescriptor.getValueNames().keySet();
	}

	@Override
	public Statistic<?> getStatistic( final String statisticName, final String source )
	{
		// Unknown statistic names or sources raise IllegalArgumentException before anything is
		// cached.
		Preconditions.checkArgument( getStatisticNames().contains( statisticName ),
				"%s has no Statistic by the name: %s", this, statisticName );
		Preconditions.checkArgument( getSources().contains( source ), "%s has no source: %s", this, source );
		// The name length prefix keeps keys distinct where plain concatenation would not: name
		// "ab" with source "c" gives "2:abc", while name "a" with source "bc" gives "1:abc".
		return statisticCache.getOrCreate( statisticName.length() + ":" + statisticName + source,
				new Callable<StatisticImpl<?>>()
				{
					@Override
					public StatisticImpl<?> call() throws Exception
					{
						for( Map.Entry<String, Class<? extends Number>> e : trackDescriptor.getValueNames().entrySet() )
						{
							if( statisticName.equals( e.getKey() ) )
							{
								return new StatisticImpl<>( executionManager, trackDescriptor.getId(),
										MonitorVariableImpl.this, statisticName, source, e.getValue() );
							}
						}
						//
						// This will never be a problem, because we make sure we are only looking for an existing
						// statistic.
						//
						throw new NullPointerException();
					}
				} );
	}

	@Override
	public String getDescription()
	{
		return description;
	}

	@Override
	public String getShortDescription()
	{
		// Returns the same text as getDescription, null until setDescription is called.
		return description;
	}

	@Override
	public void setDescription( String description )
	{
		this.description = description;
	}

	@Override
	public void release()
	{
		// Only the track descriptor is unregistered; cached statistics and the descriptions map
		// are left as they are.
		executionManager.unregisterTrackDescriptor( trackDescriptor.getId() );
	}

	@Override
	public EntryBuilder at( String source, long timeStamp )
	{
		return new EntryBuilderImpl( source, timeStamp );
	}

	@Override
	public EntryBuilder at( long timeStamp )
	{
		// Entries written without a source go to "main".
		return new EntryBuilderImpl( "main", timeStamp );
	}

	@Override
	public String toString()
	{
		return MoreObjects.toStringHelper( this ).add( "label", label ).toString();
	}

	/**
	 * Running sum for one value name, kept in the field that matches the declared type; any type
	 * other than Integer, Long or Float is summed as a double.
	 */
	private static class NumberAverage
	{
		Class<? extends Number> type;
		int count = 0;
		long longSum = 0;
		int intSum = 0;
		float floatSum = 0;
		double doubleSum = 0;

		public NumberAverage( Class<? extends Number> type )
		{
			this.type = type;
		}

		public void add( Number number )
		{
			count++;

			if( type == Integer.class )
			{
				intSum += number.intValue();
			}
			else if( type == Long.class )
			{
				longSum += number.longValue();
			}
			else if( type == Float.class )
			{
				floatSum += number.floatValue();
			}
			else
			{
				doubleSum += number.doubleValue();
			}
		}

		public Number getValue()
		{
			if( type == Integer.class )
			{
				// Integer and Long averages use integer division, so the values 3 and 4 average to
				// 7 / 2 = 3. A count of zero does not arise from Aggregator, since add follows
				// construction at once.
				return intSum / count;
			}
			else if( type == Long.class )
			{
				return longSum / count;
			}
			else if( type == Float.class )
			{
				return floatSum / count;
			}
			else
			{
				return doubleSum / count;
			}
		}
	}

	private static class Aggregator implements EntryAggregator
	{
		@Override
		public Entry aggregate( Set<Entry> entries, boolean monotonic )
		{
			// No entries give null, and a single entry is passed through untouched without being
			// averaged.
			if( Iterables.isEmpty( entries ) )
			{
				return null;
			}
			else if( entries.size() == 1 )
			{
				return Iterables.getOnlyElement( entries );
			}
			else
			{
				HashMap<String, NumberAverage> averages = Maps.newHashMap();
				long minTimestamp = Long.MAX_VALUE;
				long maxTimestamp = Long.MIN_VALUE;
				for( Entry e : entries )
				{
					minTimestamp = Math.min( minTimestamp, e.getTimestamp() );
					maxTimestamp = Math.max( maxTimestamp, e.getTimestamp() );
					for( String name : e.getNames() )
					{
						Number value = e.getValue( name );
						if( !averages.containsKey( name ) )
						{
							// The sum type for a name comes from the runtime class of the first
							// value seen for it; values written by EntryBuilderImpl are Long or
							// Double.
							averages.put( name, new NumberAverage( value.getClass() ) );
						}
						averages.get( name ).add( value );
					}
				}

				// The merged timestamp is the midpoint of the range: entries at 1000 and 3000 give
				// 2000. Maps.transformValues returns a view, so each average is computed when the
				// entry's value is read.
				return new EntryImpl( ( minTimestamp + maxTimestamp ) / 2, Maps.transformValues( averages,
						new Function<NumberAverage, Number>()
						{
							@Override
							public Number apply( NumberAverage input )
							{
								return input.getValue();
							}
						} ) );
			}
		}
	}

	private final class EntryBuilderImpl implements EntryBuilder
	{
		private final ImmutableMap.Builder<String, Number> mapBuilder = ImmutableMap.builder();
		private final String source;
		private final long timeStamp;

		private EntryBuilderImpl( @Nonnull String source, long timeStamp )
		{
			this.source = source;
			this.timeStamp = timeStamp;
		}

		@Override
		public EntryBuilder put( String statisticName, Number value )
		{
			Class<? extends Number> valueType = trackDescriptor.getValueNames().get( statisticName );
			if( valueType != null )
			{
				// Integer and Long statistics are stored as Long and all others as Double, so 2.7
				// put into an Integer statistic is stored as 2.
				if( Long.class.isAssignableFrom( valueType ) || Integer.class.isAssignableFrom( valueType ) )
				{
					mapBuilder.put( statisticName, value.longValue() );
				}
				else
				{
					mapBuilder.put( statisticName, value.doubleValue() );
				}
			}
			else
			{
				// Names not declared when the variable was created are rejected rather than
				// ignored.
				throw new IllegalArgumentException( "No such statistic: " + statisticName + " in MonitorVariable: "
						+ label );
			}
			return this;
		}

		@Override
		public void write()
		{
			// The map is built here; putting the same statistic twice into one builder makes build
			// throw IllegalArgumentException.
			statisticsAggregator.addEntry( trackDescriptor.getId(), new EntryImpl( timeStamp, mapBuilder.build() ),
					source );
		}

		@Override
		public long getTimestamp()
		{
			return timeStamp;
		}
	}

	@Override
	public String getDescriptionForStatistic( String statisticName )
	{
		return descriptionsForStatistics.get( statisticName );
	}

	@Override
	public Iterable<TrackDescriptor> getTrackDescriptors()
	{
		// Each variable has exactly one track, so the list always holds one element.
		return Arrays.asList( trackDescriptor );
	}

	@Override
	public void setDescriptionForStatistic( String statisticName, String description )
	{
		descriptionsForStatistics.put( statisticName, description );
	}

}
