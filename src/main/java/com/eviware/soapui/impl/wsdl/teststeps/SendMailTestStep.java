/*
 * Sends one plain-text mail over SMTP each time the step runs and reports the outcome as a step
 * result. Every setting goes through read, which takes the value from the step config and expands
 * properties in it. The settings fill the JavaMail session properties, and an authenticator is
 * added only when a user is set. The message is then built and sent. A MessagingException is
 * recorded on the result instead of being thrown, and the timer runs around all of this work.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

/**
 * Sends a plain text mail over SMTP. Server, port, user, password, from, to (comma-separated), subject
 * and message are read from the step config; property expansions in them are expanded.
 */
public class SendMailTestStep extends WsdlTestStepWithProperties
{
    public SendMailTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        super( testCase, config, true, forLoadTest );
        // Creates the inner config element if it is absent, so read always has an element to read
        // from.
        if( config.getConfig() == null )
            config.addNewConfig();
    }

    private String read( TestCaseRunContext context, String name, String defaultValue )
    {
        // A new reader is built on every call, so each setting reflects the config as it is now;
        // the default is used when the named value is absent.
        String value = new XmlObjectConfigurationReader( getConfig().getConfig() ).readString( name, defaultValue );
        // Expansion happens at read time, so property expansions resolve against the context of
        // the current run.
        return PropertyExpander.expandProperties( context, value );
    }

    public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext context )
    {
        WsdlTestStepResult result = new WsdlTestStepResult( this );
        result.startTimer();
        Properties props = new Properties();
        // With nothing configured, mail goes to the local host on port 25.
        props.put( "mail.smtp.host", read( context, "server", "127.0.0.1" ) );
        props.put( "mail.smtp.port", read( context, "port", "25" ) );
        final String user = read( context, "user", "" );
        final String password = read( context, "password", "" );
        // Authentication is switched on only for a non-empty user; for example, user "" gives
        // "false", and no authenticator is passed below.
        props.put( "mail.smtp.auth", String.valueOf( user.length() > 0 ) );
        // The authenticator captures the final user and password locals and returns them whenever
        // the server asks for credentials.
        Session session = Session.getInstance( props, user.length() == 0 ? null : new Authenticator()
        {
            protected PasswordAuthentication getPasswordAuthentication()
            {
                return new PasswordAuthentication( user, password );
            }
        } );
        try
        {
            MimeMessage message = new MimeMessage( session );
            message.setFrom( new InternetAddress( read( context, "from", "" ) ) );
            // InternetAddress.parse splits the comma-separated list, so "a@x, b@y" becomes two TO
            // recipients.
            message.setRecipients( Message.RecipientType.TO, InternetAddress.parse( read( context, "to", "" ) ) );
            message.setSubject( read( context, "subject", "" ), "UTF-8" );
            message.setText( read( context, "message", "" ), "UTF-8" );
            Transport.send( message );
            // "to" is read and expanded a second time to build the result message.
            result.addMessage( "Mail sent to " + read( context, "to", "" ) );
            result.setStatus( TestStepResult.TestStepStatus.OK );
        }
        catch( MessagingException e )
        {
            result.setError( e );
        }
        // The catch block does not return, so the timer is stopped on both the success and the
        // failure path.
        result.stopTimer();
        return result;
    }
}
