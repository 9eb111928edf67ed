/*
 * Represents one node of a parsed request body, built only through the static factories so that
 * each kind sets index, value and the simple flag consistently. Array items carry their index (0
 * or more) and a bracketed name, while all other nodes carry -1. Children are kept in a sorted set
 * that the hash service walks in order and that the array check reads through its first element.
 */
package com.eviware.soapui.model.conditionalMatching;

import java.util.TreeSet;

// A node of a JSON request body: a named or indexed (array item) field with a simple value or
// children. Ordered by index for array items, else by name.
public class ConditionalMatchRequestBodyNodeModel implements Comparable<ConditionalMatchRequestBodyNodeModel>
{
    private final String name;
    private final int index;
    private final String value;
    private final boolean simple;
    /**
     * Ordered by compareTo, so of two children that compare equal, such as two fields with the
     * same name, only the first one added is kept.
     */
    private final TreeSet<ConditionalMatchRequestBodyNodeModel> children = new TreeSet<>();

    private ConditionalMatchRequestBodyNodeModel( String name, int index, String value, boolean simple )
    {
        this.name = name;
        this.index = index;
        this.value = value;
        this.simple = simple;
    }

    public static ConditionalMatchRequestBodyNodeModel createRoot()
    {
        return new ConditionalMatchRequestBodyNodeModel( "", -1, null, false );
    }

    public static ConditionalMatchRequestBodyNodeModel createSimpleItem( String name, String value )
    {
        return new ConditionalMatchRequestBodyNodeModel( name, -1, value, true );
    }

    public static ConditionalMatchRequestBodyNodeModel createObjectOrArray( String name )
    {
        return new ConditionalMatchRequestBodyNodeModel( name, -1, null, false );
    }

    public static ConditionalMatchRequestBodyNodeModel createArraySimpleItem( int index, String value )
    {
        // Index 2 gives the name "[2]", so when this node is compared with a node that has no
        // index, name order on "[2]" decides.
        return new ConditionalMatchRequestBodyNodeModel( "[" + index + "]", index, value, true );
    }

    public static ConditionalMatchRequestBodyNodeModel createArrayObjectItem( int index )
    {
        return new ConditionalMatchRequestBodyNodeModel( "[" + index + "]", index, null, false );
    }

    public String name()
    {
        return name;
    }

    public int index()
    {
        return index;
    }

    public String value()
    {
        return value;
    }

    public TreeSet<ConditionalMatchRequestBodyNodeModel> children()
    {
        return children;
    }

    public void addChild( ConditionalMatchRequestBodyNodeModel child )
    {
        children.add( child );
    }

    public boolean isSimpleValue()
    {
        return simple;
    }

    public boolean isArray()
    {
        // A node counts as an array only when it has children and its lowest child carries an
        // index, so an empty array, which has no children, reports false.
        return !simple && !children.isEmpty() && children.first().index >= 0;
    }

    public boolean isNotArraySimpleItem()
    {
        // False only for a simple value inside an array, such as the 5 in [5, 6]; the hash service
        // uses this to leave array values out.
        return !( simple && index >= 0 );
    }

    public int compareTo( ConditionalMatchRequestBodyNodeModel o )
    {
        // Indexes are compared only when both nodes are array items, so [2] sorts before [10] even
        // though "[10]" < "[2]" as strings. Every other pair is ordered by name.
        if( index >= 0 && o.index >= 0 )
            return Integer.compare( index, o.index );
        return name.compareTo( o.name );
    }
}
