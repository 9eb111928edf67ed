// Stand-in for the JMS browser kit's destination domain (queue or topic).
package hermes;

public enum Domain {
    UNKNOWN(0), QUEUE(1), TOPIC(2);

    private final int id;

    Domain(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static Domain getDomain(int id) {
        for (Domain domain : values()) {
            if (domain.id == id) {
                return domain;
            }
        }
        return UNKNOWN;
    }
}
