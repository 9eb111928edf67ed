/*
 * Contract for checking an operator's argument text and for telling whether that argument can be
 * edited.
 */
package com.eviware.soapui.model.conditionalMatching.validator;

public interface OperatorValidator
{
	boolean isValid( String operatorArgument );
	boolean isEditable();
}
