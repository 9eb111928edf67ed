package com.eviware.soapui.support.walkthrough;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * A small call-out shown below a component, telling about a feature; a click closes it and marks
 * the feature as checked.
 */
public class FeatureSlide
{
	public static void showFeatureForComponent( final WalkthroughFeature feature, Component component )
	{
		if( component == null || !component.isShowing() )
			return;
		final JWindow window = new JWindow( SwingUtilities.getWindowAncestor( component ) );
		JPanel panel = new JPanel( new BorderLayout( 4, 4 ) );
		panel.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createLineBorder( java.awt.Color.GRAY ),
				BorderFactory.createEmptyBorder( 6, 8, 6, 8 ) ) );
		panel.add( new JLabel( "<html><b>" + feature.getTitle() + "</b><br>" + feature.getDescription() + "</html>" ),
				BorderLayout.CENTER );
		panel.addMouseListener( new MouseAdapter()
		{
			@Override
			public void mouseClicked( MouseEvent e )
			{
				feature.setState( FeatureState.CHECKED );
				window.dispose();
			}
		} );
		window.getContentPane().add( panel );
		window.pack();
		java.awt.Point p = component.getLocationOnScreen();
		window.setLocation( p.x, p.y + component.getHeight() + 2 );
		window.setVisible( true );
	}
}
