// Stand-in for the JMS browser kit's session: a JMS connection factory and its configured destinations.
package hermes;

import java.util.Iterator;

public interface Hermes {
    Object getConnectionFactory() throws javax.jms.JMSException;

    Iterator<?> getDestinations();
}
