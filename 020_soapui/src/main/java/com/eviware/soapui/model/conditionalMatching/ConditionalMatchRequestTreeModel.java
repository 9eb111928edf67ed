package com.eviware.soapui.model.conditionalMatching;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// A request as the matcher sees it: its headers and its JSON body tree.
public class ConditionalMatchRequestTreeModel
{
    private final Map<String, List<String>> headers = new LinkedHashMap<>();
    private final ConditionalMatchRequestBodyNodeModel body = ConditionalMatchRequestBodyNodeModel.createRoot();

    public void addHeader( String name, List<String> values )
    {
        headers.computeIfAbsent( name, k -> new ArrayList<>() ).addAll( values );
    }

    public Map<String, List<String>> getHeaders()
    {
        return headers;
    }

    public ConditionalMatchRequestBodyNodeModel getBody()
    {
        return body;
    }
}
