// Stand-in for the host framework's test model item interface: written from this project's callers.
package com.eviware.soapui.model;

public interface TestModelItem extends ModelItem, TestPropertyHolder
{
}
