package com.welvitro.ready.recipe.teststeps;

/**
 * A file a test recipe needs that the test server could not find; it is to be sent as an
 * attachment.
 */
public class UnresolvedFileStruct
{
    public String fileName;

    public UnresolvedFileStruct( String fileName )
    {
        this.fileName = fileName;
    }
}
