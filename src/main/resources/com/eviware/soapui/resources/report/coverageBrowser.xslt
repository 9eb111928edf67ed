<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:cov="http://eviware.com/soapui/coverage">
    <xsl:output method="html" encoding="UTF-8"/>
    <xsl:template match="cov:projectCoverage">
        <html>
            <head><title>Coverage of <xsl:value-of select="@name"/></title><link rel="stylesheet" type="text/css" href="coverage.css"/></head>
            <body>
                <p><img src="project.gif"/>&#160;<a href="project.html" target="pageFrame"><xsl:value-of select="@name"/></a></p>
                <xsl:for-each select="cov:interface">
                    <p><img src="interface2.gif"/>&#160;<a href="{@ref}" target="pageFrame"><xsl:value-of select="@name"/></a></p>
                    <xsl:for-each select="cov:operation">
                        <div style="margin-left: 16px"><img src="operation.gif"/>&#160;<a href="{@ref}" target="pageFrame"><xsl:value-of select="@name"/></a></div>
                    </xsl:for-each>
                </xsl:for-each>
            </body>
        </html>
    </xsl:template>
</xsl:stylesheet>
