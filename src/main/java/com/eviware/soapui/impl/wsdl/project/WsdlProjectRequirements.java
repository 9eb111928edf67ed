/*
 * Keeps a list of requirement wrappers that mirrors the requirement entries of the project config
 * in the same order, so a list index is also a config index. The constructor wraps the entries
 * already in the config. Adding, cloning and removing change both sides and notify the listeners
 * of changeSupport. Import reads a CSV file, joining physical lines while a quote is still open,
 * and creates or updates requirements by ID. Export writes one CSV row per requirement.
 */
package com.eviware.soapui.impl.wsdl.project;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.RequirementConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;

/**
 * The requirements of a project, kept in the project config. Additions and removals are announced
 * as REQUIREMENTS_PROPERTY changes (old null and new requirement, or old requirement and new null).
 * Import and export use comma-separated files with the columns ID, Name, Description, Status, Details.
 */
public class WsdlProjectRequirements
{
    public static final String REQUIREMENTS_PROPERTY = WsdlProjectRequirements.class.getName() + "@requirements";
    private static final String CSV_HEADER = "ID,Name,Description,Status,Details";

    private final WsdlProjectPro project;
    /**
     * Must stay in the same order as the config's requirement list, because removeRequirement uses
     * one index for both.
     */
    private final List<WsdlRequirement> requirements = new ArrayList<WsdlRequirement>();
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport( this );

    public WsdlProjectRequirements( WsdlProjectPro project )
    {
        this.project = project;
        for( RequirementConfig config : getProjectConfig().getRequirementList() )
            requirements.add( new WsdlRequirement( config, this ) );
    }

    private ProjectConfig getProjectConfig()
    {
        return project.getConfig();
    }

    public WsdlProjectPro getProject()
    {
        return project;
    }

    public List<WsdlRequirement> getRequirementsList()
    {
        // Returns a copy, so a caller can iterate it while requirements are added or removed.
        return new ArrayList<WsdlRequirement>( requirements );
    }

    public int getRequirementCount()
    {
        return requirements.size();
    }

    public WsdlRequirement getRequirementAt( int index )
    {
        return requirements.get( index );
    }

    public int getIndexOfRequirement( WsdlRequirement requirement )
    {
        return requirements.indexOf( requirement );
    }

    public WsdlRequirement getRequirementById( String id )
    {
        // id must not be null. If two requirements share an ID, the one earlier in the list is
        // found.
        for( WsdlRequirement requirement : requirements )
            if( id.equals( requirement.getId() ) )
                return requirement;
        return null;
    }

    public WsdlRequirement addRequirement( String id, WsdlTestCase testCase )
    {
        RequirementConfig config = getProjectConfig().addNewRequirement();
        config.setId( id );
        // The name starts out equal to the ID. A test case is linked only after listeners have
        // been told of the addition.
        config.setName( id );
        WsdlRequirement requirement = add( config );
        if( testCase != null )
            requirement.addTestCase( testCase );
        return requirement;
    }

    public WsdlRequirement cloneRequirement( WsdlRequirement requirement, String id )
    {
        // The new config entry is overwritten with a copy of the whole source config, name
        // included. Only the ID is then replaced.
        RequirementConfig config = ( RequirementConfig )getProjectConfig().addNewRequirement().set(
                requirement.getConfig().copy() );
        config.setId( id );
        return add( config );
    }

    private WsdlRequirement add( RequirementConfig config )
    {
        WsdlRequirement requirement = new WsdlRequirement( config, this );
        requirements.add( requirement );
        // An old value of null tells listeners this is an addition.
        changeSupport.firePropertyChange( REQUIREMENTS_PROPERTY, null, requirement );
        return requirement;
    }

    public void removeRequirement( WsdlRequirement requirement )
    {
        int index = requirements.indexOf( requirement );
        if( index < 0 )
            return;
        // Order: the wrapper leaves the list, listeners are told, the wrapper is released, and
        // then the config entry at the same index is removed.
        requirements.remove( index );
        changeSupport.firePropertyChange( REQUIREMENTS_PROPERTY, requirement, null );
        requirement.release();
        getProjectConfig().removeRequirement( index );
    }

