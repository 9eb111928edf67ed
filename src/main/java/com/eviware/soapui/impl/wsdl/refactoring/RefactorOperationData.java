package com.eviware.soapui.impl.wsdl.refactoring;

import java.util.List;

/**
 * An operation being refactored, with the groups of messages that belong to it.
 */
public interface RefactorOperationData
{
    List<? extends RefactorMessagesData> getMessages();
}
