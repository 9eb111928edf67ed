/*
 * Builds and reads a two-tab dialog for creating a JMS route. The "Manual" tab holds JNDI
 * connection fields that a registered connector can prefill, and the "Hermes" tab picks a config
 * folder, a session and a target destination. createDestinationDialog builds both forms and then
 * loads the project's stored Hermes path, which fills the session list and, through the first
 * session, the target list. Field listeners keep the session and target combos in step as the
 * folder or session changes. The destinations field is state shared between these steps, and the
 * target combo's indexes line up with it, so the read-back methods pick the chosen entry by index.
 */
package com.eviware.soapui.ready.dialogs;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.submit.transports.jms.util.Destination;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.ready.jms.JmsConfigUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormDialogBuilder;
import com.eviware.x.form.XFormFactory;
import com.eviware.x.form.XFormField;
import com.eviware.x.impl.swing.AbstractSwingXFormField;
import com.welvitro.ready.jms.JmsConnector;
import com.welvitro.ready.jms.JmsConnectorRegistry;

import hermes.Domain;
import hermes.Hermes;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.swing.JComponent;

public class JmsDestinationDialogUtils
{
    /**
     * Each label is also the key used to read and write that field through the form or dialog, as
     * in dialog.getValue( SESSION ).
     */
    public static final String JMS_CONNECTOR = "JMS Provider";
    public static final String SESSION = "Session";
    public static final String HERMES_CONFIG = "Hermes Config";
    public static final String TARGET = "Target";

    /**
     * Manual-tab labels; onConnectorSelected fills the first of these from a connector's
     * templates.
     */
    public static final String INITIAL_CONTEXT_CLASS = "Initial Context Class";
    public static final String PROVIDER_URL = "Provider URL";
    public static final String USER_NAME = "User Name";
    public static final String PASSWORD = "Password";

    public static final String CONNECTION_FACTORY_NAME = "Connection Factory JNDI Name";
    public static final String RECEIVE_DESTINATION_NAME = "Receive Destination JNDI Name";
    public static final String SEND_DESTINATION_NAME = "Send Destination JNDI Name";

    /**
     * Always inserted as the first connector option; choosing it blanks the manual fields instead
     * of applying a connector.
     */
    public static final String NO_CONNECTOR = "<None>";


    private XForm hermesForm;
    /**
     * Target options as last set by setHermesDestinations. Entry 0 is always the "-" placeholder,
     * so target combo index i maps to destinations.get( i ).
     */
    private List<Destination> destinations;
    private XForm manualForm;
    /**
     * Connectors taken from the registry when the dialog is built; onConnectorSelected finds the
     * chosen one by its label.
     */
    private List<JmsConnector> connectors;

    public JmsDestinationDialogUtils()
    {
    }

    /**
     * buildDialog must run first, because it creates hermesForm, which loadHermesConfig then
     * fills.
     */
    public XFormDialog createDestinationDialog( WsdlProject project )
    {
        XFormDialog dialog = buildDialog( project );
        loadHermesConfig( project );
        return dialog;
    }

    /**
     * The session name and destination name are combined by JmsConfigUtils. The method returns
     * null when nothing is selected (index -1) or when the "-" placeholder at index 0 is chosen.
     */
    public String extractSourceJmsStringFromDialog( XFormDialog dialog )
    {
        String session = dialog.getValue( SESSION );

        int targetIndex = dialog.getValueIndex( TARGET );
        if( targetIndex == -1 )
            return null;

        String destination = destinations.get( targetIndex ).getDestinationName();

        if( "-".equals( destination ) )
            return null;

        return JmsConfigUtils.createSourceJmsString( session, destination );
    }

    /**
     * Only a missing selection shows an error and yields null. Choosing index 0 returns the "-"
     * placeholder Destination itself.
     */
    public Destination getDestinationFromDialog( XFormDialog dialog )
    {
        int targetIndex = dialog.getValueIndex( TARGET );
        if( targetIndex == -1 )
        {
            UISupport.showErrorMessage( "Invalid selection" );
            return null;
        }

        return destinations.get( targetIndex );
    }

