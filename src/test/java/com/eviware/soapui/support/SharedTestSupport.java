package com.eviware.soapui.support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.swing.AbstractButton;
import javax.swing.JDialog;

/**
 * What several tests share: finding Swing components and dialogs as a user would, the greeting WSDL
 * and a servlet request body.
 */
public final class SharedTestSupport {

    private SharedTestSupport() {
    }

    // the first component under root (depth-first, in child order) that passes the test
    public static <T> T find(Container root, Predicate<Component> test, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (test.test(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, test, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // the first component of the type under root; with a text, the first such button showing that text
    public static <T> T find(Container root, Class<T> type, String text) {
        return find(root, c -> type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())), type);
    }

    public static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, text);
    }

    // waits up to 20 seconds for a showing dialog with this title
    public static JDialog dialog(String title) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
        }
        throw new AssertionError("no dialog " + title);
    }

    // a one-operation SOAP service (binding GreetBinding, operation greet) in namespace ns; extra goes into
    // the greet element's sequence after its name
    public static String greetWsdl(String ns, String extra) {
        return "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
                + " xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:t='" + ns + "' targetNamespace='" + ns + "'>"
                + "<types><xs:schema targetNamespace='" + ns + "' elementFormDefault='qualified'>"
                + "<xs:element name='greet'><xs:complexType><xs:sequence><xs:element name='name' type='xs:string'/>" + extra
                + "</xs:sequence></xs:complexType></xs:element>"
                + "<xs:element name='greetResponse'><xs:complexType><xs:sequence><xs:element name='text' type='xs:string'/></xs:sequence></xs:complexType></xs:element>"
                + "</xs:schema></types>"
                + "<message name='greetIn'><part name='p' element='t:greet'/></message><message name='greetOut'><part name='p' element='t:greetResponse'/></message>"
                + "<portType name='GreetPort'><operation name='greet'><input message='t:greetIn'/><output message='t:greetOut'/></operation></portType>"
                + "<binding name='GreetBinding' type='t:GreetPort'><soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>"
                + "<operation name='greet'><soap:operation soapAction='greet'/><input><soap:body use='literal'/></input><output><soap:body use='literal'/></output></operation></binding>"
                + "<service name='GreetService'><port name='GreetPort' binding='t:GreetBinding'><soap:address location='http://127.0.0.1:8088/greet'/></port></service></definitions>";
    }

    // a request body (UTF-8) as the servlet container hands it over
    public static ServletInputStream servletInput(String body) {
        ByteArrayInputStream in = new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
        return new ServletInputStream() {
            public int read() {
                return in.read();
            }

            public boolean isFinished() {
                return in.available() == 0;
            }

            public boolean isReady() {
                return true;
            }

            public void setReadListener(ReadListener listener) {
            }
        };
    }
}
