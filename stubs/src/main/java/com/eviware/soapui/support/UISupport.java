// Stand-in for the host framework's UI support helper: written from this project's callers.
package com.eviware.soapui.support;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.readydialog.support.AddMessageDrivenOperationDialog;
import com.eviware.x.dialogs.XDialogs;
import com.eviware.x.dialogs.XFileDialogs;
import com.eviware.x.impl.swing.SwingDialogs;
import com.eviware.x.impl.swing.SwingFileDialogs;
import com.welvitro.ready.license.protection.LicensedModule;
import org.apache.log4j.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static UI helpers: message and question dialogs (logged instead when there is no screen or the
 * program runs from the command line), icons, toolbars, splits and small layout helpers.
 */
public class UISupport
{
    private static final Logger log = Logger.getLogger( UISupport.class );
    private static final Map<String, ImageIcon> iconCache = new HashMap<String, ImageIcon>();

    public static final ImageIcon TOOL_ICON = createImageIcon( "/applications-system.png" );
    public static final ImageIcon OPTIONS_ICON = createImageIcon( "/preferences-system.png" );
    public static final Color MAC_BACKGROUND_COLOR = new Color( 229, 229, 229 );
    public static final String HELP_BASE_URL = "http://www.product.example/userguide";

    private static JFrame mainFrame;
    private static XDialogs dialogs;
    private static XFileDialogs fileDialogs;
    private static LicensedModule legacyActiveModuleType;

    public static boolean isHeadless()
    {
        return SoapUI.isCommandLine() || GraphicsEnvironment.isHeadless();
    }

    public static boolean isMac()
    {
        return System.getProperty( "os.name" ).toLowerCase().startsWith( "mac" );
    }

    public static boolean isWindows()
    {
        return System.getProperty( "os.name" ).toLowerCase().startsWith( "windows" );
    }

    public static JFrame getMainFrame()
    {
        return mainFrame;
    }

    public static void setMainFrame( JFrame frame )
    {
        mainFrame = frame;
    }

    public static Frame getParentFrame( Component component )
    {
        Window window = component == null ? null : SwingUtilities.getWindowAncestor( component );
        return window instanceof Frame ? ( Frame )window : mainFrame;
    }

    public static XDialogs getDialogs()
    {
        if( dialogs == null )
            dialogs = new SwingDialogs( mainFrame );
        return dialogs;
    }

    public static void setDialogs( XDialogs xDialogs )
    {
        dialogs = xDialogs;
    }

    public static XFileDialogs getFileDialogs()
    {
        if( fileDialogs == null )
            fileDialogs = new SwingFileDialogs( mainFrame );
        return fileDialogs;
    }

    public static LicensedModule getLegacyActiveModuleType()
    {
        return legacyActiveModuleType;
    }

    // messages and questions

    public static void showErrorMessage( String message )
    {
        if( isHeadless() )
            log.error( message );
        else
            getDialogs().showErrorMessage( message );
    }

    public static void showErrorMessage( Throwable e )
    {
        SoapUI.logError( e );
        showErrorMessage( e.getMessage() == null ? e.toString() : e.getMessage() );
    }

    public static void showErrorMessage( String message, String title )
    {
        showErrorMessage( message );
    }

    public static void showInvalidDefinitionExceptionMessage( Exception e )
    {
        showErrorMessage( e );
    }

    public static void showWarnMessage( String message )
    {
        if( isHeadless() )
            log.warn( message );
        else
            getDialogs().showInfoMessage( message, "Warning" );
    }

    public static void showInfoMessage( String message )
    {
        showInfoMessage( message, "Information" );
    }

    public static void showInfoMessage( String message, String title )
    {
        if( isHeadless() )
            log.info( title + ": " + message );
        else
            getDialogs().showInfoMessage( message, title );
    }

    public static void showExtendedInfo( String title, String description, String message, Dimension size )
    {
        if( isHeadless() )
            log.info( title + ": " + message );
        else
            getDialogs().showExtendedInfo( title, description, message, size );
    }

    public static boolean confirmExtendedInfo( String title, String description, String message, Dimension size )
    {
        return !isHeadless() && getDialogs().confirmExtendedInfo( title, description, message, size );
    }

    public static boolean confirm( String question, String title )
    {
        return !isHeadless() && getDialogs().confirm( question, title );
    }

    public static boolean confirm( String question, String title, Component parent )
    {
        return !isHeadless() && getDialogs().confirm( question, title, parent );
    }

