/*
 * Contract shared by the CSV and XML writers, each returning a written file's path.
 */
package com.eviware.soapui.reporting.engine.export;

interface Exporter
{
	String export( ExportableSubReport exportableSubReport, String folderName, boolean includeHeader );
}
