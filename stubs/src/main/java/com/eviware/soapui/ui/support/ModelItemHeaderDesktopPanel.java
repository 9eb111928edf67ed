// Stand-in for the host framework's model-item panel with a header, a toolbar and a view area:
// written from this project's callers.
package com.eviware.soapui.ui.support;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.readydialog.support.EditorType;

import net.miginfocom.swing.MigLayout;

public abstract class ModelItemHeaderDesktopPanel<T extends ModelItem> extends ModelItemDesktopPanel<T>
{
    protected static final Color TEST_STEP_TOOLBAR_BACKGROUND_COLOR = new Color( 0xF4F6F8 );

    private JLabel titleLabel;

    public ModelItemHeaderDesktopPanel( T modelItem )
    {
        super( modelItem );
    }

    /**
     * Lays out header, toolbar and view container; called by subclasses once their fields are set.
     */
    protected void buildDesktopPanelUI()
    {
        removeAll();
        setLayout( desktopPanelLayout() );
        add( buildHeaderPanel(), "wrap" );
        Component toolbar = buildToolbar();
        if( toolbar != null )
            add( toolbar, "wrap" );
        Component view = buildViewContainer();
        if( view != null )
            add( view, "grow" );
        revalidate();
    }

    protected MigLayout desktopPanelLayout()
    {
        return new MigLayout( "fill, ins 0, gap 0, wrap 1", "[grow, fill]", "0[]0[]0[grow, fill]0" );
    }

    private JPanel buildHeaderPanel()
    {
        JPanel header = new JPanel( new MigLayout( "ins 0", "[grow, fill]" ) );
        header.setBorder( createHeaderPanelBorder() );
        header.add( buildHeaderToolbar(), "wrap" );
        JPanel second = buildSecondHeaderPanel();
        if( second != null )
            header.add( second );
        return header;
    }

    protected JPanel buildHeaderToolbar()
    {
        JPanel panel = new JPanel( new MigLayout( "ins 4", "[grow, fill][][][]" ) );
        titleLabel = new JLabel( getModelItem().getName() );
        titleLabel.setFont( titleLabel.getFont().deriveFont( Font.BOLD ) );
        panel.add( titleLabel, "cell 0 0" );
        return panel;
    }

    protected JPanel buildSecondHeaderPanel()
    {
        return null;
    }

    protected Border createHeaderPanelBorder()
    {
        return BorderFactory.createEmptyBorder( 4, 4, 4, 4 );
    }

    protected Border createLeftMatteBorder()
    {
        return BorderFactory.createMatteBorder( 0, 1, 0, 0, getBackground().darker() );
    }

    protected String getModelItemSimpleName()
    {
        return getModelItem().getClass().getSimpleName();
    }

    // true while the panel is shown on the desktop
    protected boolean isDesktopPanelVisible()
    {
        return isShowing();
    }

    protected EditorType getEditorType()
    {
        return EditorType.TestStep;
    }

    @Override
    public void propertyChange( java.beans.PropertyChangeEvent evt )
    {
        super.propertyChange( evt );
        if( titleLabel != null && ModelItem.NAME_PROPERTY.equals( evt.getPropertyName() ) )
            titleLabel.setText( getModelItem().getName() );
    }

    protected abstract Component buildToolbar();

    protected abstract Component buildViewContainer();
}
