<?xml version="1.0" encoding="UTF-8"?>
<!-- JUnit report as one HTML page: totals, then each suite with its test cases and failures. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:ju="http://eviware.com/soapui/junit">
    <xsl:output method="html" encoding="UTF-8"/>
    <xsl:param name="output.dir" select="'.'"/>
    <xsl:template match="/">
        <html><head><title>Test Results</title></head><body>
            <h1>Test Results</h1>
            <table border="1" cellpadding="4">
                <tr><th>Tests</th><th>Failures</th><th>Errors</th></tr>
                <tr><td><xsl:value-of select="sum(//testsuite/@tests)"/></td>
                    <td><xsl:value-of select="sum(//testsuite/@failures)"/></td>
                    <td><xsl:value-of select="sum(//testsuite/@errors)"/></td></tr>
            </table>
            <xsl:for-each select="//testsuite">
                <h2><xsl:value-of select="@package"/><xsl:text> </xsl:text><xsl:value-of select="@name"/></h2>
                <table border="1" cellpadding="4">
                    <tr><th>TestCase</th><th>Time (s)</th><th>Result</th></tr>
                    <xsl:for-each select="testcase">
                        <tr><td><xsl:value-of select="@name"/></td><td><xsl:value-of select="@time"/></td>
                            <td><xsl:choose>
                                <xsl:when test="failure|error"><b>FAILED</b>: <xsl:value-of select="(failure|error)/@message"/>
                                    <pre><xsl:value-of select="failure|error"/></pre></xsl:when>
                                <xsl:otherwise>OK</xsl:otherwise>
                            </xsl:choose></td></tr>
                    </xsl:for-each>
                </table>
            </xsl:for-each>
        </body></html>
    </xsl:template>
</xsl:stylesheet>
