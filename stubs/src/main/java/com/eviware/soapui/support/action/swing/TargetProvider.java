// Stand-in for the host framework's action registry and action lists: written from this project's callers.
package com.eviware.soapui.support.action.swing;

public interface TargetProvider<T>
{
    T getTargetModelItem();
}
