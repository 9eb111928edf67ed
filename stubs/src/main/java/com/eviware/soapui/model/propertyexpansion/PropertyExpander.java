// Stand-in for the host framework's property expander: written from this project's callers.
package com.eviware.soapui.model.propertyexpansion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.xmlbeans.XmlObject;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.propertyexpansion.resolvers.PropertyResolver;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.types.StringToStringMap;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

// Expands ${name}, ${#Scope#name}, ${Step#property[#xpath]} and ${=groovy expression}, inner ones first.
public class PropertyExpander
{
    /**
     * Nothing is registered here by default, unlike the real class, whose static setup adds its
     * built-in resolvers; so every lookup falls through to resolveBuiltIn below unless a caller
     * adds resolvers first.
     */
    private static final List<PropertyResolver> defaultResolvers = new ArrayList<>();
    private static final PropertyExpander defaultExpander = new PropertyExpander( true );
    private static final Set<String> debugging = new HashSet<>();
    private static final Map<String, StringToStringMap> debuggingExpanded = new HashMap<>();

    private final List<PropertyResolver> resolvers = new ArrayList<>();
    private final boolean useDefaultResolvers;

    public PropertyExpander( boolean addDefaultResolvers )
    {
        useDefaultResolvers = addDefaultResolvers;
    }

    public static PropertyExpander getDefaultExpander()
    {
        return defaultExpander;
    }

    public static void addDefaultResolver( PropertyResolver resolver )
    {
        synchronized( defaultResolvers )
        {
            defaultResolvers.add( resolver );
        }
    }

    public void addResolver( PropertyResolver resolver )
    {
        resolvers.add( resolver );
    }

    public static synchronized void setDebuggingMode( String testCaseId, boolean on )
    {
        if( on )
            debugging.add( testCaseId );
        else
            debugging.remove( testCaseId );
    }

    public static synchronized StringToStringMap getDebuggingExpandedProperties( String testCaseId )
    {
        return debuggingExpanded.get( testCaseId );
    }

    public static synchronized void clearDebuggingExpandedProperties( String testCaseId )
    {
        debuggingExpanded.remove( testCaseId );
    }

    public static String expandProperties( String content )
    {
        return defaultExpander.expand( new DefaultPropertyExpansionContext( null ), content, false );
    }

    public static String expandProperties( ModelItem modelItem, String content )
    {
        return defaultExpander.expand( new DefaultPropertyExpansionContext( modelItem ), content, false );
    }

    public static String expandProperties( PropertyExpansionContext context, String content )
    {
        return defaultExpander.expand( context, content, false );
    }

    public static String expandProperties( PropertyExpansionContext context, String content, boolean entitize )
    {
        return defaultExpander.expand( context, content, entitize );
    }

    public String expand( PropertyExpansionContext context, String content )
    {
        return expand( context, content, false );
    }

    public String expand( PropertyExpansionContext context, String content, boolean entitize )
    {
        if( content == null || content.indexOf( "${" ) < 0 )
            return content;
        StringBuilder result = new StringBuilder();
        int pos = 0;
        while( pos < content.length() )
        {
            int start = content.indexOf( "${", pos );
            if( start < 0 )
                break;
            int end = findEnd( content, start + 2 );
            if( end < 0 )
                break;
            result.append( content, pos, start );
            String expression = expand( context, content.substring( start + 2, end ), entitize );
            String value = resolve( context, expression, entitize );
            if( value == null )
                value = "";
            else if( value.indexOf( "${" ) >= 0 && !value.equals( content ) )
                value = expand( context, value, entitize );
            if( entitize )
                value = value.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
            recordDebug( context, expression, value );
            result.append( value );
            pos = end + 1;
        }
        result.append( content.substring( pos ) );
        return result.toString();
    }

    private static int findEnd( String content, int from )
    {
        int depth = 1;
        for( int c = from; c < content.length(); c++ )
        {
            if( content.startsWith( "${", c ) )
            {
                depth++;
                c++;
            }
            else if( content.charAt( c ) == '}' && --depth == 0 )
                return c;
        }
        return -1;
    }

    private String resolve( PropertyExpansionContext context, String name, boolean entitize )
    {
        List<PropertyResolver> all = new ArrayList<>();
        if( useDefaultResolvers )
        {
            synchronized( defaultResolvers )
            {
                all.addAll( defaultResolvers );
            }
        }
        all.addAll( resolvers );
        for( PropertyResolver resolver : all )
        {
            String value = resolver.resolveProperty( context, name, false );
            if( value != null )
                return value;
        }
        return resolveBuiltIn( context, name );
    }