    // adds the requirements of the file, updating those whose ID already exists; returns the count read
    public int importRequirements( File file ) throws IOException
    {
        int count = 0;
        // Holds a row whose quoted field continues on the next line. Text still pending when the
        // file ends is never parsed.
        String pending = null;
        for( String line : Files.readAllLines( file.toPath(), StandardCharsets.UTF_8 ) )
        {
            if( pending != null )
                line = pending + "\n" + line;
            // An odd number of quote characters means a quote is still open. The line R1,"first
            // has one quote and is held. Joined with second",x it becomes R1,"first\nsecond",x,
            // which has two quotes and is parsed. A doubled quote adds two, so it does not change
            // the parity.
            if( ( line.length() - line.replace( "\"", "" ).length() ) % 2 != 0 )
            {
                pending = line;
                continue;
            }
            pending = null;
            // The header is skipped only when the whole line matches it, ignoring case.
            if( line.trim().length() == 0 || line.equalsIgnoreCase( CSV_HEADER ) )
                continue;
            List<String> values = parseCsvLine( line );
            // parseCsvLine always returns at least one value, so reading index 0 never fails.
            String id = values.get( 0 );
            if( id.length() == 0 )
                continue;
            WsdlRequirement requirement = getRequirementById( id );
            if( requirement == null )
                requirement = addRequirement( id, null );
            // A column missing from the row leaves the existing value unchanged. An empty column
            // sets an empty string.
            if( values.size() > 1 )
                requirement.setName( values.get( 1 ) );
            if( values.size() > 2 )
                requirement.setDescription( values.get( 2 ) );
            if( values.size() > 3 )
                requirement.setStatus( values.get( 3 ) );
            if( values.size() > 4 )
                requirement.setDetails( values.get( 4 ) );
            // New and updated rows are counted alike. Blank lines, the header and rows with an
            // empty ID are not counted.
            count++;
        }
        return count;
    }

    public int exportRequirements( File file ) throws IOException
    {
        List<String> lines = new ArrayList<String>();
        lines.add( CSV_HEADER );
        for( WsdlRequirement r : requirements )
            lines.add( csv( r.getId() ) + "," + csv( r.getName() ) + "," + csv( r.getDescription() ) + ","
                    + csv( r.getStatus() ) + "," + csv( r.getDetails() ) );
        // Files.write with no options creates the file or truncates an existing one. Lines are
        // ended with the platform line separator.
        Files.write( file.toPath(), lines, StandardCharsets.UTF_8 );
        // The count excludes the header row.
        return requirements.size();
    }

    private static String csv( String value )
    {
        // A null field is written as empty, so after export and import it comes back as an empty
        // string.
        if( value == null )
            return "";
        // A field is quoted only if it needs it, with inner quotes doubled: a"b,c is written as
        // "a""b,c".
        if( value.contains( "," ) || value.contains( "\"" ) || value.contains( "\n" ) )
            return "\"" + value.replace( "\"", "\"\"" ) + "\"";
        return value;
    }

    private static List<String> parseCsvLine( String line )
    {
        // A quote switches quoted mode on or off, and inside quotes "" stands for one quote. For
        // R1,"a ""b"", c",x this gives R1, then a "b", c, then x.
        List<String> values = new ArrayList<String>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        for( int i = 0; i < line.length(); i++ )
        {
            char c = line.charAt( i );
            if( quoted )
            {
                if( c == '"' && i + 1 < line.length() && line.charAt( i + 1 ) == '"' )
                {
                    current.append( '"' );
                    i++;
                }
                else if( c == '"' )
                    quoted = false;
                else
                    current.append( c );
            }
            else if( c == '"' )
                quoted = true;
            else if( c == ',' )
            {
                // Only a comma outside quotes ends a field.
                values.add( current.toString() );
                current.setLength( 0 );
            }
            else
                current.append( c );
        }
        // The last field is always added, so an empty line gives one empty value and a trailing
        // comma gives a trailing empty value.
        values.add( current.toString() );
        return values;
    }

    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
        changeSupport.addPropertyChangeListener( listener );
    }

    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
        changeSupport.removePropertyChangeListener( listener );
    }
}
