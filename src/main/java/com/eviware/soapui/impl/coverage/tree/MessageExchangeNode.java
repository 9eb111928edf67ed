/*
 * Tree node for a message exchange recorded by an operation test step. Its children are the
 * request message and, for a bidirectional operation, the response message. The child count comes
 * from the operation alone, while the message nodes are created on first access through
 * getMessageAt and then cached, with the test step passed along so the response can list its
 * assertions. Release visits every child, which builds the messages if they do not exist yet.
 */
package com.eviware.soapui.impl.coverage.tree;

import com.eviware.soapui.impl.coverage.CoverageTreeNode;
import com.eviware.soapui.impl.coverage.WsdlOperationCoverage;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.testsuite.OperationTestStep;

import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * Message Exchange Node for Coverage Tree.
 */
public class MessageExchangeNode implements MessageExchangeNodeInterface
{
	private MessageExchange messageExchange;
	private WsdlOperationCoverage coverage;
	private ArrayList<MessageExchangeMessage> messages;
	private OperationTestStep testStep;

	public MessageExchangeNode( MessageExchange messageExchange, WsdlOperationCoverage coverage,
			OperationTestStep testStep )
	{
		super();
		this.messageExchange = messageExchange;
		this.coverage = coverage;
		this.testStep = testStep;
	}

	public MessageExchange getMessageExchange()
	{
		return messageExchange;
	}

	public ModelItem getModelItem()
	{
		return messageExchange.getModelItem();
	}

	/**
	 * Computed from the operation without building the messages. No operation gives 0,
	 * bidirectional gives 2, otherwise 1. This count must match the list built in getMessageAt.
	 */
	public int getChildCount()
	{
		Operation op = messageExchange.getOperation();
		if( op == null )
		{
			return 0;
		}

		return op.isBidirectional() ? 2 : 1;
	}

	public Object getChildAt( int index )
	{
		return getMessageAt( index );
	}

	public MessageExchangeMessage getMessageAt( int index )
	{
		// The first access builds both messages at once: index 0 is the request and index 1 the
		// response, so a bidirectional operation gives two entries.
		if( messages == null )
		{
			messages = new ArrayList<MessageExchangeMessage>();
			Operation op = messageExchange.getOperation();
			if( op != null )
			{
				MessageExchangeMessage request = new MessageExchangeMessage( messageExchange, coverage, true, testStep );
				messages.add( request );
				if( op.isBidirectional() )
				{
					MessageExchangeMessage response = new MessageExchangeMessage( messageExchange, coverage, false,
							testStep );
					messages.add( response );
				}
			}
		}
		// With no operation the list is empty, so any index makes the list throw
		// IndexOutOfBoundsException.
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