    private static String resolveBuiltIn( PropertyExpansionContext context, String name )
    {
        ModelItem modelItem = context.getModelItem();
        if( name.startsWith( "=" ) )
        {
            // Only context and modelItem are bound for the script, whereas the real evaluation
            // also binds log.
            Binding binding = new Binding();
            binding.setVariable( "context", context );
            binding.setVariable( "modelItem", modelItem );
            try
            {
                Object result = new GroovyShell( binding ).evaluate( name.substring( 1 ) );
                return result == null ? null : result.toString();
            }
            catch( Exception e )
            {
                return e.getMessage();
            }
        }
        if( name.startsWith( PropertyExpansion.SCOPE_PREFIX ) )
        {
            String rest = name.substring( 1 );
            int ix = rest.indexOf( '#' );
            if( ix < 0 )
            {
                Object value = context.getProperty( rest );
                return value == null ? null : value.toString();
            }
            String scope = rest.substring( 0, ix );
            String prop = rest.substring( ix + 1 );
            String xpath = null;
            int xix = prop.indexOf( '#' );
            if( xix > 0 )
            {
                xpath = prop.substring( xix + 1 );
                prop = prop.substring( 0, xix );
            }
            String value;
            if( scope.equals( "System" ) )
                value = System.getProperty( prop );
            else if( scope.equals( "Env" ) )
                value = System.getenv( prop );
            else if( scope.equals( "Global" ) )
                value = PropertyExpansionUtils.globalHolder().getPropertyValue( prop );
            else
            {
                TestPropertyHolder holder = findScope( modelItem, scope );
                value = holder == null ? null : holder.getPropertyValue( prop );
            }
            return xpath == null ? value : selectXPath( value, xpath );
        }
        int ix = name.indexOf( '#' );
        if( ix > 0 )
        {
            TestCase testCase = findAncestor( modelItem, TestCase.class );
            if( testCase != null )
            {
                TestStep step = testCase.getTestStepByName( name.substring( 0, ix ) );
                if( step != null )
                {
                    String prop = name.substring( ix + 1 );
                    String xpath = null;
                    int xix = prop.indexOf( '#' );
                    if( xix > 0 )
                    {
                        xpath = prop.substring( xix + 1 );
                        prop = prop.substring( 0, xix );
                    }
                    String value = step.getPropertyValue( prop );
                    return xpath == null ? value : selectXPath( value, xpath );
                }
            }
        }
        Object value = context.getProperty( name );
        if( value != null )
            return value.toString();
        String global = PropertyExpansionUtils.globalHolder().getPropertyValue( name );
        return global != null ? global : System.getProperty( name );
    }

    private static TestPropertyHolder findScope( ModelItem modelItem, String scope )
    {
        switch( scope )
        {
        case "Project":
            return ModelSupport.getModelItemProject( modelItem );
        case "TestSuite":
            return findAncestor( modelItem, TestSuite.class );
        case "TestCase":
            return findAncestor( modelItem, TestCase.class );
        case "MockService":
            return findAncestor( modelItem, MockService.class );
        default:
            return null;
        }
    }

    @SuppressWarnings( "unchecked" )
    static <T> T findAncestor( ModelItem modelItem, Class<T> type )
    {
        while( modelItem != null && !type.isInstance( modelItem ) )
            modelItem = modelItem.getParent();
        return ( T )modelItem;
    }

    private static String selectXPath( String value, String xpath )
    {
        if( value == null || value.trim().length() == 0 )
            return null;
        try
        {
            XmlObject[] found = XmlObject.Factory.parse( value ).selectPath( xpath );
            if( found.length == 0 )
                return null;
            org.apache.xmlbeans.XmlCursor cursor = found[0].newCursor();
            String text = cursor.getTextValue();
            cursor.dispose();
            return text;
        }
        catch( Exception e )
        {
            return e.getMessage();
        }
    }

    private static void recordDebug( PropertyExpansionContext context, String expression, String value )
    {
        TestCase testCase = findAncestor( context.getModelItem(), TestCase.class );
        if( testCase == null )
            return;
        synchronized( PropertyExpander.class )
        {
            if( !debugging.contains( testCase.getId() ) )
                return;
            debuggingExpanded.computeIfAbsent( testCase.getId(), k -> new StringToStringMap() ).put( "${" + expression + "}",
                    value );
        }
    }
}
