/*
 * Produces one string per property per row for a data source: generate maps a kind and a
 * zero-based row to a value, and DataGeneratorDataSource keeps a kind for each property name plus
 * a row counter. prepare or load resets the counter, and next returns one map of values per call
 * until rowCount rows are used. The kind map and row count are written to config by save and read
 * back by load. The editor panel's spinner and combo box change rowCount and the selected
 * property's kind, and save each change at once.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import com.eviware.soapui.impl.wsdl.panels.teststeps.DataSourcePropertyListProvider;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

/**
 * Generates values for data source properties: a sequence, random numbers or UUIDs, one kind per
 * property, for a given number of rows.
 */
public class DataGenerator
{
    public enum Kind
    {
        SEQUENCE, RANDOM_NUMBER, UUID
    }

    /**
     * The row only affects SEQUENCE, which counts from 1: row 0 gives "1" and row 9 gives "10".
     * The other kinds ignore it.
     */
    public static String generate( Kind kind, int row )
    {
        switch( kind )
        {
        case RANDOM_NUMBER :
            // The upper bound of nextInt is exclusive, so values run from 0 to 999999.
            return String.valueOf( ThreadLocalRandom.current().nextInt( 0, 1000000 ) );
        case UUID :
            return java.util.UUID.randomUUID().toString();
        default :
            return String.valueOf( row + 1 );
        }
    }

    public static class UI
    {
        public static class DataGeneratorDataSource extends AbstractDataSource
        {
            public static final String TYPE = "Data Generator";

            /**
             * Insertion order is kept so save can write names and kinds as two arrays that line up
             * by index.
             */
            private final Map<String, Kind> kinds = new LinkedHashMap<String, Kind>();
            private int rowCount = 10;
            private int row;
            private boolean loaded;
            private String currentProperty;
            private int lastSelectedProperty = -1;
            private DataSourcePropertyListProvider propertyListProvider;
            private final JComboBox<Kind> kindCombo = new JComboBox<Kind>( Kind.values() );
            private JPanel component;

            public DataGeneratorDataSource()
            {
                super( TYPE, "Generates values for each property" );
                // Selections made before switchTo has set a property are not stored.
                kindCombo.addActionListener( e -> {
                    if( currentProperty != null )
                    {
                        kinds.put( currentProperty, ( Kind )kindCombo.getSelectedItem() );
                        saveConfig();
                    }
                } );
            }

            public void setPropertyListProvider( DataSourcePropertyListProvider provider )
            {
                this.propertyListProvider = provider;
            }

            public void setLastSelectedProperty( int index )
            {
                this.lastSelectedProperty = index;
            }

            public int getLastSelectedProperty()
            {
                return lastSelectedProperty;
            }

            // gives every property of the step a kind (a sequence unless set)
            public void ensureDescriptors()
            {
                // Properties that already have a kind keep it. With no step, nothing is added.
                if( getDataSourceStep() != null )
                    for( String name : getDataSourceStep().getPropertyNames() )
                        kinds.putIfAbsent( name, Kind.SEQUENCE );
            }

            // shows the kind of the given property in the editor
            public void switchTo( String propertyName )
            {
                currentProperty = propertyName;
                kindCombo.setSelectedItem( kinds.getOrDefault( propertyName, Kind.SEQUENCE ) );
            }

            public void prepare( TestCaseRunner runner, TestCaseRunContext context, List<String> names )
            {
                // Restarting at row 0 makes a later run start the sequence at 1 again.
                row = 0;
                loaded = true;
            }

            public void load( TestCaseRunner runner, TestCaseRunContext context, List<String> names )
            {
                prepare( runner, context, names );
            }

            public boolean isLoaded()
            {
                return loaded;
            }

            public boolean isExhausted()
            {
                return row >= rowCount;
            }

            public StringToStringMap next( TestCaseRunner runner, TestCaseRunContext context, List<String> names )
            {
                // With rowCount 10, the calls for rows 0 to 9 return maps and the eleventh returns
                // null until prepare runs again.
                if( isExhausted() )
                    return null;
                StringToStringMap values = new StringToStringMap();
                for( String name : names )
                    values.put( name, generate( kinds.getOrDefault( name, Kind.SEQUENCE ), row ) );
                row++;
                return values;
            }

            public JComponent getComponent()
            {
                // The panel is built once. The spinner starts at the rowCount current at that time
                // and allows 1 to 1000000.
                if( component == null )
                {
                    component = new JPanel( new BorderLayout() );
                    JPanel top = new JPanel();
                    JSpinner count = new JSpinner( new SpinnerNumberModel( rowCount, 1, 1000000, 1 ) );
                    count.addChangeListener( e -> {
                        rowCount = ( Integer )count.getValue();
                        saveConfig();
                    } );
                    top.add( new JLabel( "Rows:" ) );
                    top.add( count );
                    top.add( new JLabel( "Value kind of selected property:" ) );
                    top.add( kindCombo );
                    component.add( top, BorderLayout.NORTH );
                }
                return component;
            }

            public JComponent getPreparedProperties()
            {
                return null;
            }

            protected void load( XmlObjectConfigurationReader reader )
            {
                rowCount = reader.readInt( "rowCount", 10 );
                String[] names = reader.readStrings( "property" );
                String[] values = reader.readStrings( "kind" );
                // Clearing first means kinds absent from the config do not survive a reload.
                kinds.clear();
                // Names and kinds are paired by index up to the shorter array. A kind string that
                // is not a Kind constant makes valueOf throw IllegalArgumentException.
                for( int i = 0; names != null && values != null && i < Math.min( names.length, values.length ); i++ )
                    kinds.put( names[i], Kind.valueOf( values[i] ) );
            }

            protected void save( XmlObjectConfigurationBuilder builder )
            {
                builder.add( "rowCount", rowCount );
                // Both arrays come from the same map in the same order, which load relies on to
                // pair them.
                builder.add( "property", kinds.keySet().toArray( new String[0] ) );
                String[] values = new String[kinds.size()];
                int i = 0;
                for( Kind k : kinds.values() )
                    values[i++] = k.name();
                builder.add( "kind", values );
            }

            public void addExternalDependency( List<ExternalDependency> holders )
            {
            }
        }
    }
}
