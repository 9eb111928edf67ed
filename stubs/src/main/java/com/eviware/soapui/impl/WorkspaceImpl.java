// Stand-in for the host framework's workspace: written from this project's callers.
package com.eviware.soapui.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.project.ProjectFactory;
import com.eviware.soapui.model.project.ProjectFactoryRegistry;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.AbstractModelItem;
import com.eviware.soapui.model.workspace.ProjectImportResult;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.model.workspace.WorkspaceListener;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToStringMap;

/**
 * The workspace file is a properties XML file listing the paths of its projects ("project.N").
 */
public class WorkspaceImpl extends AbstractModelItem implements Workspace
{
    private static final Logger log = Logger.getLogger( WorkspaceImpl.class );

    private final List<WsdlProject> projectList = new ArrayList<WsdlProject>();
    private final List<WorkspaceListener> listeners = new ArrayList<WorkspaceListener>();
    private final StringToStringMap projectOptions;
    private String path;
    private String name = "Projects";
    private ImageIcon icon;

    public WorkspaceImpl( String path, StringToStringMap projectOptions ) throws IOException
    {
        this.path = path;
        this.projectOptions = projectOptions == null ? new StringToStringMap() : projectOptions;
        File file = new File( path );
        if( !file.exists() )
            return;

        Properties props = new Properties();
        InputStream in = new FileInputStream( file );
        try
        {
            // The workspace is read as a java.util.Properties XML file in this stub, unlike
            // SoapUI, whose workspace file is a soapui-workspace XML document that lists each
            // project as an element holding the project's path.
            props.loadFromXML( in );
        }
        finally
        {
            in.close();
        }
        name = props.getProperty( "name", name );
        for( int c = 0; props.getProperty( "project." + c ) != null; c++ )
        {
            String projectPath = props.getProperty( "project." + c );
            if( !new File( projectPath ).exists() )
            {
                log.warn( "Project [" + projectPath + "] not found, skipping" );
                continue;
            }
            try
            {
                projectList.add( newProject( projectPath ) );
            }
            catch( Exception e )
            {
                log.error( "Failed to load project [" + projectPath + "]: " + e );
            }
        }
    }

    private WsdlProject newProject( String projectPath ) throws Exception
    {
        ProjectFactory<? extends Project> factory = ProjectFactoryRegistry.getProjectFactory( "wsdl" );
        if( factory != null )
            return ( WsdlProject )factory.createNew( projectPath, this );
        return new WsdlProject( projectPath, this );
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        String old = this.name;
        this.name = name;
        notifyPropertyChanged( ModelItem.NAME_PROPERTY, old, name );
    }

    public String getId()
    {
        return String.valueOf( path );
    }

    public ImageIcon getIcon()
    {
        if( icon == null )
            icon = UISupport.createImageIcon( "/workspace.gif" );
        return icon;
    }

    public String getDescription()
    {
        return path;
    }

    public Settings getSettings()
    {
        return SoapUI.getSettings();
    }

    public List<? extends ModelItem> getChildren()
    {
        return getProjectList();
    }

    public ModelItem getParent()
    {
        return null;
    }

    public String getPath()
    {
        return path;
    }

    public StringToStringMap getProjectOptions()
    {
        return projectOptions;
    }

    public List<WsdlProject> getProjectList()
    {
        return new ArrayList<WsdlProject>( projectList );
    }

    public List<WsdlProject> getOpenProjectList()
    {
        List<WsdlProject> result = new ArrayList<WsdlProject>();
        for( WsdlProject project : projectList )
            if( project.isOpen() )
                result.add( project );
        return result;
    }

    public int getProjectCount()
    {
        return projectList.size();
    }

    public WsdlProject getProjectAt( int index )
    {
        return projectList.get( index );
    }

    public WsdlProject getProjectByName( String projectName )
    {
        for( WsdlProject project : projectList )
            if( project.getName() != null && project.getName().equals( projectName ) )
                return project;
        return null;
    }

    public int getIndexOfProject( Project project )
    {
        return projectList.indexOf( project );
    }

    public void save( boolean workspaceOnly )
    {
        Properties props = new Properties();
        props.setProperty( "name", name );
        for( int c = 0; c < projectList.size(); c++ )
        {
            WsdlProject project = projectList.get( c );
            if( !workspaceOnly && project.isOpen() )
            {
                try
                {
                    project.save();
                }
                catch( IOException e )
                {
                    log.error( "Failed to save project [" + project.getName() + "]: " + e );
                }
            }
            if( project.getPath() != null )
                props.setProperty( "project." + c, project.getPath() );
        }
        try
        {
            File file = new File( path );
            if( file.getParentFile() != null )
                file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream( file );
            try
            {
                props.storeToXML( out, "workspace" );
            }
            finally
            {
                out.close();
            }
        }
        catch( IOException e )
        {
            log.error( "Failed to save workspace [" + path + "]: " + e );
        }
    }

    public void addWorkspaceListener( WorkspaceListener listener )
    {
        listeners.add( listener );
    }

    public void removeWorkspaceListener( WorkspaceListener listener )
    {
        listeners.remove( listener );
    }

    public WsdlProject createProject( String name, File file ) throws SoapUIException
    {
        try
        {
            WsdlProject project = newProject( null );
            project.setName( name );
            addProject( project );
            if( file != null )
                project.saveAs( file.getAbsolutePath() );
            return project;
        }
        catch( SoapUIException e )
        {
            throw e;
        }
        catch( Exception e )
        {
            throw new SoapUIException( "Failed to create project [" + name + "]", e );
        }
    }

    private void addProject( WsdlProject project )
    {
        projectList.add( project );
        for( WorkspaceListener listener : listeners.toArray( new WorkspaceListener[0] ) )
            listener.projectAdded( project );
    }

    public void removeProject( Project project )
    {
        if( !projectList.remove( project ) )
            return;
        for( WorkspaceListener listener : listeners.toArray( new WorkspaceListener[0] ) )
            listener.projectRemoved( project );
        ( ( WsdlProject )project ).release();
    }

    public WsdlProject importProject( String filename ) throws SoapUIException
    {
        return ( WsdlProject )importProjectWithResult( filename ).getProject();
    }

    public ProjectImportResult importProjectWithResult( String filename ) throws SoapUIException
    {
        String absolute = new File( filename ).getAbsolutePath();
        for( WsdlProject project : projectList )
            if( project.getPath() != null && new File( project.getPath() ).getAbsolutePath().equals( absolute ) )
                return new ProjectImportResult( project, true );
        try
        {
            WsdlProject project = newProject( absolute );
            addProject( project );
            return new ProjectImportResult( project, false );
        }
        catch( Exception e )
        {
            throw new SoapUIException( "Failed to import project [" + filename + "]", e );
        }
    }

    public void release()
    {
        for( WsdlProject project : projectList )
            project.release();
    }
}
