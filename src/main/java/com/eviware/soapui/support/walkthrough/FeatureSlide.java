/*
 * Shows a borderless, modeless pop-up owned by the component's window, holding a feature's title
 * and description, just below that component. A click on the pop-up stores the feature as checked
 * and disposes it.
 */
package com.eviware.soapui.support.walkthrough;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A small modeless call-out shown below a component, telling about a feature; a click closes it
 * and marks the feature as checked.
 */
public class FeatureSlide extends JDialog
{
	private final WalkthroughFeature feature;

	public FeatureSlide( WalkthroughFeature feature, Component component )
	{
		super( SwingUtilities.getWindowAncestor( component ), ModalityType.MODELESS );
		this.feature = feature;
		setUndecorated( true );
		JPanel panel = new JPanel( new BorderLayout( 4, 4 ) );
		panel.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createLineBorder( Color.GRAY ),
				BorderFactory.createEmptyBorder( 6, 8, 6, 8 ) ) );
		// The HTML makes the label show the title in bold, with the description on the line below.
		panel.add( new JLabel( "<html><b>" + feature.getTitle() + "</b><br>" + feature.getDescription() + "</html>" ),
				BorderLayout.CENTER );
		panel.addMouseListener( new MouseAdapter()
		{
			@Override
			public void mouseClicked( MouseEvent e )
			{
				close();
			}
		} );
		getContentPane().add( panel );
		pack();
		Point p = component.getLocationOnScreen();
		// The position is taken from the component's screen location. For a component at y=100
		// with height 20, the slide is placed at y=122.
		setLocation( p.x, p.y + component.getHeight() + 2 );
	}

	public void close()
	{
		feature.setState( FeatureState.CHECKED );
		dispose();
	}

	public static void showFeatureForComponent( WalkthroughFeature feature, Component component )
	{
		// getLocationOnScreen needs a showing component, so a null or hidden one shows nothing and
		// leaves the state unchanged.
		if( component == null || !component.isShowing() )
			return;
		new FeatureSlide( feature, component ).setVisible( true );
	}
}
