/*
 * Tree node for a message exchange handled by a mock operation. Its children are the request and,
 * unless the operation is unidirectional, the response. The messages are built eagerly in the
 * constructor with no test step, so they never get assertion children, and the coverage object is
 * only passed to them, not kept here.
 */
package com.eviware.soapui.impl.coverage.tree;

import com.eviware.soapui.impl.coverage.CoverageTreeNode;
import com.eviware.soapui.impl.coverage.WsdlOperationCoverage;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public class MockOperationNode implements CoverageTreeNode
{
	private MessageExchange messageExchange;
	private ArrayList<MessageExchangeMessage> messages;

	public MockOperationNode( MessageExchange messageExchange, WsdlOperationCoverage coverage )
	{
		this.messageExchange = messageExchange;
		this.messages = new ArrayList<MessageExchangeMessage>();

		Operation op = messageExchange.getOperation();
		if( op != null )
		{
			MessageExchangeMessage request = new MessageExchangeMessage( messageExchange, coverage, true, null );
			messages.add( request );
			// For example, a request-response operation yields two children and a one-way
			// operation yields one; a missing operation leaves the list empty.
			if( !op.isUnidirectional() )
			{
				MessageExchangeMessage response = new MessageExchangeMessage( messageExchange, coverage, false, null );
				messages.add( response );
			}
		}
	}

	public MessageExchange getMessageExchange()
	{
		return messageExchange;
	}

	public ModelItem getModelItem()
	{
		return messageExchange.getModelItem();
	}

	public int getChildCount()
	{
		return messages.size();
	}

	public Object getChildAt( int index )
	{
		return messages.get( index );
	}

	public ImageIcon getIcon()
	{
		return null;
	}

	public String getText()
	{
		return "Message";
	}

	public void release()
	{
		for( int c = 0; c < getChildCount(); c++ )
		{
			Object obj = getChildAt( c );
			if( obj instanceof CoverageTreeNode )
			{
				( ( CoverageTreeNode )obj ).release();
			}
		}
	}
}
