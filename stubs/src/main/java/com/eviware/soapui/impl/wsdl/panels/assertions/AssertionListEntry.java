// Stand-in for the host framework's entry of the add-assertion list: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.assertions;

public class AssertionListEntry implements Comparable<AssertionListEntry>
{
    private final String typeId;
    private final String name;
    private final String description;
    private final int sortOrder;
    private final MarkerType markerType;
    private final boolean visible;

    // a marker shown next to the entry name
    public enum MarkerType
    {
        NONE, NEW
    }

    public AssertionListEntry( String typeId, String name, String description )
    {
        this( typeId, name, description, -1, MarkerType.NONE, true );
    }

    public AssertionListEntry( String typeId, String name, String description, int sortOrder, MarkerType markerType,
                               boolean visible )
    {
        this.typeId = typeId;
        this.name = name;
        this.description = description;
        this.sortOrder = sortOrder;
        this.markerType = markerType;
        this.visible = visible;
    }

    public int getSortOrder()
    {
        return sortOrder;
    }

    public MarkerType getMarkerType()
    {
        return markerType;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public String getTypeId()
    {
        return typeId;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public int compareTo( AssertionListEntry o )
    {
        return name.compareToIgnoreCase( o.name );
    }

    public String toString()
    {
        return name;
    }
}
