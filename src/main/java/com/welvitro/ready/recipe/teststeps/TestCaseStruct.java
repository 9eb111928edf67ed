package com.welvitro.ready.recipe.teststeps;

/**
 * A test case of a test recipe as sent to the test server.
 */
public class TestCaseStruct
{
    public String clientCertFileName;
}
