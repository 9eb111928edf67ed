// Stand-in for the host framework's empty-state panel: shows a prompt (text plus a form or an action
// button) until there is content, then the content. Written from this project's callers.
package com.eviware.soapui.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.eviware.soapui.support.Tools;

public class CallToActionPanelHelper
{
    private static final String PROMPT = "prompt";
    private static final String CONTENT = "content";
    private final JPanel panel = new JPanel( new CardLayout() );
    private final JPanel prompt = new JPanel();

    public CallToActionPanelHelper( String text, Component form, Component content )
    {
        prompt.setLayout( new BoxLayout( prompt, BoxLayout.Y_AXIS ) );
        prompt.add( new JLabel( text ) );
        prompt.add( form );
        init( content );
    }

    public CallToActionPanelHelper( String text, Action action, String buttonText, Component content )
    {
        prompt.setLayout( new BoxLayout( prompt, BoxLayout.Y_AXIS ) );
        prompt.add( new JLabel( text ) );
        JButton button = new JButton( action );
        button.setText( buttonText );
        JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
        buttonPanel.add( button );
        prompt.add( buttonPanel );
        init( content );
    }

    private void init( Component content )
    {
        JPanel promptWrapper = new JPanel( new BorderLayout() );
        promptWrapper.add( prompt, BorderLayout.NORTH );
        panel.add( promptWrapper, PROMPT );
        panel.add( content, CONTENT );
        showContentPanel( false );
    }

    /**
     * Adds a link opening the online help page of the given path.
     */
    public void addHelpLink( final String helpPath, String text )
    {
        JButton link = new JButton( text );
        link.setBorderPainted( false );
        link.setContentAreaFilled( false );
        link.addActionListener( e -> Tools.openURL( "http://www.product.example/docs" + helpPath ) );
        prompt.add( link );
    }

    public void showContentPanel( boolean showContent )
    {
        ( ( CardLayout )panel.getLayout() ).show( panel, showContent ? CONTENT : PROMPT );
    }

    public JComponent getComponent()
    {
        return panel;
    }
}
