package com.eviware.soapui.impl.support;

import java.util.Arrays;
import java.util.function.Predicate;

/**
 * Endpoints model listing only the endpoints the filter accepts.
 */
public class FilteredEndpointsComboBoxModel extends EndpointsComboBoxModelPro
{
    private Predicate<String> filter;

    public FilteredEndpointsComboBoxModel( AbstractHttpRequestInterface<?> request, Predicate<String> filter )
    {
        super( request );
        this.filter = filter;
        refresh();
    }

    @Override
    protected void initEndpoints()
    {
        super.initEndpoints();
        // the first call comes from the super constructor, before the filter is set
        if( filter != null )
            setEndpoints( Arrays.stream( getEndpoints() ).filter( filter ).toArray( String[]::new ) );
    }
}
