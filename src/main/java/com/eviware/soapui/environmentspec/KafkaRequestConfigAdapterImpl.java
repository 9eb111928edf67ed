/*
 * Adapts a MessageDrivenMessageConfig to the generic request config adapter by mapping its
 * environment spec and that spec's entry list onto the abstract accessors. The spec is created,
 * read and unset directly on the message config. Each entry operation first fetches the current
 * spec through getEnvironmentSpec.
 */
package com.eviware.soapui.environmentspec;

import com.eviware.soapui.config.MessageDrivenMessageConfig;
import com.eviware.soapui.config.RequestEnvironmentSpecConfig;
import com.eviware.soapui.config.RequestEnvironmentSpecEntryConfig;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class KafkaRequestConfigAdapterImpl extends AbstractRequestConfigAdapterImpl<MessageDrivenMessageConfig, RequestEnvironmentSpecConfig, RequestEnvironmentSpecEntryConfig> implements
		RestRequestConfigAdapter
{
	public KafkaRequestConfigAdapterImpl( MessageDrivenMessageConfig config )
	{
		super( config );
	}

	@Nullable
	@Override
	protected RequestEnvironmentSpecConfig getEnvironmentSpec()
	{
		return getConfig().getEnvironmentSpec();
	}

	@Nonnull
	@Override
	protected RequestEnvironmentSpecConfig addNewEnvironmentSpec()
	{
		return getConfig().addNewEnvironmentSpec();
	}

	@Override
	protected void removeEnvironmentSpec()
	{
		getConfig().unsetEnvironmentSpec();
	}

	@Nonnull
	@Override
	protected List<RequestEnvironmentSpecEntryConfig> getEntryList()
	{
		// Entries are read from whatever spec the config holds at call time, so no cached spec can
		// go stale.
		RequestEnvironmentSpecConfig specConfig = getEnvironmentSpec();
		return specConfig.getEntryList();
	}

	@Nonnull
	@Override
	protected RequestEnvironmentSpecEntryConfig addNewEntry()
	{
		RequestEnvironmentSpecConfig specConfig = getEnvironmentSpec();
		return specConfig.addNewEntry();
	}

	@Override
	protected void removeEntry( int entryIdx )
	{
		// A missing spec or an index outside 0..size-1 is ignored: with three entries,
		// removeEntry(3) and removeEntry(-1) change nothing.
		RequestEnvironmentSpecConfig specConfig = getEnvironmentSpec();
		if( specConfig == null )
		{
			return;
		}

		if( entryIdx >= 0 && entryIdx < specConfig.sizeOfEntryArray() )
		{
			specConfig.removeEntry( entryIdx );
		}
	}
}
