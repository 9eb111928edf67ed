/*
 * Lists recorded requests as they arrive, with a filter row, one check box per request, and save
 * and close buttons. A subclass supplies the save label and save action, and may narrow the
 * listing through isRequestValid. It may also set defaultUrlContent, defaultSelected and
 * remainSelected, which are read when init builds the panel. init must run once after
 * construction: it builds the components first and only then subscribes to the controller. Each
 * request is queued to the event dispatch thread and filtered once when it arrives, so changing
 * the filter later does not affect requests already listed.
 */
package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryController;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.monitor.DiscoveredRequestListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A panel listing the requests recorded by REST discovery that pass its filter (request method and
 * URL part), each with a check box; the selected ones are saved by the subclass.
 */
public abstract class DiscoveryFilterItemAPI extends JPanel implements DiscoveredRequestListener {

    protected final RestDiscoveryController restDiscoveryController;
    protected final WsdlProjectPro project;
    protected final DiscoveryInspectorFactory attachmentsInspectorFactory;
    protected final Runnable onClose;
    /**
     * Initial text of the URL filter, read by build, so it must be set before init. The empty
     * string lets every non-null URL through.
     */
    protected String defaultUrlContent = "";
    // whether a newly listed request starts selected
    protected boolean defaultSelected = true;
    // whether the selection stays after saving
    protected boolean remainSelected;
    /**
     * Null until build runs, and addDiscoveredRequest depends on it being set.
     */
    protected DiscoveryFilterView discoveryFilterView;
    private JComboBox<RestRequestInterface.HttpMethod> requestMethodComboBox;
    private JTextField urlField;

    public DiscoveryFilterItemAPI(RestDiscoveryController restDiscoveryController, WsdlProjectPro project,
                                  DiscoveryInspectorFactory attachmentsInspectorFactory, Runnable onClose) {
        super(new BorderLayout());
        this.restDiscoveryController = restDiscoveryController;
        this.project = project;
        this.attachmentsInspectorFactory = attachmentsInspectorFactory;
        this.onClose = onClose;
    }

    /** Lays out the panel and starts listening for recorded requests; call once after construction. */
    public void init() {
        // Building comes before subscribing, because a request delivered earlier would reach a
        // null discoveryFilterView.
        build();
        restDiscoveryController.addDiscoveredRequestListener(this);
    }

    protected void build() {
        requestMethodComboBox = new JComboBox<>(RestRequestInterface.HttpMethod.values());
        urlField = new JTextField(defaultUrlContent, 30);
        JPanel filter = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filter.add(new JLabel("Method"));
        filter.add(requestMethodComboBox);
        filter.add(new JLabel("URL contains"));
        filter.add(urlField);
        add(filter, BorderLayout.NORTH);

        discoveryFilterView = new DiscoveryFilterView();
        add(new JScrollPane(discoveryFilterView), BorderLayout.CENTER);

        JButton save = new JButton(getSaveDiscoveredRequestButtonText());
        // After saving, every check box in the view is cleared unless remainSelected is true.
        save.addActionListener(e -> {
            saveDiscoveredRequests();
            if (!remainSelected) {
                discoveryFilterView.getSelectableMap().values().forEach(box -> box.setSelected(false));
            }
        });
        JButton close = new JButton("Close");
        close.addActionListener(e -> onClose.run());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(save);
        buttons.add(close);
        add(buttons, BorderLayout.SOUTH);
    }

    protected JComboBox<RestRequestInterface.HttpMethod> getRequestMethodComboBox() {
        return requestMethodComboBox;
    }

    /** Whether a recorded request can be listed at all; the method and URL filter apply on top. */
    protected boolean isRequestValid(DiscoveredRequest request) {
        return true;
    }

    private boolean matchesFilter(DiscoveredRequest request) {
        Object method = requestMethodComboBox.getSelectedItem();
        // A disabled method combo or an empty selection lets any method through. The URL test is a
        // case-sensitive substring match on the trimmed text; for example, "pets" lists GET
        // /api/pets/1. Requests without a URL are never listed.
        return (!requestMethodComboBox.isEnabled() || method == null || method == request.getRequestMethod())
                && request.getUrl() != null && request.getUrl().contains(urlField.getText().trim());
    }

    public void addDiscoveredRequest(DiscoveredRequest request) {
        if (isRequestValid(request) && matchesFilter(request)) {
            discoveryFilterView.add(request, defaultSelected);
        }
    }

    public void requestDiscovered(DiscoveredRequest discoveredRequest, ModelBuilder modelBuilder) {
        // The add is queued on the event dispatch thread because it reads the filter components
        // and changes the view.
        SwingUtilities.invokeLater(() -> addDiscoveredRequest(discoveredRequest));
    }

    /**
     * Nothing happens when recording ends, since each request was already offered as it arrived.
     */
    public void recordingDone(ModelBuilder modelBuilder) {
    }

    public abstract String getSaveDiscoveredRequestButtonText();

    public abstract void saveDiscoveredRequests();

    /**
     * The listed requests, one check box each, in the order they were recorded.
     */
    public class DiscoveryFilterView extends JPanel {

        /**
         * Insertion-ordered, so iteration follows the order in which requests were added.
         */
        private final Map<DiscoveredRequest, JCheckBox> selectableMap = new LinkedHashMap<>();

        public DiscoveryFilterView() {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        }

        public Map<DiscoveredRequest, JCheckBox> getSelectableMap() {
            return selectableMap;
        }

        public void add(DiscoveredRequest request, boolean selected) {
            JCheckBox box = new JCheckBox(request.getRequestMethod() + " " + request.getUrl(), selected);
            selectableMap.put(request, box);
            add(box);
            // When a factory is present, an inspector is placed below each check box in the
            // column.
            if (attachmentsInspectorFactory != null) {
                add(attachmentsInspectorFactory.createInspector(request));
            }
            // Revalidating lays out the new rows inside the scroll pane.
            revalidate();
        }
    }
}
