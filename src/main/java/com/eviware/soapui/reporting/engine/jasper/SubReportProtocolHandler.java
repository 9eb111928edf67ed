/*
 * Resolves subreport URLs for Jasper reports into compiled report bytes. openConnection takes the
 * URL path as a subreport name and looks it up first among the project's reports, then among the
 * subreports the report manager lists for the project. It expands properties in the template's XML
 * against the model item and compiles the result into a Jasper report, which is then served from
 * memory through a SubreportConnection. Compiled bytes sit in a static map shared by every handler
 * instance, keyed by the expanded XML text. A missing template is logged and yields null, and a
 * compile failure becomes an IOException.
 */
package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.log4j.Logger;

public class SubReportProtocolHandler extends URLStreamHandler{
	/**
	 * Matches an XML declaration at the start of the text (after optional whitespace) and captures
	 * its encoding value in single or double quotes, e.g. <?xml version="1.0"
	 * encoding="ISO-8859-1"?> gives group 1 = ISO-8859-1.
	 */
	private static final Pattern XML_ENCODING = Pattern.compile("^\\s*<\\?xml[^>]*?encoding\\s*=\\s*[\"']([^\"']+)[\"']");
	private WsdlProjectPro project;
	private SoapUIJasperReportManager reportManager = SoapUIJasperReportManager.getInstance();
	/**
	 * The keys are weak, so an entry can be dropped once no other code holds its key string; the
	 * synchronized wrapper lets handlers on different threads share the map.
	 */
	private static Map<String, byte[]> dataCache = Collections.synchronizedMap( new WeakHashMap<String, byte[]>());
	private ModelItem modelItem;
	private static final Logger LOGGER = Logger.getLogger(SubReportProtocolHandler.class);
	
	public SubReportProtocolHandler(ModelItem modelItem) {
		this.modelItem = modelItem;
		// The cast requires the model item's project to be a WsdlProjectPro, otherwise
		// construction throws ClassCastException.
		this.project =  (WsdlProjectPro) ModelSupport.getModelItemProject(modelItem);
	}

	@Override
	public URLConnection openConnection(URL url) throws IOException {
		
		// The URL path is used unchanged as the subreport name for both lookups.
		String name = url.getPath();
		ReportTemplate template = findTemplate(project.getReports(), name);

		if (template == null)
		{
			template = findTemplate(reportManager.getSubReportsListForProject(project), name);
		}
		if (template == null) {
			// On a miss the name goes to both the report log and the class logger before null is
			// returned in place of a connection.
			SoapUIPro.getReportLog().error("Missing subreport [" + name + "]");
			LOGGER.error("Missing subreport [" + name + "]");
			return null;
		}

		String data = template.getData();
		// Expansion happens before the cache lookup, so one template expanded with different
		// property values compiles into separate cache entries.
		String expandedData = PropertyExpander.expandProperties( modelItem, data );
		byte[] compiled = dataCache.get(expandedData);
		if (compiled == null) {
			// The bytes are encoded in the charset the XML itself declares, so the loader reads
			// them back consistently; an unknown charset name raises UnsupportedEncodingException,
			// which is an IOException.
			ByteArrayInputStream in = new ByteArrayInputStream(expandedData.getBytes( declaredEncoding( expandedData ) ) );
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				JasperDesign design = JRXmlLoader.load(in);
				JasperCompileManager.compileReportToStream(design, out);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException("Failed to compile subreport [" + name + "]: " + e.getMessage(), e);
			}
			compiled = out.toByteArray();
			dataCache.put(expandedData, compiled);
		}
		
		return new SubreportConnection(url, compiled);
	}
	
	/**
	 * Returns the declared encoding, or UTF-8 when the text does not begin with a declaration that
	 * names one; e.g. "<jasperReport>" gives UTF-8.
	 */
	static String declaredEncoding(String xml)
	{
		Matcher m = XML_ENCODING.matcher(xml);
		return m.find() ? m.group(1) : "UTF-8";
	}

	/**
	 * Find the subreport template by name and return it
	 */
	private static ReportTemplate findTemplate(Collection<ReportTemplate> list, String name)
	{
		String subReportName = name + ".jrxml"; //global templates are matched by the end of their path
		
		for (ReportTemplate template : list)
		{				
			// The first match in list order wins: global templates match by a case-insensitive
			// path suffix, all others by exact name. A global match is always synced before it is
			// returned, a non-global one only when it has a path.
			if( ScopeTypeConfig.GLOBAL.equals( template.getScope()))
			{
				if(template.getPath().toLowerCase().endsWith( subReportName.toLowerCase()))
				{
					SoapUIJasperReportManager.getInstance().sync(template);
					return template;
				}
			} 
			else
			{
				if(name.equals( template.getName()))
				{
					if(StringUtils.hasContent(template.getPath()))
					{
						SoapUIJasperReportManager.getInstance().sync(template);
					}
					return template;
				}
			}
		}		
		return null;
	}

	/**
	 * Each connection wraps its own stream over the compiled bytes, and getInputStream returns
	 * that same stream every time, so a second read continues where the first stopped; connect has
	 * nothing to do because the data is already in memory.
	 */
	private class SubreportConnection extends URLConnection {
		private ByteArrayInputStream stream;

		protected SubreportConnection(URL url, byte[] data) {
			super(url);
			stream = new ByteArrayInputStream(data);
		}

		public InputStream getInputStream() throws IOException {
			return stream;
		}

		@Override
		public void connect() throws IOException {
		}
	}
	
	/**
	 * Clearing the static cache affects every handler instance. openConnection must not be called
	 * afterwards, because project is null.
	 */
	public void release()
	{
		dataCache.clear();
		this.modelItem = null;
		this.project = null;
	}

}