    private XFormDialog buildDialog( WsdlProject project )
    {
        XFormDialogBuilder builder = XFormFactory.createDialogBuilder( "Add New JMS Route" );


        manualForm = builder.createForm( "Manual" );
        connectors = JmsConnectorRegistry.getInstance().getAllConnectors();

        // The labels are copied into an ArrayList so the NO_CONNECTOR entry can be inserted at its
        // head.
        List<String> connectorLabels = new ArrayList<>( connectors.stream()
                .map( JmsConnector::getLabel ).collect( Collectors.toList() ) );
        // The connector combo is added only when at least one connector is registered, so it has
        // something to offer beyond <None>. With connectors A and B the options are <None>, A, B.
        if( !connectorLabels.isEmpty() )
        {
            connectorLabels.add( 0, NO_CONNECTOR );
            Object[] options = connectorLabels.toArray();
            manualForm.addComboBox( JMS_CONNECTOR, options, "JMS vendor to connect to" )
                    .addFormFieldListener( ( XFormField sourceField, String newValue, String oldValue ) -> onConnectorSelected( newValue ) );
        }
        manualForm.addTextField( INITIAL_CONTEXT_CLASS, "Full name of the Initial context class", XForm.FieldType.SINGLE_LINE_TEXT );
        manualForm.addTextField( PROVIDER_URL, "Vendor-specific provider URL", XForm.FieldType.SINGLE_LINE_TEXT );
        manualForm.addTextField( CONNECTION_FACTORY_NAME, "JNDI name of the JMS Connection Factory", XForm.FieldType.SINGLE_LINE_TEXT );
        manualForm.addSeparator();
        manualForm.addTextField( RECEIVE_DESTINATION_NAME, "Input destination JNDI name", XForm.FieldType.SINGLE_LINE_TEXT );
        manualForm.addTextField( SEND_DESTINATION_NAME, "Output destination JNDI name", XForm.FieldType.SINGLE_LINE_TEXT );
        manualForm.addSeparator();
        manualForm.addTextField( USER_NAME, "User name for authentication", XForm.FieldType.SINGLE_LINE_TEXT );
        manualForm.addTextField( PASSWORD, "Password for authentication", XForm.FieldType.SINGLE_LINE_TEXT );


        hermesForm = builder.createForm( "Hermes" );
        // Fires when a config folder is chosen, and refreshes the session and target lists from
        // it.
        hermesForm.addTextField( HERMES_CONFIG, "choose folder where hermes-config.xml is", XForm.FieldType.FOLDER )
                .addFormFieldListener( ( XFormField sourceField, String path, String oldPath ) ->
                {
                    // An empty path leaves both combos as they were.
                    if( !"".equals( path ) )
                    {
                        Hermes hermes = null;
                        try
                        {
                            // The context is built before setHermesConfig, so a path that throws
                            // here never replaces the project's stored config.
                            Context hermesContext = JmsConfigUtils.getHermesContext( project, path );
                            project.setHermesConfig( path );
                            String[] sessionOptions = JmsConfigUtils.getSessionOptions( project, path );
                            hermesForm.setOptions( SESSION, sessionOptions );
                            if( sessionOptions.length > 0 )
                            {
                                // The first session stands in for the selection when the target
                                // list is filled.
                                hermes = ( Hermes )hermesContext.lookup( sessionOptions[ 0 ] );
                            }
                        }
                        catch( javax.naming.NamingException e )
                        {
                            // just ignore, there is not a valid session selected
                        }
                        catch( Exception e )
                        {
                            SoapUI.logError( e );
                        }
                        // After any failure, or when there are no sessions, both combos are
                        // emptied so no targets from an earlier folder remain.
                        if( hermes != null )
                            setHermesDestinations( hermes );
                        else
                        {
                            hermesForm.setOptions( SESSION, new String[] {} );
                            hermesForm.setOptions( TARGET, new String[] {} );
                        }
                    }
                } );

        hermesForm.addComboBox( SESSION, new String[] {}, "Session name from HermesJMS" )
                .addFormFieldListener( ( XFormField sourceField, String newValue, String oldValue ) ->
                {

                    // The folder is read from the field on each change, so the lookup always uses
                    // the folder currently shown.
                    String path = hermesForm.getComponent( HERMES_CONFIG ).getValue();
                    Hermes hermes = null;
                    try
                    {
                        hermes = ( Hermes )JmsConfigUtils.getHermesContext( project, path ).lookup( newValue );
                    }
                    catch( Exception e )
                    {
                        SoapUI.logError( e );
                    }
                    if( hermes != null )
                    {
                        setHermesDestinations( hermes );
                    }
                    else
                    {
                        // A session that fails lookup leaves no targets to choose.
                        hermesForm.setOptions( TARGET, new String[] {} );
                    }
                } );
        hermesForm.addComboBox( TARGET, new String[] {}, "Queue/Topic  receive/subscribe" );


        return builder.buildDialog( builder.buildOkCancelActions(),
                "Create a JMS Route by entering configuration data manually, or by selecting Hermes Session and Target.",
                null );
    }


