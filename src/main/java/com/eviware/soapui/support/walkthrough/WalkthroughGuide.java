/*
 * Builds a modeless dialog on the main frame with one check box per feature in a single column.
 * Each box starts from the feature's stored state, and toggling a box writes the new state
 * straight back.
 */
package com.eviware.soapui.support.walkthrough;

import com.eviware.soapui.support.UISupport;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The guide checklist: one box per walkthrough feature, checked once the user has been through it.
 */
public class WalkthroughGuide extends JDialog
{
	public WalkthroughGuide()
	{
		super( UISupport.getMainFrame(), "Guide", ModalityType.MODELESS );
		JPanel panel = new JPanel( new GridLayout( 0, 1, 4, 4 ) );
		panel.setBorder( BorderFactory.createEmptyBorder( 8, 8, 8, 8 ) );
		for( WalkthroughFeature feature : WalkthroughFeature.values() )
		{
			JCheckBox box = new JCheckBox( feature.getTitle(), feature.getState() == FeatureState.CHECKED );
			box.setToolTipText( feature.getDescription() );
			// The listener reads the box after the toggle, so unchecking a box also resets its
			// feature to UNCHECKED.
			box.addActionListener( e -> feature.setState( box.isSelected() ? FeatureState.CHECKED : FeatureState.UNCHECKED ) );
			panel.add( box );
		}
		getContentPane().add( panel );
		pack();
		setLocationRelativeTo( getOwner() );
	}

	public static WalkthroughGuide showGuide()
	{
		WalkthroughGuide guide = new WalkthroughGuide();
		guide.setVisible( true );
		return guide;
	}
}
