/*
 * Tracks coverage of a flat set of named items, such as attachment parts, each held as a
 * CoveredElement in insertion order. Names are registered with add and marked by setCoveredBy.
 * updateLineCoverage then turns them into one LineCoverage per name, and getCoverageCount and
 * getLineCoverage call it before every read. getCoverage builds a separate CoverageImpl for one
 * result container and leaves this object's own counts alone. Element counts stay zero until
 * markReady is called.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.ResultContainer;
import com.eviware.soapui.support.StringUtils;

import java.util.LinkedHashMap;

class ListCoverage implements Coverage
{
    private String name;
    /**
     * Insertion order matters: updateLineCoverage fills lineCoverage in key order, so index i
     * matches the i-th name added.
     */
    private LinkedHashMap<String, CoveredElement> elements;
    private LineCoverage[] lineCoverage;
    private int coverageCount;
    /**
     * Set by markReady; until then getElementCount reports 0 even when names exist.
     */
    private boolean ready = false;
    private final ModelItem modelItem;
    private final Coverage.Type type;

    public ListCoverage( String name, ModelItem modelItem, Coverage.Type type )
    {
        this.name = name;
        this.modelItem = modelItem;
        this.type = type;
    }

    @Override
    public Type getType()
    {
        return type;
    }

    @Override
    public ModelItem getModelItem()
    {
        return modelItem;
    }

    final void markReady()
    {
        ready = true;
    }

    /**
     * Clears each element's coverage, then the derived count and line entries; the registered
     * names themselves stay.
     */
    public void clear()
    {
        if( elements != null )
        {
            for( CoveredElement element : elements.values() )
            {
                element.clear();
            }
        }

        resetCounts();
    }

    private void resetCounts()
    {
        coverageCount = 0;

        if( lineCoverage != null )
        {
            for( LineCoverage lc : lineCoverage )
            {
                if( lc != null )
                {
                    lc.clear();
                }
            }
        }
    }

    @Override
    public final String toString()
    {
        return name + ": " + elements;
    }

    public void add( String name )
    {
        if( elements == null )
        {
            elements = new LinkedHashMap<String, CoveredElement>();
        }

        // ignore duplicate names
        if( !elements.containsKey( name ) )
        {
            elements.put( name, new CoveredElement() );
        }
    }

    /**
     * Names not registered through add are ignored, and so is any call made before the first add.
     */
    public void setCoveredBy( String partName, boolean wasOk, MessageExchange messageExchange )
    {
        if( elements == null )
        {
            return;
        }

        CoveredElement element = elements.get( partName );

        if( element != null )
        {
            element.setCoveredByMessage( messageExchange );
        }
    }

    /**
     * Recomputes coverageCount from scratch, checking each element against a null result
     * container, and reallocates the array only when the number of names has changed. For three
     * names with two covered, coverageCount ends at 2 and the array holds three entries.
     */
    final void updateLineCoverage()
    {
        resetCounts();

        if( elements == null )
        {
            return;
        }

        if( lineCoverage == null || lineCoverage.length != elements.size() )
        {
            lineCoverage = new LineCoverage[elements.size()];
        }

        int index = 0;

        for( String name : elements.keySet() )
        {
            CoveredElement element = elements.get( name );

            boolean covered = element.isCoveredBy( null );

            if( covered )
            {
                coverageCount++;
            }

            lineCoverage[index] = new LineCoverage( covered, false, null );
            index++;
        }
    }

    /**
     * With no names or no result container, this returns the object itself rather than a copy for
     * one container.
     */
    public Coverage getCoverage( ResultContainer testCaseRunner )
    {
        if( elements == null || testCaseRunner == null )
        {
            return this;
        }

        CoverageImpl coverage = new CoverageImpl( testCaseRunner.getModelItem() );

        int index = 0;

        if( elements != null )
        {
            for( String name : elements.keySet() )
            {
                CoveredElement element = elements.get( name );
                boolean covered = element.isCoveredBy( testCaseRunner );

                index++;

                coverage.incrementElementCount();

                if( covered )
                {
                    coverage.incrementCoverageCount();
                }

                coverage.setLineCoverage( index, new LineCoverage( covered, false, null ) );
            }
        }

        return coverage;
    }

    /**
     * Names are joined with the platform newline, with no trailing separator.
     */
    public String getText()
    {
        if( elements == null )
        {
            return "<No elements>";
        }

        StringBuffer result = new StringBuffer();

        for( String name : elements.keySet() )
        {
            if( result.length() > 0 )
            {
                result.append( StringUtils.NEWLINE );
            }

            result.append( name );
        }

        return result.toString();
    }

    @Override
    public int getAssertionCoverageCount()
    {
        return 0;
    }

    /**
     * Each read triggers a full recount, so callers need not call updateLineCoverage first.
     */
    @Override
    public int getCoverageCount()
    {
        updateLineCoverage();

        return coverageCount;
    }

    @Override
    public int getElementCount()
    {
        if( !ready )
        {
            return 0;
        }

        return elements != null ? elements.size() : 0;
    }

    @Override
    public LineCoverage[] getLineCoverage()
    {
        updateLineCoverage();

        return lineCoverage;
    }
}
