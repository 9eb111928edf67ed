/*
 * Each constant has a display title and description, and reads and writes its state in user
 * preferences keyed by the constant's name.
 */
package com.eviware.soapui.support.walkthrough;

import java.util.prefs.Preferences;

/**
 * The features the walkthrough guide points out; their state is kept per user.
 */
public enum WalkthroughFeature
{
	TEST_REQUEST_ASSERTIONS( "Assertions", "Add assertions to validate the response of this request." );

	private static final Preferences prefs = Preferences.userNodeForPackage( WalkthroughFeature.class );
	private final String title;
	private final String description;

	WalkthroughFeature( String title, String description )
	{
		this.title = title;
		this.description = description;
	}

	public String getTitle()
	{
		return title;
	}

	public String getDescription()
	{
		return description;
	}

	public FeatureState getState()
	{
		// A feature that was never stored counts as UNCHECKED. The stored text is read back with
		// valueOf, so it must be a FeatureState name.
		return FeatureState.valueOf( prefs.get( name(), FeatureState.UNCHECKED.name() ) );
	}

	public void setState( FeatureState state )
	{
		prefs.put( name(), state.name() );
	}
}
