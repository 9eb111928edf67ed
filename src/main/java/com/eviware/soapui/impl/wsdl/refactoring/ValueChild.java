package com.eviware.soapui.impl.wsdl.refactoring;

/**
 * A child of a Value in the refactored message tree: an element or attribute value, a text or a
 * comment.
 */
public interface ValueChild
{
}
