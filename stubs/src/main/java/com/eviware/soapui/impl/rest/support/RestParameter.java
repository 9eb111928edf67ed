// Stand-in for the host framework's REST parameter interface: written from this project's callers.
package com.eviware.soapui.impl.rest.support;

import javax.xml.namespace.QName;

public interface RestParameter
{
    String getName();

    String getDescription();

    QName getType();

    boolean getRequired();

    String[] getOptions();

    String getValue();

    void setValue( String value );

    String getDefaultValue();

    RestParamsPropertyHolder.ParameterStyle getStyle();
}
