// Stand-in for the JMS browser kit's configured destination.
package hermes.config;

public class DestinationConfig {
    private final String name;
    private final int domain;

    public DestinationConfig(String name, int domain) {
        this.name = name;
        this.domain = domain;
    }

    public String getName() {
        return name;
    }

    public int getDomain() {
        return domain;
    }
}
