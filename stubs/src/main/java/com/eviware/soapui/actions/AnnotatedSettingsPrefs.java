// Stand-in for the host framework's preferences page built from @Setting-annotated keys: written
// from this project's callers.
package com.eviware.soapui.actions;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.Setting;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.types.StringToStringMap;

public class AnnotatedSettingsPrefs implements Prefs
{
    private final Class<?> settingsClass;
    private final String title;
    private final Map<String, Setting> settings = new LinkedHashMap<String, Setting>();
    private final Map<String, JComponent> fields = new LinkedHashMap<String, JComponent>();
    private SimpleForm form;

    public AnnotatedSettingsPrefs( Class<?> settingsClass, String title )
    {
        this.settingsClass = settingsClass;
        this.title = title;
        for( Field field : settingsClass.getFields() )
        {
            Setting setting = field.getAnnotation( Setting.class );
            if( setting != null && Modifier.isStatic( field.getModifiers() ) )
            {
                try
                {
                    settings.put( String.valueOf( field.get( null ) ), setting );
                }
                catch( IllegalAccessException e )
                {
                    // public static fields are always readable
                }
            }
        }
    }

    public Class<?> getSettingsClass()
    {
        return settingsClass;
    }

    public SimpleForm getForm()
    {
        if( form == null )
        {
            JPanel panel = new JPanel( new GridBagLayout() );
            GridBagConstraints c = new GridBagConstraints();
            c.insets = new Insets( 2, 4, 2, 4 );
            c.anchor = GridBagConstraints.WEST;
            int row = 0;
            for( Map.Entry<String, Setting> entry : settings.entrySet() )
            {
                Setting setting = entry.getValue();
                JComponent field;
                switch( setting.type() )
                {
                case BOOLEAN :
                    field = new JCheckBox( setting.description() );
                    break;
                case ENUMERATION :
                    field = new JComboBox<String>( setting.values() );
                    break;
                default :
                    field = new JTextField( 30 );
                }
                field.setToolTipText( setting.description() );
                fields.put( entry.getKey(), field );
                c.gridy = row++ ;
                c.gridx = 0;
                c.fill = GridBagConstraints.NONE;
                panel.add( new JLabel( setting.name() + ":" ), c );
                c.gridx = 1;
                c.fill = GridBagConstraints.HORIZONTAL;
                panel.add( field, c );
            }
            form = new SimpleForm();
            form.addComponent( panel );
        }
        return form;
    }

    public void setFormValues( Settings s )
    {
        getForm();
        for( Map.Entry<String, JComponent> entry : fields.entrySet() )
        {
            JComponent field = entry.getValue();
            String value = s.getString( entry.getKey(), "" );
            if( field instanceof JCheckBox )
                ( ( JCheckBox )field ).setSelected( Boolean.parseBoolean( value ) );
            else if( field instanceof JComboBox )
                ( ( JComboBox<?> )field ).setSelectedItem( value );
            else
                ( ( JTextComponent )field ).setText( value );
        }
    }

    public void getFormValues( Settings s )
    {
        StringToStringMap values = new StringToStringMap();
        for( Map.Entry<String, JComponent> entry : fields.entrySet() )
        {
            JComponent field = entry.getValue();
            if( field instanceof JCheckBox )
                values.put( entry.getKey(), String.valueOf( ( ( JCheckBox )field ).isSelected() ) );
            else if( field instanceof JComboBox )
                values.put( entry.getKey(), String.valueOf( ( ( JComboBox<?> )field ).getSelectedItem() ) );
            else
                values.put( entry.getKey(), ( ( JTextComponent )field ).getText() );
        }
        storeValues( values, s );
    }

    public void storeValues( StringToStringMap values, Settings s )
    {
        for( String key : settings.keySet() )
        {
            if( values.containsKey( key ) )
                s.setString( key, values.get( key ) );
        }
    }

    public StringToStringMap getValues( Settings s )
    {
        StringToStringMap values = new StringToStringMap();
        for( String key : settings.keySet() )
            values.put( key, s.getString( key, "" ) );
        return values;
    }

    public String getTitle()
    {
        return title;
    }
}
