<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:cov="http://eviware.com/soapui/coverage">
    <xsl:output method="html" encoding="UTF-8"/>

    <xsl:template match="cov:projectCoverage | cov:interfaceCoverage | cov:operationCoverage">
        <html>
            <head><title>Coverage of <xsl:value-of select="@name"/></title><link rel="stylesheet" type="text/css" href="coverage.css"/></head>
            <body>
                <h2><xsl:value-of select="@interfaceName"/><xsl:if test="@interfaceName"> - </xsl:if><xsl:value-of select="@name"/></h2>
                <table>
                    <tr><th>Name</th><th>Elements</th><th>Covered</th><th>Covered by assertions</th><th>Coverage</th></tr>
                    <xsl:apply-templates select="." mode="row"/>
                    <xsl:for-each select="cov:interface">
                        <xsl:apply-templates select="." mode="row"/>
                        <xsl:apply-templates select="cov:operation" mode="row"/>
                    </xsl:for-each>
                    <xsl:apply-templates select="cov:operation" mode="row"/>
                    <xsl:apply-templates select="cov:message" mode="row"/>
                </table>
                <xsl:apply-templates select="cov:message"/>
            </body>
        </html>
    </xsl:template>

    <xsl:template match="*" mode="row">
        <xsl:variable name="c" select="cov:contractCoverage"/>
        <tr>
            <td>
                <xsl:choose>
                    <xsl:when test="@ref"><a href="{@ref}"><xsl:value-of select="@name"/></a></xsl:when>
                    <xsl:otherwise><xsl:value-of select="@name"/><xsl:value-of select="@type"/></xsl:otherwise>
                </xsl:choose>
            </td>
            <td><xsl:value-of select="$c/@count"/></td>
            <td><xsl:value-of select="$c/@coverage"/></td>
            <td><xsl:value-of select="$c/@assertionCoverage"/></td>
            <td>
                <xsl:choose>
                    <xsl:when test="$c/@count &gt; 0"><xsl:value-of select="round($c/@coverage * 100 div $c/@count)"/>%</xsl:when>
                    <xsl:otherwise>-</xsl:otherwise>
                </xsl:choose>
            </td>
        </tr>
    </xsl:template>

    <xsl:template match="cov:message">
        <h3><xsl:value-of select="@type"/></h3>
        <pre><xsl:for-each select="cov:line"><span class="{@coverage}"><xsl:value-of select="cov:text"/><xsl:for-each select="cov:segment"><span class="{@coverage}"><xsl:value-of select="cov:text"/></span></xsl:for-each></span><xsl:text>&#10;</xsl:text></xsl:for-each></pre>
    </xsl:template>
</xsl:stylesheet>
