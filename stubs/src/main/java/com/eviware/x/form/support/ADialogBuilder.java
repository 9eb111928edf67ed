// Stand-in for the host framework's annotation-based forms: written from this project's callers.
package com.eviware.x.form.support;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.impl.swing.FileFormField;
import com.eviware.x.impl.swing.JCheckBoxFormField;
import com.eviware.x.impl.swing.JComboBoxFormField;
import com.eviware.x.impl.swing.JComponentFormField;
import com.eviware.x.impl.swing.JFormDialog;
import com.eviware.x.impl.swing.JPasswordFieldFormField;
import com.eviware.x.impl.swing.JTextAreaFormField;
import com.eviware.x.impl.swing.JTextFieldFormField;
import com.eviware.x.impl.swing.JWizardDialog;
import com.eviware.x.impl.swing.SwingXFormDialogBuilder;
import com.eviware.x.impl.swing.SwingXFormImpl;

import javax.swing.ImageIcon;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds dialogs from annotated classes: @AForm names the dialog, each @AField field (inherited ones
 * first) becomes a form field named by the annotation. Classes without such fields give one tab per
 * inner @AForm class.
 */
public class ADialogBuilder
{
    public static XFormDialog buildDialog( Class<?> formClass )
    {
        return buildDialog( formClass, null, true );
    }

    public static XFormDialog buildDialog( Class<?> formClass, ActionList actions )
    {
        return buildDialog( formClass, actions, true );
    }

    /** With useDefaultOkCancel the OK and Cancel buttons follow the given actions. */
    public static XFormDialog buildDialog( Class<?> formClass, ActionList actions, boolean useDefaultOkCancel )
    {
        AForm aForm = formClass.getAnnotation( AForm.class );
        SwingXFormDialogBuilder builder = new SwingXFormDialogBuilder( aForm == null ? formClass.getSimpleName()
                : aForm.name() );
        DefaultActionList all = new DefaultActionList( "Actions" );
        if( actions != null )
            for( int i = 0; i < actions.getActionCount(); i++ )
                all.addAction( actions.getActionAt( i ), actions.getActionAt( i ) == actions.getDefaultAction() );
        if( useDefaultOkCancel )
        {
            ActionList okCancel = builder.buildOkCancelHelpActions( aForm == null ? null : aForm.helpUrl() );
            for( int i = 0; i < okCancel.getActionCount(); i++ )
                all.addAction( okCancel.getActionAt( i ), !all.hasDefaultAction() && i == 0 );
        }
        XForm[] forms = buildForms( formClass );
        return new JFormDialog( aForm == null ? formClass.getSimpleName() : aForm.name(), forms, all,
                aForm == null ? null : aForm.description(), icon( aForm ) );
    }

    /** A wizard with one page per @APage field whose class has @AField fields; controllers are added by the caller. */
    public static XFormDialog buildWizard( Class<?> wizardClass )
    {
        AForm aForm = wizardClass.getAnnotation( AForm.class );
        List<XForm> forms = new ArrayList<XForm>();
        for( Field field : wizardClass.getDeclaredFields() )
        {
            APage page = field.getAnnotation( APage.class );
            if( page != null && hasFields( field.getType() ) )
                forms.add( buildForm( page.name(), field.getType() ) );
        }
        javax.swing.Action help = aForm == null || aForm.helpUrl().length() == 0 ? null
                : new SwingXFormDialogBuilder.HelpAction( aForm.helpUrl() );
        return new JWizardDialog( aForm == null ? wizardClass.getSimpleName() : aForm.name(), forms
                .toArray( new XForm[forms.size()] ), help, aForm == null ? null : aForm.description(), icon( aForm ) );
    }

    private static ImageIcon icon( AForm aForm )
    {
        return aForm == null || aForm.icon().length() == 0 ? null : UISupport.createImageIcon( aForm.icon() );
    }

    // the fields the class inherits from its interfaces, then its own
    private static List<Field> fields( Class<?> cls )
    {
        List<Field> fields = new ArrayList<Field>();
        for( Class<?> parent : cls.getInterfaces() )
            fields.addAll( fields( parent ) );
        fields.addAll( Arrays.asList( cls.getDeclaredFields() ) );
        return fields;
    }

    private static boolean hasFields( Class<?> cls )
    {
        for( Field field : fields( cls ) )
            if( field.getAnnotation( AField.class ) != null )
                return true;
        return false;
    }

    private static XForm[] buildForms( Class<?> formClass )
    {
        List<XForm> forms = new ArrayList<XForm>();
        if( hasFields( formClass ) )
            forms.add( buildForm( formClass.getSimpleName(), formClass ) );
        else
            for( Class<?> inner : formClass.getDeclaredClasses() )
                if( inner.getAnnotation( AForm.class ) != null && hasFields( inner ) )
                    forms.add( buildForm( inner.getAnnotation( AForm.class ).name(), inner ) );
        return forms.toArray( new XForm[forms.size()] );
    }

    private static XForm buildForm( String name, Class<?> cls )
    {
        SwingXFormImpl form = new SwingXFormImpl( name );
        for( Field f : fields( cls ) )
        {
            AField a = f.getAnnotation( AField.class );
            if( a == null )
                continue;
            XFormField field = createField( a );
            if( a.type() != AField.AFieldType.BOOLEAN && a.type() != AField.AFieldType.COMPONENT )
                field.setToolTip( a.description() );
            if( a.defaultValue().length() > 0 )
                field.setValue( a.defaultValue() );
            if( !a.enabled() )
                field.setEnabled( false );
            form.addComponent( a.name(), field );
        }
        return form;
    }

    private static XFormField createField( AField a )
    {
        switch( a.type() )
        {
        case BOOLEAN :
            return new JCheckBoxFormField( a.description() );
        case STRINGAREA :
        case STRINGLIST :
            return new JTextAreaFormField();
        case FILE :
            return new FileFormField( a.description(), XForm.FieldType.FILE );
        case FOLDER :
            return new FileFormField( a.description(), XForm.FieldType.FOLDER );
        case ENUMERATION :
            return new JComboBoxFormField( a.values() );
        case MULTILIST :
            return new XFormMultiSelectList( a.values() );
        case RADIOGROUP :
        case RADIOGROUP_TOP_BUTTON :
            return new XFormRadioGroup( a.values() );
        case COMPONENT :
            return new JComponentFormField();
        case PASSWORD :
            return new JPasswordFieldFormField();
        default :
            return new JTextFieldFormField();
        }
    }
}
