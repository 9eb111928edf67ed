/*
 * Holds a start and end line pair, printed as "start-end".
 */
package com.eviware.soapui.impl.coverage;

class NodeRange
{
    public int startLine;
    public int endLine;

    @Override
    public final String toString()
    {
        return startLine + "-" + endLine;
    }

}