    /**
     * Choosing a connector copies its templates into four manual fields and disables the initial
     * context class field. Choosing <None> blanks every field of the Manual form and re-enables
     * that field.
     */
    private void onConnectorSelected( String newValue )
    {
        JComponent component = ( ( AbstractSwingXFormField )manualForm.getFormField( INITIAL_CONTEXT_CLASS ) ).getComponent();

        if( newValue.equals( NO_CONNECTOR ) )
        {
            for( XFormField formField : manualForm.getFormFields() )
                formField.setValue( "" );
            component.setEnabled( true );
        }
        else
        {
            // The first connector whose label equals the chosen value is used. If none matches, no
            // field is filled, but the class field is still disabled.
            JmsConnector selectedConnector = connectors.stream().filter( jmsConnector -> jmsConnector.getLabel().equals( newValue ) )
                    .findFirst().orElse( null );

            if( selectedConnector != null )
            {
                setManualField( INITIAL_CONTEXT_CLASS, selectedConnector.getInitialContextClassName() );
                setManualField( PROVIDER_URL, selectedConnector.getProviderUrlTemplate() );
                setManualField( CONNECTION_FACTORY_NAME, selectedConnector.getConnectionFactoryNameTemplate() );
                // The send destination, user name and password keep whatever was entered.
                setManualField( RECEIVE_DESTINATION_NAME, selectedConnector.getDestinationNameTemplate() );
            }

            component.setEnabled( false );
        }
    }

    private void setManualField( String field, String s )
    {
        manualForm.getFormField( field ).setValue( s );
    }

    /**
     * Replaces the list rather than appending to it, so targets from a previously chosen session
     * do not accumulate. The "-" placeholder comes first, ahead of the Hermes destinations.
     */
    private void setHermesDestinations( Hermes hermes )
    {
        destinations = new ArrayList<Destination>();
        destinations.add( new Destination( "-", Domain.UNKNOWN ) );
        destinations.addAll( JmsConfigUtils.getDestinations( hermes ) );
        hermesForm.setOptions( TARGET, destinations.toArray() );
    }

    private void loadHermesConfig( WsdlProject project )
    {
        // The stored config may contain property expressions, so it is expanded against the
        // project before being used as a path.
        String hermesPath = PropertyExpander.expandProperties( project, project.getHermesConfig() );

        hermesForm.getComponent( HERMES_CONFIG ).setValue( hermesPath );
        String[] sessionOptions = JmsConfigUtils.getSessionOptions( project, hermesPath );
        hermesForm.setOptions( SESSION, sessionOptions );

        Context context = null;
        try
        {
            // If this fails, only an info message is logged and context stays null; the session
            // list set above is kept.
            context = JmsConfigUtils.getHermesContext( project, hermesPath );
        }
        catch( Exception e )
        {
            SoapUI.log.info( "no hermes context" );
        }

        Hermes hermes = null;
        try
        {
            // Targets are filled only when there is at least one session and a context; otherwise
            // the target combo stays empty as built.
            if( sessionOptions.length > 0 && context != null )
                hermes = ( Hermes )context.lookup( sessionOptions[ 0 ] );

            if( hermes != null )
                setHermesDestinations( hermes );

        }
        catch( NamingException e )
        {
            SoapUI.logError( e );
        }
    }
}
