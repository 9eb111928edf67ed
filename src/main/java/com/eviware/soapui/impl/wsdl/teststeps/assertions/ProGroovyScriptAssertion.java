/*
 * Defines a Groovy script assertion that can be applied to both requests and responses. Its dialog
 * adds property-expansion popup support to the script panel's Groovy editor. A nested factory
 * hands an id, a label and this class to the base assertion factory.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.GroovyScriptAssertion;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.RequestAssertion;
import com.eviware.soapui.model.testsuite.ResponseAssertion;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;

public class ProGroovyScriptAssertion extends GroovyScriptAssertion implements RequestAssertion, ResponseAssertion
{
	public ProGroovyScriptAssertion( TestAssertionConfig assertionConfig, Assertable modelItem )
	{
		super( assertionConfig, modelItem );
	}

   @Override
   protected void buildDialog()
   {
      super.buildDialog();
      // This runs after the base dialog is built, and the popup is bound to the assertable's model
      // item.
      PropertyExpansionPopupListener.enable( getScriptAssertionPanel().getGroovyEditor(), getAssertable().getModelItem() );
   }

	public static class Factory extends AbstractTestAssertionFactory
	{
		public Factory()
		{
			super( "GroovyScriptAssertion", "Script Assertion", ProGroovyScriptAssertion.class );
		}

		/**
		 * This returns the same class that the constructor passed to the base factory.
		 */
		public Class<? extends WsdlMessageAssertion> getAssertionClassType()
		{
			return ProGroovyScriptAssertion.class;
		}
	}
}
