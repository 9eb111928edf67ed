/*
 * Marks the character span of a name within a line of text, and for a name that is not closed,
 * extends the span past "=" and an opening quote up to the closing quote. The coverage flags come
 * from CoveredElement, and the span is read back through getStart and getEnd.
 */
package com.eviware.soapui.impl.coverage;

public class LineSegmentCoverage extends CoveredElement
{
    private int start;
    private int end;

    // (start inclusive, end exclusive)
    LineSegmentCoverage( int start, int end, boolean covered, boolean assertionCovered )
    {
        super( covered, assertionCovered );
        this.start = start;
        this.end = end;
    }

    /**
     * Traced on the line <a b="x"> with name b: start is 3 and end is 4, the '=' moves end to 5,
     * the opening quote moves it to 6, and the loop stops on the closing quote with end at 7, so
     * the closing quote is left outside the span.
     */
    public LineSegmentCoverage( String line, String name, boolean isClosed )
    {
        int lineLength = line.length();

        start = line.indexOf( name );
        end = start + name.length();

        if( end >= lineLength )
        {
            return;
        }

        char c = line.charAt( end );

        // go past '='
        if( c == '=' )
        {
            end++;
        }

        if( end >= lineLength )
        {
            return;
        }

        if( !isClosed )
        {
            c = line.charAt( end );

            if( c == '\'' || c == '"' )
            {
                end++;

                // stop at the closing quote
                for( ; ( end < lineLength ); end++ )
                {
                    c = line.charAt( end );

                    if( c == '\'' || c == '"' )
                    {
                        return;
                    }
                }
            }
        }
    }

    public int getStart()
    {
        return start;
    }

    public int getEnd()
    {
        return end;
    }

    @Override
    public final String toString()
    {
        return "LineSegmentCoverage [" + start + '-' + end + '=' + isCovered() + ( isAssertionCovered() ? "+assertionCovered" : "" ) + ']';
    }
}
