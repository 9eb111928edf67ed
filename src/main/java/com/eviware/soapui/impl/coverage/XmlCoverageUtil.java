/*
 * Extracts a node's text for coverage matching: for an element, its first direct text child that
 * is non-empty after trimming, so "  " then " 5 " yields "5"; for an attribute, its untrimmed
 * value.
 */
package com.eviware.soapui.impl.coverage;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class XmlCoverageUtil
{
	static String getTextValue( Node node )
	{
		if( node instanceof Element )
		{
			Element e = (Element)node;
			for( int i = 0; i < e.getChildNodes().getLength(); i++ )
			{
				Node tmp = e.getChildNodes().item(i);
				if( tmp instanceof Text )
				{
					Text text = (Text)tmp;
					String value = text.getData().trim();
					if( value.length() > 0 )
						return value;
				}
			}
		}
		else if( node instanceof Attr )
		{
			Attr attr = (Attr)node;
			return attr.getValue();
		}

		// Elements with no non-blank text child and all other node types give null.
		return null;
	}
}
