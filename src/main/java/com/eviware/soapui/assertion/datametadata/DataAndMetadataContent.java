/*
 * Holds the checked elements of an assertion, kept in step with the element entries of its
 * configuration, and runs the check against a message. Subclasses supply parse and select for one
 * format. compare parses the message set by setCurrent, stores what each element's path finds on
 * that element, tests it by its operator and collects one failure line per failed element.
 * Elements are added, removed and pruned in both the list and the configuration at the same index,
 * so element i matches configuration entry i.
 */
package com.eviware.soapui.assertion.datametadata;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.eviware.soapui.config.DataAndMetadataAssertionConfig;
import com.eviware.soapui.config.DataAndMetadataElementConfig;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata.AssertionMode;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;

// The elements checked by a data-and-metadata assertion and the message they are checked in.
// Subclasses read values out of JSON or XML messages by path.
public abstract class DataAndMetadataContent
{
    private final DataAndMetadataAssertionConfig config;
    private final Assertable assertable;
    private final TestAssertion assertion;
    /**
     * One wrapper per configuration element entry, in the same order.
     */
    private final List<DataAndMetadataElement> elements = new ArrayList<>();
    private final List<String> compareResult = new ArrayList<>();
    /**
     * Message text used by compare; null means no message, so every element is then reported as
     * not found.
     */
    private String current;
    private Object descriptor;

    protected DataAndMetadataContent( DataAndMetadataAssertionConfig config, Assertable assertable,
            boolean hasConfiguration, TestAssertion assertion )
    {
        this.config = config;
        this.assertable = assertable;
        this.assertion = assertion;
        for( DataAndMetadataElementConfig elementConfig : config.getElementsList() )
            elements.add( new DataAndMetadataElement( elementConfig ) );
    }

    // True with the value at the path of the parsed message, false when the path is not there.
    protected abstract Object[] select( Object parsedMessage, String path );

    protected abstract Object parse( String message ) throws Exception;

    public abstract boolean isFormatMatch( String message );

    public abstract String getSupportedContentFormat();

    public DataAndMetadataAssertionConfig getConfig()
    {
        return config;
    }

    public Assertable getAssertable()
    {
        return assertable;
    }

    public TestAssertion getAssertion()
    {
        return assertion;
    }

    public AssertionMode getAssertionMode()
    {
        return AssertionMode.get( config.getMode(), AssertionMode.RECEIVED_DATA );
    }

    public void setAssertionMode( AssertionMode mode )
    {
        config.setMode( mode.getConfigType() );
    }

    public void setDescriptor( Object descriptor )
    {
        this.descriptor = descriptor;
    }

    public Object getDescriptor()
    {
        return descriptor;
    }

    public void setCurrent( String current )
    {
        this.current = current;
    }

    public boolean isEmpty()
    {
        return elements.isEmpty();
    }

    public List<DataAndMetadataElement> getMessageList()
    {
        return elements;
    }

    public DataAndMetadataElement getByPath( String path )
    {
        for( DataAndMetadataElement element : elements )
            if( path.equals( element.getPath() ) )
                return element;
        return null;
    }

    public DataAndMetadataElement addElement( String path, DataAndMetadataOperator operator, String expectedValue )
    {
        // A new entry is appended to the configuration and wrapped; both lists grow at the end, so
        // their indexes still line up.
        DataAndMetadataElementConfig elementConfig = config.addNewElements();
        elementConfig.setPath( path );
        DataAndMetadataElement element = new DataAndMetadataElement( elementConfig );
        element.setOperator( operator );
        element.setExpectedValue( expectedValue );
        elements.add( element );
        return element;
    }

    public void removeAllElements()
    {
        // Removes configuration entries from the front until none remain, then clears the
        // wrappers.
        while( config.sizeOfElementsArray() > 0 )
            config.removeElements( 0 );
        elements.clear();
    }

    // Drops the elements whose path is not in the message.
    public void removeMissing( String message )
    {
        Object parsed;
        try
        {
            parsed = parse( message );
        }
        catch( Exception e )
        {
            // A message that cannot be parsed leaves every element in place.
            return;
        }
        // Walks from the end so that removing index c does not shift the indexes still to visit;
        // the same index is removed from the configuration.
        for( int c = elements.size() - 1; c >= 0; c-- )
            if( !( Boolean )select( parsed, elements.get( c ).getPath() )[0] )
            {
                elements.remove( c );
                config.removeElements( c );
            }
    }

    public List<String> getCompareResult()
    {
        return compareResult;
    }

    public void recompare()
    {
        // Runs the same check without property expansion, so expected values are compared as
        // written.
        compare( null );
    }

    // Reads every element out of the current message and checks it; failures go to the compare result.
    public boolean compare( PropertyExpansionContext context )
    {
        compareResult.clear();
        Object parsed = null;
        if( current != null )
        {
            try
            {
                parsed = parse( current );
            }
            catch( Exception e )
            {
                compareResult.add( "Message could not be read: " + e.getMessage() );
                return false;
            }
        }
        for( DataAndMetadataElement element : elements )
        {
            // Without a parsed message, each element gets found false and value null. Then only
            // NO_OPERATOR, and NOT_EQUALS with a non-null expected value, can pass.
            Object[] found = parsed == null ? new Object[] { false, null } : select( parsed, element.getPath() );
            element.setCurrent( ( Boolean )found[0], found[1] );
            String expected = element.getExpectedValue();
            // Property expansion happens only with a context and only on a present expected value;
            // recompare passes no context.
            if( context != null && expected != null )
                expected = PropertyExpander.expandProperties( context, expected );
            if( !check( element, expected ) )
                compareResult.add( "[" + element.getPath() + "] " + element.getOperator() + " [" + expected + "] failed, found ["
                        + element.getCurrentValue() + "]" );
        }
        // True when no element failed, including when there are no elements.
        return compareResult.isEmpty();
    }

    private static boolean check( DataAndMetadataElement element, String expected )
    {
        // Found values are compared as text, so a found number 42 equals an expected "42".
        String actual = element.getCurrentValue() == null ? null : element.getCurrentValue().toString();
        switch( element.getOperator() )
        {
        case NO_OPERATOR:
            return true;
        case EXISTS:
            return element.isFound();
        case EQUALS:
            // Two nulls compare equal here only when the path was found with a null value.
            return element.isFound() && java.util.Objects.equals( actual, expected );
        case NOT_EQUALS:
            // Passes when the path is missing and expected is non-null, since the actual value is
            // then null.
            return !java.util.Objects.equals( actual, expected );
        case CONTAINS:
            return actual != null && expected != null && actual.contains( expected );
        case MATCHES:
            try
            {
                // The whole value must match, not just a part of it; an invalid expression counts
                // as a failure rather than an error.
                return actual != null && expected != null && Pattern.compile( expected ).matcher( actual ).matches();
            }
            catch( java.util.regex.PatternSyntaxException e )
            {
                return false;
            }
        case IS_DATA_TYPE:
            // Compares the type name ignoring case, so expected "number" passes for a found
            // numeric value.
            return element.isFound() && element.getCurrentDataType() != null
                    && element.getCurrentDataType().name().equalsIgnoreCase( expected );
        default:
            return false;
        }
    }

    public String toString()
    {
        return String.valueOf( compareResult );
    }
}