    public static Boolean confirmOrCancel( String question, String title )
    {
        return isHeadless() ? null : getDialogs().confirmOrCancel( question, title );
    }

    public static String prompt( String question, String title, String value )
    {
        return isHeadless() ? null : getDialogs().prompt( question, title, value );
    }

    public static String prompt( String question, String title )
    {
        return prompt( question, title, ( String )null );
    }

    public static Object prompt( String question, String title, Object[] objects )
    {
        return isHeadless() ? null : getDialogs().prompt( question, title, objects );
    }

    public static Object prompt( String question, String title, Object[] objects, String value )
    {
        return isHeadless() ? null : getDialogs().prompt( question, title, objects, value );
    }

    public static String selectXPath( String title, String info, String xml, String xpath )
    {
        return isHeadless() ? null : getDialogs().selectXPath( title, info, xml, xpath );
    }

    public static void invokeAndWaitIfNotInEDT( Runnable runnable )
    {
        if( SwingUtilities.isEventDispatchThread() )
        {
            runnable.run();
            return;
        }
        try
        {
            SwingUtilities.invokeAndWait( runnable );
        }
        catch( Exception e )
        {
            SoapUI.logError( e );
        }
    }

    // desktop and navigator

    public static DesktopPanel showDesktopPanel( ModelItem modelItem )
    {
        return SoapUI.getDesktop() == null ? null : SoapUI.getDesktop().showDesktopPanel( modelItem );
    }

    public static DesktopPanel showDesktopPanel( DesktopPanel panel )
    {
        return SoapUI.getDesktop() == null ? null : SoapUI.getDesktop().showDesktopPanel( panel );
    }

    public static void select( ModelItem modelItem )
    {
        if( SoapUI.getNavigator() != null )
            SoapUI.getNavigator().selectModelItem( modelItem );
    }

    public static DesktopPanel selectAndShow( ModelItem modelItem )
    {
        select( modelItem );
        return showDesktopPanel( modelItem );
    }

    /** The module type is not used by this desktop: the item is selected and shown. */
    public static DesktopPanel selectAndShow( ModelItem modelItem, String moduleType )
    {
        return selectAndShow( modelItem );
    }

    public static AddMessageDrivenOperationDialog createAddMessageDrivenOperationDialog( String title,
            String description, ModelItem project, Operation operation )
    {
        return new AddMessageDrivenOperationDialog( title, description, project, operation );
    }

    public static JXToolBar getMainToolBar()
    {
        return SoapUI.getToolBar();
    }

    // dialogs and cursors

    public static void showDialog( Window dialog )
    {
        centerDialog( dialog );
        dialog.setVisible( true );
    }

    public static void centerDialog( Window dialog )
    {
        Window owner = dialog.getOwner();
        dialog.setLocationRelativeTo( owner != null && owner.isShowing() ? owner : null );
    }

    public static void initDialogActions( final JDialog dialog, Action helpAction, JButton defaultButton )
    {
        dialog.getRootPane().registerKeyboardAction( new AbstractAction()
        {
            public void actionPerformed( ActionEvent e )
            {
                dialog.setVisible( false );
            }
        }, KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW );
        if( helpAction != null )
            dialog.getRootPane().registerKeyboardAction( helpAction, KeyStroke.getKeyStroke( KeyEvent.VK_F1, 0 ),
                    JComponent.WHEN_IN_FOCUSED_WINDOW );
        if( defaultButton != null )
            dialog.getRootPane().setDefaultButton( defaultButton );
    }

    public static void setHourglassCursor()
    {
        if( mainFrame != null )
            mainFrame.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
    }

    public static void resetCursor()
    {
        if( mainFrame != null )
            mainFrame.setCursor( Cursor.getDefaultCursor() );
    }

    public static List<Image> getFrameIcons()
    {
        List<Image> icons = new ArrayList<Image>();
        ImageIcon icon = createImageIcon( SoapUI.FRAME_ICON );
        if( icon != null )
            icons.add( icon.getImage() );
        return icons;
    }

    public static KeyStroke getKeyStroke( String keyStroke )
    {
        String menu = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx() == KeyEvent.META_DOWN_MASK ? "meta" : "ctrl";
        return KeyStroke.getKeyStroke( keyStroke.replace( "menu", menu ) );
    }

    // icons

