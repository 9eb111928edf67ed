/*
 * Holds one response loaded from a file. The content type and status are fixed, while the body and
 * name can be replaced.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

/**
 * A response read from a file: its body, content type, HTTP status and name (the file name).
 */
public class ResponseFileModel
{
    /**
     * Not final, so setBody and setName let an editor change the text and the name after loading.
     */
    private String body;
    private final String contentType;
    /**
     * Stored as given, with no range check on the status code.
     */
    private final int status;
    private String name;

    public ResponseFileModel( String body, String contentType, int status, String name )
    {
        this.body = body;
        this.contentType = contentType;
        this.status = status;
        this.name = name;
    }

    public String getBody()
    {
        return body;
    }

    public void setBody( String body )
    {
        this.body = body;
    }

    public String getContentType()
    {
        return contentType;
    }

    public int getStatus()
    {
        return status;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }
}
