/*
 * Coverage tree node for one REST message exchange, exposing up to three children in a fixed
 * order: parameters, request content and response content. The constructor takes the method
 * coverage from the exchange's REST request and asks it for request and response representation
 * coverages. Children that do not apply stay null, and getChildAt shifts indexes to skip them.
 * Inner nodes reach back through the enclosing instance for the exchange, the method coverage and
 * the test step. release walks the visible children and releases those that are CoverageTreeNodes.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.impl.coverage.tree.MessageExchangeMessage;
import com.eviware.soapui.impl.coverage.tree.MessageExchangeNodeInterface;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.OperationTestStep;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.StringUtils;

import javax.swing.ImageIcon;

public class RestMessageExchangeNode implements MessageExchangeNodeInterface
{

	private MessageExchange exchange;
	private OperationTestStep testStep;
	private RestMethodCoverage methodCoverage;
	private RestTestContentNode requestContentNode;
	private RestTestContentNode responseContentNode;
	private ParameterNode parameterNode = null;

	public RestMessageExchangeNode( MessageExchange messageExchange, RestResourceCoverage resourceCoverage, OperationTestStep teststep )
	{
		this.exchange = messageExchange;
		this.testStep = teststep;

		ModelItem mi = messageExchange.getModelItem();
		if( mi instanceof RestRequestInterface )
		{
			// The method coverage found here is used by every representation and parameter lookup
			// that follows.
			methodCoverage = resourceCoverage.getMethod( ( ( RestRequest )mi ).getRestMethod() );
		}

		// true asks for the request representation; a null result means the node has no request
		// child.
		RestRepresentationCoverage requestCoverage = methodCoverage.getRepresentation( messageExchange, true );
		if( requestCoverage != null )
			requestContentNode = new RestTestContentNode( requestCoverage );

		RestRepresentationCoverage responseCoverage = methodCoverage.getRepresentation( messageExchange, false );
		// The response node is created even when its coverage is null, so it is always counted as
		// a child.
		responseContentNode = new RestTestContentNode( responseCoverage );

		if( methodCoverage.getParameterCoverage() != null )
			parameterNode = new ParameterNode();
	}

	@Override
	public ModelItem getModelItem()
	{
		return this.exchange.getModelItem();
	}

	@Override
	public MessageExchange getMessageExchange()
	{
		return exchange;
	}

	/**
	 * Maps a visible index onto fixed slots: 0 is parameters, 1 is request, 2 is response. With
	 * neither a parameter node nor a request node, index 0 becomes 1 and then 2, which is the
	 * response. With parameters but no request, index 1 becomes 2.
	 */
	@Override
	public Object getChildAt( int idx )
	{
		if( parameterNode == null )
		{
			// 0 will be requestContent, 1 responseContent
			idx++;
		}
		if( requestContentNode == null && idx > 0 )
		{
			// skip the missing request node
			idx++;
		}
		if( idx == 0 )
			return parameterNode;

		if( idx == 1 )
			return requestContentNode;

		return responseContentNode;
	}

	@Override
	public MessageExchangeMessage getMessageAt( int idx )
	{
		return null;
	}

	/**
	 * The response node is never null, so the count is between 1 and 3.
	 */
	@Override
	public int getChildCount()
	{
		int count = 0;
		if( parameterNode != null )
			count++;
		if( requestContentNode != null )
			count++;
		if( responseContentNode != null )
			count++;
		return count;

	}

	@Override
	public javax.swing.ImageIcon getIcon()
	{
		return null;
	}

	@Override
	public String getText()
	{
		return "Message";
	}

	/**
	 * isRequest is true only when the coverage exists and its representation type is REQUEST, so a
	 * null coverage yields a response node; only response nodes get a status child.
	 */
	public class RestTestContentNode extends MessageExchangeMessage
	{
		private RestRepresentationCoverage representationCoverage;
		private StatusNode statusNode;

		public RestTestContentNode( RestRepresentationCoverage coverage )
		{

			super( exchange, coverage == null ? false : coverage.getRestRepresentation().getType().equals(
					RestRepresentation.Type.REQUEST ) );
			this.representationCoverage = coverage;
			if( !isRequest )
				statusNode = new StatusNode();
		}

		/**
		 * Returns the status node whatever the index; it is null for request nodes.
		 */
		@Override
		public Object getChildAt( int idx )
		{
			return statusNode;
		}

		@Override
		public int getChildCount()
		{
			// A response with a null coverage reports no children, so the status node, whose
			// methods dereference representationCoverage, is never exposed.
			return isRequest || this.representationCoverage == null ? 0 : 1;
		}

		@Override
		public Coverage getCoverage()
		{
			if( representationCoverage != null )
				return representationCoverage.getCoverage( exchange );
			return null;
		}

		@Override
		public String getContent()
		{
			if( isRequest )
				return exchange.getRequestContentAsXml();
			else
				return exchange.getResponseContentAsXml();
		}

		@Override
		public String getDefaultMessage()
		{
			if( this.representationCoverage == null )
				return null;
			return representationCoverage.getMessage();
		}

		/**
		 * Lets the status node reach the enclosing exchange node's exchange.
		 */
		final RestMessageExchangeNode outerNode()
		{
			return RestMessageExchangeNode.this;
		}

		/**
		 * Extends ParameterNode to reuse its leaf behaviour, its release and its test-step model
		 * item, while overriding the text, content, default message and coverage.
		 */
		private class StatusNode extends ParameterNode
		{
			private RestTestContentNode contentNode;

			private StatusNode()
			{
				this.contentNode = RestTestContentNode.this;
			}

			@Override
			public String getText()
			{
				return "Status code";
			}

			@Override
			public String getDefaultMessage()
			{
				return contentNode.representationCoverage.getStatusCoverage().getText();
			}

			@Override
			public String getContent()
			{
				// Takes the second space-separated token of the status header; for example,
				// "HTTP/1.1 200 OK" gives "200".
				return contentNode.outerNode().exchange.getResponseHeaders().get( "#status#", "" ).split( " " )[1];
			}

			@Override
			public Coverage getCoverage()
			{
				return contentNode.representationCoverage.getStatusCoverage( contentNode.outerNode().exchange );
			}

		}
	}

	/**
	 * Leaf node that shows the request's parameter values and the method's parameter coverage,
	 * reached through the enclosing node.
	 */
	public class ParameterNode implements CoverageTreeNode
	{
		private RestMessageExchangeNode owner;

		public ParameterNode()
		{
			owner = RestMessageExchangeNode.this;
		}

		@Override
		public Object getChildAt( int idx )
		{
			return null;
		}

		@Override
		public int getChildCount()
		{
			return 0;
		}

		@Override
		public ImageIcon getIcon()
		{
			return null;
		}

		@Override
		public String getText()
		{
			return "Parameters";
		}

		public String getDefaultMessage()
		{
			return owner.methodCoverage.getParameterCoverage().getText();
		}

		/**
		 * Goes through the method's overlay params in order and looks up a request property of the
		 * same name. Only values with content are appended as "name = value" plus a newline. For
		 * example, id=5 with an empty q gives only "id = 5" and a newline. Returns an empty string
		 * when nothing matches.
		 */
		public String getContent()
		{
			StringBuilder paramString = new StringBuilder();
			RestMethod method = owner.methodCoverage.getRestMethod();
			RestRequestInterface restRequestInterface = ( RestRequestInterface )owner.exchange.getModelItem();
			String paramValue;
			for( int i = 0; i < method.getOverlayParams().getPropertyCount(); i++ )
			{
				RestParamProperty currentParam = method.getOverlayParams().getPropertyAt( i );
				String currentParamKey = currentParam.getName();
				TestProperty extractedValues = restRequestInterface.getProperties().get( currentParamKey );
				paramValue = extractedValues != null ? extractedValues.getValue() : null;
				if( StringUtils.hasContent( paramValue ) )
				{
					paramString.append( currentParamKey + " = " + paramValue + StringUtils.NEWLINE );
				}
			}
			return paramString.toString();
		}

		public Coverage getCoverage()
		{
			return owner.methodCoverage.getParameterCoverage( owner.exchange );
		}

		@Override
		public void release()
		{
		}

		@Override
		public ModelItem getModelItem()
		{
			// Reports the test step, not the exchange's model item.
			return owner.testStep;
		}
	}

	@Override
	public void release()
	{
		// Uses getChildAt's index shifting, so only children that are present are visited.
		for( int i = 0; i < getChildCount(); i++ )
		{
			Object val = getChildAt( i );
			if( val instanceof CoverageTreeNode )
				( ( CoverageTreeNode )val ).release();
		}
	}
}
