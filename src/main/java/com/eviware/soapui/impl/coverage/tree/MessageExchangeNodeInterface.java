package com.eviware.soapui.impl.coverage.tree;

import com.eviware.soapui.impl.coverage.CoverageTreeNode;
import com.eviware.soapui.model.iface.MessageExchange;

/**
 * Tree node of one recorded message exchange, with its request/response messages as children.
 */
public interface MessageExchangeNodeInterface extends CoverageTreeNode
{
    MessageExchange getMessageExchange();

    MessageExchangeMessage getMessageAt( int index );
}
