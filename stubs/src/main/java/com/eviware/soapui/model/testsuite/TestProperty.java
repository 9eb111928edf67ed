// Stand-in for the host framework's test property interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

import com.eviware.soapui.model.ModelItem;

public interface TestProperty
{
    String getName();

    String getDescription();

    String getValue();

    String getDefaultValue();

    void setValue( String value );

    boolean isReadOnly();

    QName getType();

    ModelItem getModelItem();

    boolean isRequestPart();

    SchemaType getSchemaType();
}
