// Stand-in for the host framework's property expansion helpers: written from this project's callers.
package com.eviware.soapui.model.propertyexpansion;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.PropertyUtils;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.SettingsTestPropertyHolder;
import com.eviware.soapui.model.testsuite.RenameableTestProperty;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;

public class PropertyExpansionUtils
{
    private static final Pattern DECLARATION = Pattern.compile( "declare\\s+namespace\\s+(\\w+)\\s*=\\s*['\"][^'\"]*['\"]\\s*;?\\s*" );
    private static SettingsTestPropertyHolder globalProperties;

    public static MutableTestPropertyHolder getGlobalProperties()
    {
        return globalHolder();
    }

    static synchronized SettingsTestPropertyHolder globalHolder()
    {
        if( globalProperties == null )
            globalProperties = new SettingsTestPropertyHolder( SoapUI.getSettings(), null );
        return globalProperties;
    }

    // The expansions found in the string value of the target's bean property.
    public static List<PropertyExpansion> extractPropertyExpansions( ModelItem modelItem, Object target, String propertyName )
    {
        List<PropertyExpansion> result = new ArrayList<>();
        Object value;
        try
        {
            value = PropertyUtils.getProperty( target, propertyName );
        }
        catch( Exception e )
        {
            SoapUI.logError( e );
            return result;
        }
        if( !( value instanceof String ) )
            return result;
        String s = ( String )value;
        int pos = s.indexOf( "${" );
        while( pos >= 0 )
        {
            int end = s.indexOf( '}', pos );
            if( end < 0 )
                break;
            String expr = s.substring( pos + 2, end );
            String xpath = null;
            TestProperty property = null;
            String[] parts = expr.startsWith( "#" ) ? expr.substring( 1 ).split( "#", 3 ) : expr.split( "#", 3 );
            if( parts.length >= 2 )
            {
                TestPropertyHolder holder = findHolder( modelItem, parts[0], expr.startsWith( "#" ) );
                if( holder != null )
                    property = holder.getProperty( parts[1] );
                if( parts.length == 3 )
                    xpath = parts[2];
            }
            if( property != null )
                result.add( new MutablePropertyExpansion( property, xpath, target, propertyName ) );
            pos = s.indexOf( "${", end );
        }
        return result;
    }

    private static TestPropertyHolder findHolder( ModelItem modelItem, String scope, boolean scoped )
    {
        if( scoped )
        {
            switch( scope )
            {
            case "Global":
                return globalHolder();
            case "Project":
                return ModelSupport.getModelItemProject( modelItem );
            case "TestSuite":
                return PropertyExpander.findAncestor( modelItem, TestSuite.class );
            case "TestCase":
                return PropertyExpander.findAncestor( modelItem, TestCase.class );
            case "MockService":
                return PropertyExpander.findAncestor( modelItem, MockService.class );
            default:
                return null;
            }
        }
        TestCase testCase = PropertyExpander.findAncestor( modelItem, TestCase.class );
        return testCase == null ? null : testCase.getTestStepByName( scope );
    }

    // True when an expansion of the property resolves from the target item.
    public static boolean canExpandProperty( ModelItem target, TestProperty property )
    {
        ModelItem owner = property.getModelItem();
        if( owner == null )
            return true;
        if( owner instanceof Project )
            return ModelSupport.getModelItemProject( target ) == owner;
        if( owner instanceof TestStep )
            owner = ( ( TestStep )owner ).getTestCase();
        for( ModelItem item = target; item != null; item = item.getParent() )
            if( item == owner )
                return true;
        return false;
    }

    // Renames the property and rewrites the expansions of it in the root and its descendants;
    // null when the property can't be renamed.
    public static List<MutablePropertyExpansion> renameProperty( TestProperty property, String newName, ModelItem root )
    {
        if( !( property instanceof RenameableTestProperty ) )
            return null;
        List<MutablePropertyExpansion> expansions = new ArrayList<>();
        collectExpansions( root, property, expansions );
        ( ( RenameableTestProperty )property ).setName( newName );
        for( MutablePropertyExpansion e : expansions )
        {
            try
            {
                e.update();
            }
            catch( Exception ex )
            {
                SoapUI.logError( ex );
            }
        }
        return expansions;
    }

    private static void collectExpansions( ModelItem item, TestProperty property, List<MutablePropertyExpansion> result )
    {
        if( item == null )
            return;
        if( item instanceof PropertyExpansionContainer )
            for( PropertyExpansion e : ( ( PropertyExpansionContainer )item ).getPropertyExpansions() )
                if( e instanceof MutablePropertyExpansion && e.getProperty() == property )
                    result.add( ( MutablePropertyExpansion )e );
        List<? extends ModelItem> children = item.getChildren();
        if( children != null )
            for( ModelItem child : children )
                collectExpansions( child, property, result );
    }

    // Drops the namespace declarations that the path does not use.
    public static String shortenXPathForPropertyExpansion( String xpath, String value )
    {
        if( xpath == null )
            return null;
        Matcher m = DECLARATION.matcher( xpath );
        StringBuilder declarations = new StringBuilder();
        int last = 0;
        List<String[]> found = new ArrayList<>();
        while( m.find() && m.start() == last )
        {
            found.add( new String[] { m.group( 1 ), m.group() } );
            last = m.end();
        }
        String path = xpath.substring( last );
        for( String[] d : found )
            if( path.contains( d[0] + ":" ) )
                declarations.append( d[1] );
        return declarations + path;
    }
}
