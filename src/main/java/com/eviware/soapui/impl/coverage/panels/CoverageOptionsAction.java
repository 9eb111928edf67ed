/*
 * Opens a modal OK/Cancel dialog with two check boxes and two text fields, each filled in from the
 * shared CoverageConfig. The four edited values are written back to that same config object only
 * when the user confirms with OK. Cancelling or closing the dialog leaves the config untouched.
 */
package com.eviware.soapui.impl.coverage.panels;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.eviware.soapui.impl.coverage.CoverageConfig;
import com.eviware.soapui.support.UISupport;

/**
 * Shows the coverage options of a configuration and applies the edited values.
 */
public class CoverageOptionsAction extends AbstractAction
{
    private final CoverageConfig config;

    /**
     * Menus and toolbar buttons built from this action show the label, icon and tooltip set here.
     */
    public CoverageOptionsAction( CoverageConfig config )
    {
        super( "Options" );
        this.config = config;
        putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/preferences.png" ) );
        putValue( Action.SHORT_DESCRIPTION, "Sets coverage options" );
    }

    public void actionPerformed( ActionEvent e )
    {
        JCheckBox emptyValues = new JCheckBox( "Count empty values as covered", config.isEmptyValuesCovered() );
        JCheckBox generatedValues = new JCheckBox( "Count '?' values as covered", config.isGeneratedValuesCovered() );
        JTextField excluded = new JTextField( config.getExcludedTypes(), 40 );
        JTextField multiValues = new JTextField( config.getMultiValues(), 40 );

        // Zero rows with one column makes GridLayout stack the six components vertically, one per
        // row, in the order they are added.
        JPanel panel = new JPanel( new GridLayout( 0, 1 ) );
        panel.add( emptyValues );
        panel.add( generatedValues );
        panel.add( new JLabel( CoverageConfig.EXCLUDED_ELEMENTS ) );
        panel.add( excluded );
        panel.add( new JLabel( CoverageConfig.MULTI_VALUES ) );
        panel.add( multiValues );

        // Any answer other than OK returns before the setters run, including closing the window,
        // so nothing is ever partly applied.
        if( JOptionPane.showConfirmDialog( UISupport.getMainFrame(), panel, "Coverage Options",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE ) != JOptionPane.OK_OPTION )
            return;

        // The text fields are stored exactly as typed, with no trimming or checking here.
        config.setEmptyValuesCovered( emptyValues.isSelected() );
        config.setGeneratedValuesCovered( generatedValues.isSelected() );
        config.setExcludedTypes( excluded.getText() );
        config.setMultiValues( multiValues.getText() );
    }
}
