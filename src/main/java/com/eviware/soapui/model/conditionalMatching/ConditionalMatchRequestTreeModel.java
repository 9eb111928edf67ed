package com.eviware.soapui.model.conditionalMatching;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

// A request as the matcher sees it: its headers (names looked up without regard to case, as HTTP
// names are) and its JSON body tree.
public class ConditionalMatchRequestTreeModel
{
    private final Map<String, List<String>> headers = new TreeMap<>( String.CASE_INSENSITIVE_ORDER );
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
