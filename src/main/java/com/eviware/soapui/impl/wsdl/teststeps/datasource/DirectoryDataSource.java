/*
 * Supplies data-source rows by reading the files in a configured directory whose names match a
 * simple filename filter, one file per row. load lists the matching names into files, and next
 * reads the file at index into the first requested property, optionally adds its name under
 * Filename, then advances index. prepare clears both, so the next load lists the directory again.
 * The path, filter and encoding are persisted through the XML load and save overrides and edited
 * through a form that is built on first use. Setters go through the form when it exists and leave
 * the change to its listeners.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.PathPropertyExternalDependency;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.impl.wsdl.teststeps.SimplePathPropertySupport;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.Tools;
import com.eviware.soapui.support.components.DirectoryFormComponent;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.awt.BorderLayout;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class DirectoryDataSource extends AbstractDataSource
{
	public static final String TYPE = "Directory";
	private JPanel panel;
	SimplePathPropertySupport directoryProperty;
	private String filenameFilter;
	private String encoding;
	/**
	 * Position in files of the next file to read; prepare sets it back to 0.
	 */
	private int index;
	SimpleForm form;
	/**
	 * Names relative to directory, or null before load; File.list also returns null when the path
	 * is not a readable directory, so isLoaded stays false.
	 */
	private String[] files;
	/**
	 * Path as expanded by the last load; next compares the current expansion against it.
	 */
	private String directory;

	public DirectoryDataSource()
	{
		super( TYPE, "Reads files from the specified directory into the first property" );
	}

	@Override
	public JComponent getPreparedProperties()
	{
		return null;
	}

	@Override
	public void prepare( TestCaseRunner testRunner, TestCaseRunContext context, List<String> propertyNames )
	{
		// Clearing files makes isLoaded false until load runs again.
		files = null;
		index = 0;
	}

	@Override
	public void load( TestCaseRunner runner, TestCaseRunContext context, List<String> propertyNames )
	{
		// Expanded against the run context, so property expansions in the path resolve for each
		// run.
		directory = directoryProperty.expand( context );
		// The filter pattern is expanded too; File.list gives no order, so rows follow whatever
		// order the file system returns.
		files = new File( directory ).list( new StandardFilenameFilter( PropertyExpander.expandProperties( context,
				filenameFilter ) ) );
	}

	@Override
	public boolean isLoaded()
	{
		return files != null;
	}

	@Override
	public boolean isExhausted()
	{
		// Returns false before load, so a source that has not been loaded is not treated as empty.
		return files != null && index >= files.length;
	}

	@Override
	public synchronized StringToStringMap next( TestCaseRunner runner, TestCaseRunContext context,
			List<String> propertyNames )
	{
		// If the directory now expands to a different path, the source restarts: it finishes,
		// resets, lists the new directory and moves the step back to its start row.
		if( !directory.equals( directoryProperty.expand( context ) ) )
		{
			finish( runner, context );
			prepare( runner, context, propertyNames );
			load( runner, context, propertyNames );
			getDataSourceStep().repositionAtStartRow( runner, context );
		}

		// A null result tells the caller the data has run out.
		if( files == null || index >= files.length )
			return null;

		StringToStringMap result = new StringToStringMap();

		// With null property names no file is read, but index still advances, so each call still
		// uses up one file.
		if( propertyNames != null )
		{
			// The local variable shadows the field and is expanded on every call.
			String encoding = context.expand( this.encoding );
			ByteArrayOutputStream os;
			try
			{
				os = Tools.readAll( new FileInputStream( directory + File.separatorChar + files[index] ), 0 );
				// An empty encoding falls back to the platform default charset.
				String value = StringUtils.hasContent( encoding ) ? os.toString( encoding ) : os.toString();
				result.put( propertyNames.get( 0 ), value );

				if( propertyNames.contains( "Filename" ) )
				{
					result.put( "Filename", files[index] );
				}
			}
			catch( IOException e )
			{
				// propagate the read failure unchanged
				throw sneakyThrow( e );
			}
		}

		// A read failure throws before this step, so index stays on the file that failed.
		index++;
		return result;
	}

	@Override
	public JComponent getComponent()
	{
		// Built only once; later calls return the same panel.
		if( panel == null )
		{
			panel = new JPanel( new BorderLayout() );
			form = new SimpleForm();

			form.addSpace( 5 );

			DirectoryFormComponent c = new DirectoryFormComponent( "Directory to read from" );
			c.setInitialFolder( PathUtils.getExpandedResourceRoot( getDataSourceStep() ) );
			// Each edit of the directory text sets the property and saves the configuration.
			c.getTextField().getDocument().addDocumentListener( new DocumentListenerAdapter()
			{
				@Override
				public void update( Document doc )
				{
					directoryProperty.set( form.getComponentValue( "Directory" ) );
					saveConfig();
				}
			} );
			PropertyExpansionPopupListener.enable( c.getTextField(), getDataSourceStep() );
			form.append( "Directory", c );

			JTextField propertyField = form.appendTextField( "Filename Filter", "Standard filter for filenames" );
			propertyField.getDocument().addDocumentListener( new DocumentListenerAdapter()
			{
				@Override
				public void update( Document doc )
				{
					filenameFilter = form.getComponentValue( "Filename Filter" );
					saveConfig();
				}
			} );
			PropertyExpansionPopupListener.enable( propertyField, getDataSourceStep() );

			JTextField encodingField = form.appendTextField( "Encoding", "Encoding to use when reading files" );
			encodingField.setColumns( 10 );
			encodingField.getDocument().addDocumentListener( new DocumentListenerAdapter()
			{
				@Override
				public void update( Document doc )
				{
					encoding = form.getComponentValue( "Encoding" );
					saveConfig();
				}
			} );
			PropertyExpansionPopupListener.enable( encodingField, getDataSourceStep() );

			// add data
			form.setComponentValue( "Directory", directoryProperty.getPropertyValue() );
			form.setComponentValue( "Filename Filter", filenameFilter );
			form.setComponentValue( "Encoding", encoding );

			panel.add( new JScrollPane( form.getPanel() ) );
		}
		return panel;
	}

	@Override
	protected void load( XmlObjectConfigurationReader reader )
	{
		// The path support is created on the first configuration load and reused after that.
		if( directoryProperty == null )
		{
			directoryProperty = new SimplePathPropertySupport( getDataSourceStep() )
			{
				@Override
				protected void notifyUpdate( String oldValue, String newValue )
				{
					// With no form, the change is saved directly. The field shows the path as set, as in
					// the file and Excel sources.
					if( form != null )
						form.setComponentValue( "Directory", directoryProperty.getPropertyValue() );
					else
						saveConfig();
				}
			};
		}

		// Missing keys read as empty strings; an empty filter accepts every file.
		directoryProperty.setPropertyValue( reader.readString( "directory", "" ) );
		filenameFilter = reader.readString( "filter", "" );
		encoding = reader.readString( "encoding", "" );
	}

	@Override
	protected void save( XmlObjectConfigurationBuilder builder )
	{
		// The raw, unexpanded values are stored, so expansions are resolved again at run time.
		builder.add( "directory", directoryProperty.getPropertyValue() );
		builder.add( "filter", filenameFilter );
		builder.add( "encoding", encoding );
	}

	/**
	 * Supports only an exact name, or a single asterisk at the start or end: "*.xml" accepts
	 * "a.xml" by its suffix and "data*" accepts "data1.txt" by its prefix, while "a*b" matches
	 * only a file literally named "a*b".
	 */
	public class StandardFilenameFilter implements FilenameFilter
	{
		private final String pattern;

		public StandardFilenameFilter( String pattern )
		{
			this.pattern = pattern;
		}

		@Override
		public boolean accept( File dir, String name )
		{
			// "*.*" also accepts names with no dot, because it is treated the same as "*".
			if( pattern.length() == 0 || pattern.equals( "*" ) || pattern.equals( "*.*" ) )
				return true;

			if( pattern.startsWith( "*" ) && name.endsWith( pattern.substring( 1 ) ) )
				return true;

			if( pattern.endsWith( "*" ) && name.startsWith( pattern.substring( 0, pattern.length() - 1 ) ) )
				return true;

			if( pattern.equals( name ) )
				return true;

			return false;
		}
	}

	@Override
	public PropertyExpansion[] getPropertyExpansions()
	{
		List<PropertyExpansion> list = new ArrayList<PropertyExpansion>();
		list.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSourceStep(), this, "fileName" ) );
		list.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSourceStep(), this, "filter" ) );
		list.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSourceStep(), this, "encoding" ) );
		return list.toArray( new PropertyExpansion[list.size()] );
	}

	@Deprecated
	public String getFileName()
	{
		return directoryProperty.expand();
	}

	/**
	 * Splits a path into its parent folder and a filter equal to its name; "/in/a.txt" gives the
	 * directory "/in" and the filter "a.txt", which selects only that file.
	 */
	public void setFileName( String fileName )
	{
		File file = new File( fileName );

		if( form != null )
		{
			form.setComponentValue( "Directory", file.getParent() );
			form.setComponentValue( "Filename Filter", file.getName() );
		}
		else
		{
			directoryProperty.set( file.getParent() );
			filenameFilter = file.getName();
			saveConfig();
		}
	}

	/**
	 * Expanded without a run context.
	 */
	public String getDirectory()
	{
		return directoryProperty.expand();
	}

	public void setDirectory( String directory )
	{
		if( form != null )
			form.setComponentValue( "Directory", directory );
		else
		{
			directoryProperty.set( directory );
			saveConfig();
		}
	}

	/**
	 * Returns the raw encoding, which next expands on each call.
	 */
	public String getEncoding()
	{
		return encoding;
	}
	
	public void setEncoding( String encoding )
	{
		if( form != null )
			form.setComponentValue( "Encoding", encoding );
		else
		{
			this.encoding = encoding;
			saveConfig();
		}
	}
	
	public String getFilter()
	{
		return filenameFilter;
	}
	
	public void setFilter( String filter )
	{
		if( form != null )
			form.setComponentValue( "Filename Filter", filter );
		else
		{
			this.filenameFilter = filter;
			saveConfig();
		}
	}

	@Override
	public void resolve( ResolveContext<?> context )
	{
		super.resolve( context );
		directoryProperty.resolveFolder( context, "Missing DataSource Directory", true );
	}

	@Override
	public void addExternalDependency( List<ExternalDependency> dependencies )
	{
		// The directory is registered as a folder dependency.
		dependencies.add( new PathPropertyExternalDependency( directoryProperty, ExternalDependency.Type.FOLDER ) );
	}

	/**
	 * The cast to T is erased at run time, so the checked exception is rethrown as is, neither
	 * wrapped nor declared; the RuntimeException return type only lets callers write throw.
	 */
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
	{
		throw ( T )thrown;
	}
}
