package com.welvitro.ready.history;

import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;

/**
 * A desktop panel with a transaction log that can show a stored run of its owner.
 */
public interface TransactionLogPanel
{
	void showTransactionLog(TestRun testRun, ModelItem owner);
}
