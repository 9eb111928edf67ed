// Stand-in for the host framework's single property transfer: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepProperty;
import com.jayway.jsonpath.JsonPath;

public class PropertyTransfer
{
    public static final String SOURCE_TYPE_PROPERTY = PropertyTransfer.class.getName() + "@sourceProperty";
    public static final String TARGET_TYPE_PROPERTY = PropertyTransfer.class.getName() + "@targetProperty";
    public static final String SOURCE_PATH_PROPERTY = PropertyTransfer.class.getName() + "@sourcePath";
    public static final String TARGET_PATH_PROPERTY = PropertyTransfer.class.getName() + "@targetPath";
    public static final String NAME_PROPERTY = PropertyTransfer.class.getName() + "@name";

    private final PropertyTransfersTestStep testStep;
    private final PropertyChangeSupport changes = new PropertyChangeSupport( this );
    private String name, sourceStepName, sourcePropertyName, sourcePath, targetStepName, targetPropertyName, targetPath;
    private PathLanguage sourcePathLanguage = PathLanguage.XPATH, targetPathLanguage = PathLanguage.XPATH;

    public PropertyTransfer( PropertyTransfersTestStep testStep, String name )
    {
        this.testStep = testStep;
        this.name = name;
    }

    public PropertyTransfersTestStep getTestStep()
    {
        return testStep;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        String old = this.name;
        this.name = name;
        changed( NAME_PROPERTY, old, name );
    }

    private void changed( String property, Object old, Object value )
    {
        testStep.saveTransfers();
        changes.firePropertyChange( property, old, value );
    }

    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
        changes.addPropertyChangeListener( listener );
    }

    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
        changes.removePropertyChangeListener( listener );
    }

    public String getSourceStepName()
    {
        return sourceStepName;
    }

    public void setSourceStepName( String sourceStepName )
    {
        String old = this.sourceStepName;
        this.sourceStepName = sourceStepName;
        changed( SOURCE_TYPE_PROPERTY, old, sourceStepName );
    }

    public String getSourcePropertyName()
    {
        return sourcePropertyName;
    }

    public void setSourcePropertyName( String sourcePropertyName )
    {
        String old = this.sourcePropertyName;
        this.sourcePropertyName = sourcePropertyName;
        changed( SOURCE_TYPE_PROPERTY, old, sourcePropertyName );
    }

    public String getSourcePath()
    {
        return sourcePath;
    }

    public void setSourcePath( String sourcePath )
    {
        String old = this.sourcePath;
        this.sourcePath = sourcePath;
        changed( SOURCE_PATH_PROPERTY, old, sourcePath );
    }

    public PathLanguage getSourcePathLanguage()
    {
        return sourcePathLanguage;
    }

    public void setSourcePathLanguage( PathLanguage language )
    {
        this.sourcePathLanguage = language;
        changed( SOURCE_PATH_PROPERTY, null, language );
    }

    public String getTargetStepName()
    {
        return targetStepName;
    }

    public void setTargetStepName( String targetStepName )
    {
        String old = this.targetStepName;
        this.targetStepName = targetStepName;
        changed( TARGET_TYPE_PROPERTY, old, targetStepName );
    }

    public String getTargetPropertyName()
    {
        return targetPropertyName;
    }

    public void setTargetPropertyName( String targetPropertyName )
    {
        String old = this.targetPropertyName;
        this.targetPropertyName = targetPropertyName;
        changed( TARGET_TYPE_PROPERTY, old, targetPropertyName );
    }

    public String getTargetPath()
    {
        return targetPath;
    }

    public void setTargetPath( String targetPath )
    {
        String old = this.targetPath;
        this.targetPath = targetPath;
        changed( TARGET_PATH_PROPERTY, old, targetPath );
    }

    public PathLanguage getTargetPathLanguage()
    {
        return targetPathLanguage;
    }

    public void setTargetPathLanguage( PathLanguage language )
    {
        this.targetPathLanguage = language;
        changed( TARGET_PATH_PROPERTY, null, language );
    }

    private TestProperty findProperty( String stepName, String propertyName )
    {
        if( stepName == null || propertyName == null )
            return null;
        TestStep step = testStep.getTestCase().getTestStepByName( stepName );
        return step == null ? null : step.getProperty( propertyName );
    }

    public TestStepProperty getSourceProperty()
    {
        TestProperty p = findProperty( sourceStepName, sourcePropertyName );
        return p instanceof TestStepProperty ? ( TestStepProperty )p : null;
    }

    public TestStepProperty getTargetProperty()
    {
        TestProperty p = findProperty( targetStepName, targetPropertyName );
        return p instanceof TestStepProperty ? ( TestStepProperty )p : null;
    }

    // reads the source value (through its path), writes it to the target (at its path)
    public String transfer( PropertyExpansionContext context ) throws Exception
    {
        TestProperty source = getSourceProperty();
        TestProperty target = getTargetProperty();
        if( source == null )
            throw new Exception( "Missing source property [" + sourceStepName + "." + sourcePropertyName + "]" );
        if( target == null )
            throw new Exception( "Missing target property [" + targetStepName + "." + targetPropertyName + "]" );
        String value = source.getValue();
        String path = PropertyExpander.expandProperties( context, sourcePath );
        if( path != null && path.trim().length() > 0 && value != null )
            value = select( value, path, sourcePathLanguage );
        String tpath = PropertyExpander.expandProperties( context, targetPath );
        // A JSONPath target path is ignored in this stub, and the whole target value is replaced
        // with the selected value, unlike SoapUI, which writes the value into the target JSON at
        // that path.
        if( tpath != null && tpath.trim().length() > 0 && target.getValue() != null
                && targetPathLanguage != PathLanguage.JSONPATH )
        {
            XmlObject xml = XmlObject.Factory.parse( target.getValue() );
            XmlObject[] nodes = xml.selectPath( tpath );
            for( XmlObject node : nodes )
            {
                XmlCursor c = node.newCursor();
                c.setTextValue( value );
                c.dispose();
            }
            target.setValue( xml.xmlText() );
        }
        else
            target.setValue( value );
        return value;
    }

    private static String select( String content, String path, PathLanguage language ) throws Exception
    {
        if( language == PathLanguage.JSONPATH )
        {
            Object v = JsonPath.read( content, path );
            return v == null ? null : String.valueOf( v );
        }
        // XQUERY falls through to plain XPath selection here, and only the text of the first
        // matching node is taken, unlike SoapUI, which runs an XQuery source path as a query.
        XmlObject[] nodes = XmlObject.Factory.parse( content ).selectPath( path );
        if( nodes.length == 0 )
            return null;
        XmlCursor c = nodes[0].newCursor();
        String v = c.getTextValue();
        c.dispose();
        return v;
    }
}
