// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import com.eviware.soapui.support.UISupport;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

/** A panel with a title toolbar whose toggle button shows or hides the content. */
public class JCollapsiblePanel extends JPanel
{
    private final JXToolBar toolbar = UISupport.createSmallToolbar();
    private final JLabel titleLabel = new JLabel();
    private JComponent contentPanel;
    private boolean expanded = true;
    private final AbstractAction toggleAction = new AbstractAction( "-" )
    {
        public void actionPerformed( ActionEvent e )
        {
            setExpanded( !expanded );
        }
    };

    public JCollapsiblePanel( JComponent contentPanel, String title )
    {
        super( new BorderLayout() );
        toolbar.addFixed( UISupport.createToolbarButton( toggleAction ) );
        toolbar.addRelatedGap();
        toolbar.addFixed( titleLabel );
        toolbar.addGlue();
        setTitle( title );
        add( toolbar, BorderLayout.NORTH );
        setContentPanel( contentPanel );
    }

    public JXToolBar getToolbar()
    {
        return toolbar;
    }

    protected JLabel getTitleLabel()
    {
        return titleLabel;
    }

    public String getTitle()
    {
        return titleLabel.getText();
    }

    public void setTitle( String title )
    {
        titleLabel.setText( title );
    }

    public void setContentPanel( JComponent panel )
    {
        if( contentPanel != null )
            remove( contentPanel );
        contentPanel = panel;
        add( panel, BorderLayout.CENTER );
        panel.setVisible( expanded );
        revalidate();
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    public void setExpanded( boolean expanded )
    {
        this.expanded = expanded;
        toggleAction.putValue( AbstractAction.NAME, expanded ? "-" : "+" );
        contentPanel.setVisible( expanded );
        revalidate();
        repaint();
    }
}
