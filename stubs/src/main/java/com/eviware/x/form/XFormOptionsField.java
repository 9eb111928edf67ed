// Stand-in for the host framework's forms toolkit: written from this project's callers.
package com.eviware.x.form;

public interface XFormOptionsField extends XFormField
{
    void addItem( Object value );

    Object[] getOptions();

    void setOptions( Object[] values );

    Object[] getSelectedOptions();

    void setSelectedOptions( Object[] options );

    int[] getSelectedIndexes();
}
