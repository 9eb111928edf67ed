// Stand-in for the host framework's validation error of an XML message: written from this
// project's callers.
package com.eviware.soapui.support.editor.xml.support;

public interface ValidationError
{
    String getMessage();

    /**
     * Line of the error in the message, or -1 when unknown.
     */
    int getLineNumber();
}
