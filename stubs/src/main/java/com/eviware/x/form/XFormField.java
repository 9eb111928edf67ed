// Stand-in for the host framework's forms toolkit: written from this project's callers.
package com.eviware.x.form;

public interface XFormField
{
    String getValue();

    void setValue( String value );

    void setEnabled( boolean enabled );

    boolean isEnabled();

    void setToolTip( String tooltip );

    void setProperty( String name, Object value );

    Object getProperty( String name );

    Object getComponent();

    void addFormFieldListener( XFormFieldListener listener );

    void removeFieldListener( XFormFieldListener listener );

    void addFormFieldValidator( XFormFieldValidator validator );

    void removeFormFieldValidator( XFormFieldValidator validator );

    void setRequired( boolean required, String message );

    boolean isRequired();

    ValidationMessage[] validate();

    boolean isMultiRow();
}
