// Stand-in for the host framework's action registry and action lists: written from this project's callers.
package com.eviware.soapui.support.action;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.action.support.DefaultActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.ReadyApiServiceLocator;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds actions and action groups by id. An actions file lists
 * &lt;action id="" class=""/&gt; and &lt;actionGroup id="" class="" name="" description=""&gt; elements
 * (with or without a namespace prefix), the groups holding &lt;actionMapping actionId="" name=""
 * description="" keyStroke="" iconPath="" isDefault="" param=""/&gt; entries and &lt;separator/&gt;s
 * (mappings of the SeperatorAction). An action added under the id of another takes its place in the
 * mappings of that id.
 */
public class SoapUIActionRegistry
{
    private static final Logger log = Logger.getLogger( SoapUIActionRegistry.class );
    private final Map<String, SoapUIAction<?>> actions = new HashMap<String, SoapUIAction<?>>();
    private final Map<String, SoapUIActionGroup<?>> actionGroups = new HashMap<String, SoapUIActionGroup<?>>();
    private final List<DefaultActionMapping<?>> mappings = new ArrayList<DefaultActionMapping<?>>();

    public SoapUIActionRegistry( InputStream config )
    {
        addAction( SeperatorAction.SOAPUI_ACTION_ID, new SeperatorAction() );
        if( config != null )
            addConfig( config, SoapUIActionRegistry.class.getClassLoader() );
    }

    @SuppressWarnings( { "unchecked", "rawtypes" } )
    public void addAction( String id, SoapUIAction<?> action )
    {
        SoapUIAction<?> old = actions.put( id, action );
        if( old != null )
            for( DefaultActionMapping mapping : mappings )
                if( mapping.getAction() == old )
                    mapping.setAction( action );
    }

    public void removeAction( String id )
    {
        actions.remove( id );
    }

    @SuppressWarnings( "unchecked" )
    public <T extends ModelItem> SoapUIAction<T> getAction( String id )
    {
        return ( SoapUIAction<T> )actions.get( id );
    }

    public void addActionGroup( SoapUIActionGroup<?> group )
    {
        actionGroups.put( group.getId(), group );
    }

    @SuppressWarnings( "rawtypes" )
    public SoapUIActionGroup getActionGroup( String id )
    {
        return actionGroups.get( id );
    }

    private static boolean hasNoArgConstructor( Class<?> cls )
    {
        for( java.lang.reflect.Constructor<?> constructor : cls.getDeclaredConstructors() )
            if( constructor.getParameterCount() == 0 )
                return true;
        return false;
    }

    @SuppressWarnings( { "unchecked", "rawtypes" } )
    public void addConfig( InputStream config, ClassLoader classLoader )
    {
        if( config == null )
            return;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware( true );
            Element root = factory.newDocumentBuilder().parse( config ).getDocumentElement();
            NodeList list = root.getElementsByTagNameNS( "*", "action" );
            for( int c = 0; c < list.getLength(); c++ )
            {
                Element e = ( Element )list.item( c );
                try
                {
                    Class<?> actionClass = classLoader.loadClass( e.getAttribute( "class" ) );
                    // actions taking their services in an injected constructor are built by the injector
                    SoapUIAction<?> action = ( SoapUIAction<?> )( hasNoArgConstructor( actionClass ) ? actionClass
                            .getDeclaredConstructor().newInstance() : ReadyApiServiceLocator.getInstance().getInjector()
                            .getInstance( actionClass ) );
                    if( actionClass.isAnnotationPresent( ReadyApiEventHandler.class ) )
                        ReadyApiCoreModule.getEventBus().register( action );
                    String id = e.getAttribute( "id" );
                    addAction( id.length() > 0 ? id : action.getId(), action );
                }
                catch( Exception ex )
                {
                    log.error( "Failed to load action [" + e.getAttribute( "class" ) + "]: " + ex );
                }
            }

            list = root.getElementsByTagNameNS( "*", "actionGroup" );
            for( int c = 0; c < list.getLength(); c++ )
            {
                Element e = ( Element )list.item( c );
                String id = e.getAttribute( "id" );
                SoapUIActionGroup group = actionGroups.get( id );
                String cls = e.getAttribute( "class" );
                if( group == null || cls.length() > 0 )
                {
                    // A group with a class replaces one of the same id, taking over its plain mappings.
                    SoapUIActionGroup old = group;
                    try
                    {
                        group = cls.length() == 0 ? new DefaultSoapUIActionGroup( id, e.getAttribute( "name" ) )
                                : ( SoapUIActionGroup )classLoader.loadClass( cls )
                                        .getConstructor( String.class, String.class )
                                        .newInstance( id, e.getAttribute( "name" ) );
                    }
                    catch( Exception ex )
                    {
                        log.error( "Failed to load action group [" + cls + "]: " + ex );
                        continue;
                    }
                    if( old instanceof DefaultSoapUIActionGroup )
                        for( Object mapping : old.getActionMappings( null ) )
                            group.addMapping( ( SoapUIActionMapping )mapping );
                    addActionGroup( group );
                }

                for( org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling() )
                {
                    if( !( n instanceof Element ) )
                        continue;
                    Element m = ( Element )n;
                    String actionId = "separator".equals( m.getLocalName() ) ? SeperatorAction.SOAPUI_ACTION_ID : m
                            .getAttribute( "actionId" );
                    SoapUIAction action = getAction( actionId );
                    if( action == null )
                    {
                        log.warn( "Missing action [" + actionId + "] in group [" + id + "]" );
                        continue;
                    }
                    DefaultActionMapping mapping = new DefaultActionMapping( actionId, action,
                            m.getAttribute( "keyStroke" ), m.getAttribute( "iconPath" ),
                            "true".equals( m.getAttribute( "isDefault" ) ), m.hasAttribute( "param" ) ? m
                                    .getAttribute( "param" ) : null );
                    if( m.getAttribute( "name" ).length() > 0 )
                        mapping.setName( m.getAttribute( "name" ) );
                    if( m.getAttribute( "description" ).length() > 0 )
                        mapping.setDescription( m.getAttribute( "description" ) );
                    group.addMapping( mapping );
                    mappings.add( mapping );
                }
            }
        }
        catch( Exception e )
        {
            log.error( "Failed to read actions config: " + e );
        }
    }

    /** Marks a separator in an action group. */
    public static class SeperatorAction extends AbstractSoapUIAction<ModelItem>
    {
        public static final String SOAPUI_ACTION_ID = "SeperatorAction";

        public SeperatorAction()
        {
            super( SOAPUI_ACTION_ID, "-", null );
        }

        public void perform( ModelItem target, Object param )
        {
        }
    }
}
