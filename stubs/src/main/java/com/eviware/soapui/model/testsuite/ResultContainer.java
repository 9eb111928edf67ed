// Stand-in for the host framework's result container interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.ModelItem;

// Something whose results coverage can be counted for: a test suite, test case or message exchange.
public interface ResultContainer
{
    ModelItem getModelItem();
}
