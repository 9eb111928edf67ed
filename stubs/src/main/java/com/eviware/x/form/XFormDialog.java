// Stand-in for the host framework's forms toolkit: written from this project's callers.
package com.eviware.x.form;

import com.eviware.soapui.support.types.StringToStringMap;

import javax.swing.Action;

public interface XFormDialog
{
    int OK_OPTION = 1;
    int CANCEL_OPTION = 2;

    boolean show();

    StringToStringMap show( StringToStringMap values );

    void setResizable( boolean resizable );

    void setVisible( boolean visible );

    int getReturnValue();

    String getValue( String field );

    void setValue( String field, String value );

    boolean getBooleanValue( String field );

    void setBooleanValue( String field, boolean value );

    int getIntValue( String field, int defaultValue );

    void setIntValue( String field, int value );

    int getValueIndex( String field );

    void setOptions( String field, Object[] options );

    XFormField getFormField( String field );

    XForm[] getForms();

    StringToStringMap getValues();

    void setValues( StringToStringMap values );

    void setSize( int width, int height );

    void addAction( Action action );

    boolean validate();

    void release();
}
