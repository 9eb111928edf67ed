// Stand-in for the host framework's assertion group type: written from this project's callers, which only
// test whether an assertion is one.
package com.eviware.soapui.impl.wsdl.teststeps.assertions.basic;

public interface AssertionGroup
{
}
