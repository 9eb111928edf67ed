// Stand-in for the host framework's forms toolkit: written from this project's callers.
package com.eviware.x.form;

public interface XForm
{
    enum FieldType
    {
        TEXT, SINGLE_LINE_TEXT, TEXTAREA, FOLDER, FILE, URL, PASSWORD
    }

    String getName();

    XFormTextField addTextField( String name, String description, FieldType type );

    XFormField addCheckBox( String name, String description );

    XFormOptionsField addComboBox( String name, Object[] values, String description );

    XFormField addComponent( String name, XFormField component );

    void addSeparator();

    void addSeparator( String label );

    void setOptions( String name, Object[] values );

    XFormField getComponent( String name );

    XFormField getFormField( String name );

    String getComponentValue( String name );

    void setComponentValue( String name, String value );

    XFormField[] getFormFields();
}
