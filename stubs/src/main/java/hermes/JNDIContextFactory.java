// Stand-in for the JMS browser kit's JNDI context: reads the hermes-config.xml named by the "hermes"
// environment entry; each <factory> gives a session (connection/session@id) whose connection factory
// is provider/className made with the bean properties under provider/properties, plus its destinations.
package hermes;

import hermes.config.DestinationConfig;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.beanutils.BeanUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JNDIContextFactory implements InitialContextFactory {
    @Override
    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        Map<String, Hermes> sessions = new LinkedHashMap<>();
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(String.valueOf(environment.get("hermes")))).getDocumentElement();
            NodeList factories = root.getElementsByTagName("factory");
            for (int i = 0; i < factories.getLength(); i++) {
                Element factory = (Element) factories.item(i);
                Element session = first(factory, "session");
                if (session != null) {
                    sessions.put(session.getAttribute("id"), session(factory));
                }
            }
        } catch (Exception e) {
            NamingException ne = new NamingException("Cannot read Hermes configuration: " + e.getMessage());
            ne.setRootCause(e);
            throw ne;
        }
        return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Context.class },
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "lookup":
                        Hermes hermes = sessions.get(String.valueOf(args[0]));
                        if (hermes == null) {
                            throw new NameNotFoundException(String.valueOf(args[0]));
                        }
                        return hermes;
                    case "list":
                        List<NameClassPair> names = new ArrayList<>();
                        for (String name : sessions.keySet()) {
                            names.add(new NameClassPair(name, Hermes.class.getName()));
                        }
                        return enumeration(names.iterator());
                    case "getEnvironment":
                        return environment;
                    case "close":
                        return null;
                    default:
                        throw new OperationNotSupportedException(method.getName());
                    }
                });
    }

    private static Hermes session(Element factory) {
        Element provider = first(factory, "provider");
        Element classElement = provider == null ? null : first(provider, "className");
        String className = classElement != null ? classElement.getTextContent().trim()
                : provider == null ? "" : provider.getAttribute("className");
        Map<String, String> properties = new LinkedHashMap<>();
        NodeList props = factory.getElementsByTagName("property");
        for (int i = 0; i < props.getLength(); i++) {
            Element p = (Element) props.item(i);
            properties.put(p.getAttribute("name"), p.getAttribute("value"));
        }
        List<DestinationConfig> destinations = new ArrayList<>();
        NodeList dests = factory.getElementsByTagName("destination");
        for (int i = 0; i < dests.getLength(); i++) {
            Element d = (Element) dests.item(i);
            String domain = d.getAttribute("domain");
            destinations.add(new DestinationConfig(d.getAttribute("name"), domain.isEmpty() ? 0 : Integer.parseInt(domain)));
        }
        return new Hermes() {
            public Object getConnectionFactory() throws javax.jms.JMSException {
                try {
                    Object cf = Class.forName(className, true, Thread.currentThread().getContextClassLoader())
                            .getDeclaredConstructor().newInstance();
                    for (Map.Entry<String, String> e : properties.entrySet()) {
                        BeanUtils.setProperty(cf, e.getKey(), e.getValue());
                    }
                    return cf;
                } catch (Exception e) {
                    javax.jms.JMSException je = new javax.jms.JMSException("Cannot create connection factory " + className);
                    je.setLinkedException(e);
                    throw je;
                }
            }

            public Iterator<?> getDestinations() {
                return destinations.iterator();
            }
        };
    }

    private static Element first(Element parent, String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        return list.getLength() == 0 ? null : (Element) list.item(0);
    }

    private static NamingEnumeration<NameClassPair> enumeration(Iterator<NameClassPair> it) {
        return new NamingEnumeration<NameClassPair>() {
            public NameClassPair next() {
                return it.next();
            }

            public boolean hasMore() {
                return it.hasNext();
            }

            public void close() {
            }

            public boolean hasMoreElements() {
                return it.hasNext();
            }

            public NameClassPair nextElement() {
                return it.next();
            }
        };
    }
}
