/*
 * Presents a single property of a source model item as an Assertable, so assertions can evaluate
 * its value. The content comes from that property, while the model item and the assertion status
 * come from the assertion test step. The methods that manage assertions do nothing and return
 * null, zero or a new empty collection, because assertion storage is not handled here.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;

/**
 * The assertable an assertion entry checks: one property of a source model item. Assertions
 * themselves are kept by the assertion test step, so this only answers for the content.
 */
public class AssertionEntrySource implements Assertable
{
    private final ModelItem source;
    private final String propertyName;
    private final AssertionTestStep testStep;

    public AssertionEntrySource( ModelItem source, String propertyName, AssertionTestStep testStep )
    {
        this.source = source;
        this.propertyName = propertyName;
        this.testStep = testStep;
    }

    public ModelItem getSource()
    {
        return source;
    }

    public String getPropertyName()
    {
        return propertyName;
    }

    public AssertionTestStep getTestStep()
    {
        return testStep;
    }

    /**
     * Gives null when the source is not a TestPropertyHolder or when no property name is set;
     * otherwise it gives the property's current value.
     */
    public String getAssertableContent()
    {
        return source instanceof TestPropertyHolder && propertyName != null ? ( ( TestPropertyHolder )source )
                .getPropertyValue( propertyName ) : null;
    }

    /**
     * No conversion is done: the XML form is the same raw property string.
     */
    public String getAssertableContentAsXml()
    {
        return getAssertableContent();
    }

    public String getDefaultAssertableContent()
    {
        // The default content is the current content, so a caller that falls back to default
        // content gets the same value again, including null.
        return getAssertableContent();
    }

    public TestAssertionRegistry.AssertableType getAssertableType()
    {
        return TestAssertionRegistry.AssertableType.BOTH;
    }

    /**
     * The model item is the assertion test step, not the source; the test step's model item is
     * what property expansion and the UI work against.
     */
    public ModelItem getModelItem()
    {
        return testStep;
    }

    public Interface getInterface()
    {
        return null;
    }

    public TestAssertion addAssertion( String selection )
    {
        return null;
    }

    public void addAssertionsListener( AssertionsListener listener )
    {
    }

    public void removeAssertionsListener( AssertionsListener listener )
    {
    }

    public int getAssertionCount()
    {
        // A count of zero means callers that loop with getAssertionAt never call it.
        return 0;
    }

    public TestAssertion getAssertionAt( int c )
    {
        return null;
    }

    public void removeAssertion( TestAssertion assertion )
    {
    }

    public AssertionStatus getAssertionStatus()
    {
        // Status is delegated to the test step, which holds the real assertions.
        return testStep.getAssertionStatus();
    }

    public List<TestAssertion> getAssertionList()
    {
        // A new list is returned on each call, so anything a caller adds to it is not kept.
        return new ArrayList<TestAssertion>();
    }

    public TestAssertion getAssertionByName( String name )
    {
        return null;
    }

    public TestAssertion cloneAssertion( TestAssertion source, String name )
    {
        return null;
    }

    public Map<String, TestAssertion> getAssertions()
    {
        return new java.util.HashMap<String, TestAssertion>();
    }

    public TestAssertion moveAssertion( int ix, int offset )
    {
        return null;
    }
}
