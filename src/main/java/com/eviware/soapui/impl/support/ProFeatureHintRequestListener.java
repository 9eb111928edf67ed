/*
 * Counts the finished submits of one REST request and records each submit's parameter values as a
 * string, then asks the hint component to show a hint based on both. Only FINISHED submits count,
 * and beforeSubmit never vetoes a submit. The count and the recorded values belong to this
 * listener instance.
 */
package com.eviware.soapui.impl.support;

import java.util.HashSet;
import java.util.Set;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.model.testsuite.TestProperty;

/**
 * Watches the submits of a request: after several submits it hints at test cases, and when the
 * parameter values change between submits it hints at data-driven testing.
 */
public class ProFeatureHintRequestListener implements SubmitListener
{
    /**
     * The series hint is asked for on the third finished submit and on every later one, as long as
     * the values have not changed.
     */
    private static final int SERIES_LENGTH = 3;

    private final RestRequest request;
    private final RequestHintComponent hintComponent;
    private final Set<String> parameterValueSets = new HashSet<>();
    private int submitCount;

    public ProFeatureHintRequestListener( RestRequest request, RequestHintComponent hintComponent )
    {
        this.request = request;
        this.hintComponent = hintComponent;
    }

    public boolean beforeSubmit( Submit submit, SubmitContext context )
    {
        return true;
    }

    public void afterSubmit( Submit submit, SubmitContext context )
    {
        if( submit.getStatus() != Submit.Status.FINISHED )
            return;
        submitCount++ ;
        StringBuilder values = new StringBuilder();
        // Builds one key per submit from each property name and value, in list order, such as
        // a=1&b=2&. The set keeps only distinct keys.
        for( TestProperty property : request.getPropertyList() )
            values.append( property.getName() ).append( '=' ).append( property.getValue() ).append( '&' );
        parameterValueSets.add( values.toString() );

        // More than one distinct key means the values changed at some point, and that hint wins.
        // The series hint is asked for only while every submit used the same values.
        if( parameterValueSets.size() > 1 )
            hintComponent.showHint( ProFeatureHint.TEST_CASE_WHEN_DIFFERENT_PARAMETERS );
        else if( submitCount >= SERIES_LENGTH )
            hintComponent.showHint( ProFeatureHint.TEST_CASE_WHEN_SERIES_OF_REQUESTS );
    }

    /**
     * Clears the recorded values but leaves submitCount as it is.
     */
    public void release()
    {
        parameterValueSets.clear();
    }
}