    /** Loads an icon from the class path; a missing one gives an empty icon carrying the path. */
    public static synchronized ImageIcon createImageIcon( String path )
    {
        ImageIcon icon = iconCache.get( path );
        if( icon == null )
        {
            URL url = path == null ? null : UISupport.class.getResource( path.startsWith( "/" ) ? path : "/" + path );
            icon = url == null || path.endsWith( ".svg" ) ? new ImageIcon( new BufferedImage( 16, 16,
                    BufferedImage.TYPE_INT_ARGB ) ) : new ImageIcon( url );
            icon.setDescription( path );
            iconCache.put( path, icon );
        }
        return icon;
    }

    public static ImageIcon createCurrentModeIcon( String path )
    {
        return createImageIcon( path );
    }

    /** The same icon, lightened, for a selected entry. */
    public static ImageIcon loadSelectedIcon( ImageIcon icon )
    {
        if( icon == null )
            return null;
        BufferedImage image = new BufferedImage( Math.max( 1, icon.getIconWidth() ), Math.max( 1,
                icon.getIconHeight() ), BufferedImage.TYPE_INT_ARGB );
        icon.paintIcon( null, image.getGraphics(), 0, 0 );
        for( int x = 0; x < image.getWidth(); x++ )
            for( int y = 0; y < image.getHeight(); y++ )
            {
                int argb = image.getRGB( x, y );
                Color c = new Color( argb, true );
                image.setRGB( x, y, new Color( c.brighter().getRed(), c.brighter().getGreen(), c.brighter().getBlue(),
                        c.getAlpha() ).getRGB() );
            }
        return new ImageIcon( image, icon.getDescription() );
    }

    public static String getIconPath( javax.swing.Icon icon )
    {
        return icon instanceof ImageIcon ? ( ( ImageIcon )icon ).getDescription() : null;
    }

    public static URL findSplash( String name )
    {
        URL url = UISupport.class.getResource( "/com/eviware/soapui/resources/images/" + name );
        return url == null ? UISupport.class.getResource( "/" + name ) : url;
    }

    public static Font getEditorFont()
    {
        return new Font( Font.MONOSPACED, Font.PLAIN, 12 );
    }

    // components

    public static JXToolBar createToolbar()
    {
        JXToolBar toolbar = new JXToolBar();
        toolbar.setRollover( true );
        toolbar.putClientProperty( "JToolBar.isRollover", Boolean.TRUE );
        toolbar.setBorder( BorderFactory.createEmptyBorder( 3, 0, 3, 0 ) );
        return toolbar;
    }

    public static JXToolBar createSmallToolbar()
    {
        JXToolBar toolbar = createToolbar();
        toolbar.setBorder( BorderFactory.createEmptyBorder( 1, 0, 1, 0 ) );
        return toolbar;
    }

    public static JButton createToolbarButton( Action action )
    {
        JButton button = new JButton( action );
        if( action.getValue( Action.SMALL_ICON ) != null )
            button.setText( null );
        if( button.getToolTipText() == null && action.getValue( Action.NAME ) != null )
            button.setToolTipText( String.valueOf( action.getValue( Action.NAME ) ) );
        button.setFocusable( false );
        return button;
    }

    public static JButton createToolbarButton( Action action, boolean enabled )
    {
        JButton button = createToolbarButton( action );
        button.setEnabled( enabled );
        return button;
    }

    public static JButton createToolbarButton( ImageIcon icon )
    {
        JButton button = new JButton( icon );
        button.setFocusable( false );
        return button;
    }

    public static JButton createFormButton( Action action )
    {
        return new JButton( action );
    }

    public static JSplitPane createHorizontalSplit()
    {
        return createHorizontalSplit( null, null );
    }

