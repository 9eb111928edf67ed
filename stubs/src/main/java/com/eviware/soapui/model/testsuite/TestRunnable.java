// Stand-in for the host framework's test runnable interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.ModelItem;

public interface TestRunnable extends ModelItem
{
}
