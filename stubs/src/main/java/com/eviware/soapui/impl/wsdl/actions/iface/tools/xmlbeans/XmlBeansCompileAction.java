// Stand-in for the host framework's XmlBeans tool: compiles the schema types of a SOAP interface's WSDL into a jar of
// XmlBeans classes with XmlBeans' own schema compiler (Maven Central). The tool runner and the Maven "tool" goal run it
// by its action id.
package com.eviware.soapui.impl.wsdl.actions.iface.tools.xmlbeans;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.tool.SchemaCompiler;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class XmlBeansCompileAction extends AbstractSoapUIAction<WsdlInterface>
{
    public static final String SOAPUI_ACTION_ID = "XmlBeansCompileAction";
    private static final Logger log = Logger.getLogger( XmlBeansCompileAction.class );

    public XmlBeansCompileAction()
    {
        super( SOAPUI_ACTION_ID, "XmlBeans Classes", "Compiles the schema types of this interface into a jar" );
    }

    // param: the output folder for <interface>.jar (the working folder when null)
    public void perform( WsdlInterface iface, Object param )
    {
        try
        {
            String url = iface.getWsdlContext().getUrl();
            File jar = new File( param == null ? "." : param.toString(), StringUtils.createFileName( iface.getName() ) + ".jar" );
            jar.getAbsoluteFile().getParentFile().mkdirs();
            File work = Files.createTempDirectory( "xmlbeans" ).toFile();
            List<Object> errors = new ArrayList<Object>();
            SchemaCompiler.Parameters params = new SchemaCompiler.Parameters();
            params.setUrlFiles( new URL[] { PathUtils.isHttpPath( url ) || url.startsWith( "file:" ) ? new URL( url )
                    : new File( url ).toURI().toURL() } );
            params.setSrcDir( new File( work, "src" ) );
            params.setClassesDir( new File( work, "classes" ) );
            // javac needs the XmlBeans classes, which a host's class loader may not put on java.class.path
            params.setClasspath( new File[] { new File( XmlObject.class.getProtectionDomain().getCodeSource().getLocation()
                    .toURI() ) } );
            params.setOutputJar( jar );
            params.setErrorListener( errors );
            params.setJavaSource( "1.8" );
            params.setQuiet( true );
            if( !SchemaCompiler.compile( params ) )
                throw new IllegalStateException( "Compiling [" + url + "] failed: " + errors );
            log.info( "Wrote the XmlBeans classes of interface [" + iface.getName() + "] to [" + jar.getPath() + "]" );
        }
        catch( RuntimeException e )
        {
            throw e;
        }
        catch( Exception e )
        {
            throw new IllegalStateException( e.getMessage(), e );
        }
    }
}
