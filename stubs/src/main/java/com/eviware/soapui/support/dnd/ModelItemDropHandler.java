// Stand-in for the host framework's drag and drop support: written from this project's callers.
package com.eviware.soapui.support.dnd;

/** Decides whether and how a dragged item is dropped on another. */
public interface ModelItemDropHandler<T>
{
    boolean canDrop( T source, T target, int dropType, int dropLevel );

    boolean drop( T source, T target, int dropType, int dropLevel );

    String getDropInfo( T source, T target, int dropType, int dropLevel );
}