    public static JSplitPane createHorizontalSplit( Component left, Component right )
    {
        JSplitPane split = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, left, right );
        split.setOneTouchExpandable( true );
        split.setDividerSize( 6 );
        split.setResizeWeight( 0.5 );
        return split;
    }

    public static JSplitPane createVerticalSplit()
    {
        return createVerticalSplit( null, null );
    }

    public static JSplitPane createVerticalSplit( Component top, Component bottom )
    {
        JSplitPane split = new JSplitPane( JSplitPane.VERTICAL_SPLIT, top, bottom );
        split.setOneTouchExpandable( true );
        split.setDividerSize( 6 );
        split.setResizeWeight( 0.5 );
        return split;
    }

    public static JPanel createTabPanel( JTabbedPane tabs, boolean addBorder )
    {
        JPanel panel = new JPanel( new BorderLayout() );
        panel.add( tabs, BorderLayout.CENTER );
        if( addBorder )
            panel.setBorder( BorderFactory.createEmptyBorder( 3, 3, 3, 3 ) );
        return panel;
    }

    public static JComponent addTitledBorder( JComponent component, String title )
    {
        component.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createTitledBorder( title ),
                component.getBorder() ) );
        return component;
    }

    public static PreviewCorner addPreviewCorner( JScrollPane scrollPane, boolean forceScrollbars )
    {
        return ProUISupport.addPreviewCorner( scrollPane, forceScrollbars );
    }

    public static JPanel buildDescription( String title, String description, ImageIcon icon )
    {
        JPanel panel = new JPanel( new BorderLayout() );
        JLabel titleLabel = new JLabel( "<html><b>" + title + "</b></html>" );
        panel.add( titleLabel, BorderLayout.NORTH );
        if( description != null )
        {
            JTextArea text = new JTextArea( description );
            text.setEditable( false );
            text.setLineWrap( true );
            text.setWrapStyleWord( true );
            text.setOpaque( false );
            panel.add( text, BorderLayout.CENTER );
        }
        if( icon != null )
            panel.add( new JLabel( icon ), BorderLayout.EAST );
        panel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
        return panel;
    }

    public static JPanel buildDescription( String title, String description, ImageIcon icon, String helpUrl )
    {
        JPanel panel = buildDescription( title, description, icon );
        if( helpUrl != null )
            panel.add( createLabelExternalLink( helpUrl, "Learn more" ), BorderLayout.SOUTH );
        return panel;
    }

    public static JPanel buildPanelWithToolbar( JComponent top, JComponent content )
    {
        JPanel panel = new JPanel( new BorderLayout() );
        panel.add( top, BorderLayout.NORTH );
        panel.add( content, BorderLayout.CENTER );
        return panel;
    }

    public static JPanel wrapInEmptyPanel( JComponent component, Border border )
    {
        JPanel panel = new JPanel( new BorderLayout() );
        panel.add( component, BorderLayout.CENTER );
        panel.setBorder( border );
        return panel;
    }

    public static JPanel createPanelWithLearnAboutLink( Component component, Component link )
    {
        JPanel panel = new JPanel( new BorderLayout() );
        panel.add( component, BorderLayout.CENTER );
        panel.add( link, BorderLayout.SOUTH );
        return panel;
    }

    /** A link to a page of the help; relative paths are taken from the help base URL. */
    public static JLabel createLabelLink( String url, String text )
    {
        return createLabelExternalLink( url.startsWith( "/" ) ? HELP_BASE_URL + url : url, text );
    }

    public static JLabel createLabelExternalLink( final String url, String text )
    {
        JLabel label = new JLabel( "<html><a href=\"" + url + "\">" + text + "</a></html>" );
        label.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
        label.setToolTipText( url );
        label.addMouseListener( new MouseAdapter()
        {
            public void mouseClicked( MouseEvent e )
            {
                try
                {
                    Desktop.getDesktop().browse( new URI( url ) );
                }
                catch( Exception ex )
                {
                    showErrorMessage( "Failed to open [" + url + "]: " + ex );
                }
            }
        } );
        return label;
    }

    public static void addTooltipListener( final JComboBox<?> comboBox, final String defaultTooltip )
    {
        comboBox.addItemListener( e -> {
            Object item = comboBox.getSelectedItem();
            comboBox.setToolTipText( item == null ? defaultTooltip : String.valueOf( item ) );
        } );
    }

    public static <T extends JComponent> T setFixedSize( T component, int width, int height )
    {
        Dimension size = new Dimension( width, height );
        component.setPreferredSize( size );
        component.setMinimumSize( size );
        component.setMaximumSize( size );
        return component;
    }

    public static void setPreferredHeight( JComponent component, int height )
    {
        component.setPreferredSize( new Dimension( component.getPreferredSize().width, height ) );
    }

    public static void setFocusLineBorder( JComponent component )
    {
        component.setBorder( BorderFactory.createLineBorder( Color.GRAY ) );
    }

    public static void stopCellEditing( JTable table )
    {
        if( table != null && table.getCellEditor() != null )
            table.getCellEditor().stopCellEditing();
    }

    public static boolean isComponentChild( Component component, Component parent )
    {
        for( Component c = component; c != null; c = c.getParent() )
            if( c == parent )
                return true;
        return false;
    }
}
