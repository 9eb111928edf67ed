/*
 * Gives Jasper report designs a shared style template taken from reports/styles.jrtx under the
 * soapui.home directory. The static block turns that path into a quoted expression string once,
 * and every report gets a JRDesignReportTemplate whose source expression is one shared
 * StyleTemplateExpression returning that string. When the file is missing, only a warning is
 * logged and the design is left unchanged.
 */
package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.SoapUI;

import java.io.File;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.design.JRDesignReportTemplate;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * Utility class for adding more reusable features to jasper reports
 * 
 */
public class JasperTools
{
	/**
	 * If soapui.home is unset, string concatenation makes the path begin with "null". This field
	 * must stay above the static block, which reads it.
	 */
	private static String styleFilePath = System.getProperty( "soapui.home" ) + File.separator + "reports"
			+ File.separatorChar + "styles.jrtx";
	private static StyleTemplateExpression styleTemplateExpression;
	private static String styleTemplateText;

	public static void addGlobalStyleTemplate( JasperDesign jasperReport )
	{
		if( new File( styleFilePath ).exists() )
		{
			JRDesignReportTemplate template = new JRDesignReportTemplate();
			// The expression is created once and reused for every report; its clone returns
			// itself, so all designs share one instance.
			if( styleTemplateExpression == null )
			{
				styleTemplateExpression = new StyleTemplateExpression();
			}

			template.setSourceExpression( styleTemplateExpression );
			jasperReport.addTemplate( template );
		}
		else
		{
			SoapUI.log.warn( "Missing global styles [" + styleFilePath + "]" );
		}
	}

	static
	{
		// quoted path with backslashes escaped, used as expression text
		StringBuffer sb = new StringBuffer();
		sb.append( '\"' );
		for( int i = 0; i < styleFilePath.length(); i++ )
		{
			char ch = styleFilePath.charAt( i );
			// Doubling each backslash and adding quotes makes a literal string in the expression,
			// so C:\r\styles.jrtx becomes "C:\\r\\styles.jrtx".
			if( ch == '\\' )
				sb.append( ch );
			sb.append( ch );
		}
		sb.append( '\"' );
		styleTemplateText = sb.toString();

		SoapUI.log.info( "Loading global styles from [" + styleFilePath + "]" );
	}

	private static final class StyleTemplateExpression implements JRExpression
	{
		private StylePathJRExpression stylePathChunk = new StylePathJRExpression();

		/**
		 * The single chunk returns the whole expression text, so the chunk list and getText agree.
		 */
		private final class StylePathJRExpression implements JRExpressionChunk
		{
			public final String getText()
			{
				return StyleTemplateExpression.this.getText();
			}

			@Override
			public final Object clone()
			{
				return this;
			}

			public final byte getType()
			{
				return 1;
			}
		}

		public final JRExpressionChunk[] getChunks()
		{
			return new JRExpressionChunk[] { this.stylePathChunk };
		}

		public final int getId()
		{
			return 2;
		}

		@Override
		public final String getText()
		{
			return JasperTools.styleTemplateText;
		}

		@Override
		public final Object clone()
		{
			return this;
		}

		public final Class<?> getValueClass()
		{
			return String.class;
		}

		public final String getValueClassName()
		{
			return String.class.getName();
		}
	}

}
