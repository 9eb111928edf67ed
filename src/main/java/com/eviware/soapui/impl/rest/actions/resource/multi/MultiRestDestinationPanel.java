/*
 * Builds a panel of cascading combo boxes for picking a destination project, service, resource
 * and, when enabled, method. Choosing an entry in one combo refills the combos below it through
 * action listeners. The filling flag stops the nested refills that removing and adding items would
 * otherwise trigger, so each level is rebuilt once per change, top-down. The getters read the
 * model object behind the selected entry, and setDestinationObject walks up from a given item to
 * its project, selecting each level on the way back down.
 */
package com.eviware.soapui.impl.rest.actions.resource.multi;

import java.awt.GridLayout;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.Project;

/**
 * Chooses where selected REST items are copied or moved: project, service, resource and (when
 * enabled) method. Each list ends with a "create new" entry, which selects null.
 */
public class MultiRestDestinationPanel {

    /**
     * Tells the caller what the selected resource entry means: a real resource, the service root,
     * or a request to create a new one.
     */
    public enum REST_RESOURCE_SPECIAL_NODE_TYPE {
        RESOURCE, TARGET_SERVICE, CREATE_NEW
    }

    private static final String CREATE_NEW = "<Create New>";

    private final boolean methodEnabled;
    private final boolean serviceAsTargetEnabled;
    /**
     * Ids of the resources being copied or moved; fillResources leaves them out.
     */
    private final Set<String> sourceResourceIds = new HashSet<>();
    private final JComboBox<Entry> projectCombo = new JComboBox<>();
    private final JComboBox<Entry> serviceCombo = new JComboBox<>();
    private final JComboBox<Entry> resourceCombo = new JComboBox<>();
    private final JComboBox<Entry> methodCombo = new JComboBox<>();
    /**
     * True while a combo is refilled; fill methods reached from listeners during that time return
     * at once.
     */
    private boolean filling;

    /**
     * Combo item wrapping a model object with its display text; item is null for special entries,
     * and type is null for project, service and method entries.
     */
    private static class Entry {
        final Object item;
        final String label;
        final REST_RESOURCE_SPECIAL_NODE_TYPE type;

        Entry(Object item, String label, REST_RESOURCE_SPECIAL_NODE_TYPE type) {
            this.item = item;
            this.label = label;
            this.type = type;
        }

        @Override
        public String toString() {
            // JComboBox shows toString, so the label is the visible text.
            return label;
        }
    }

    public MultiRestDestinationPanel(boolean methodEnabled, boolean serviceAsTargetEnabled) {
        this.methodEnabled = methodEnabled;
        this.serviceAsTargetEnabled = serviceAsTargetEnabled;
        // These listeners chain the levels: a project change refills the services, which refills
        // the resources, which refills the methods.
        projectCombo.addActionListener(e -> fillServices());
        serviceCombo.addActionListener(e -> fillResources());
        resourceCombo.addActionListener(e -> fillMethods());
    }

    /**
     * Resources with these ids (the ones being copied) are not offered as targets.
     */
    public void addSourceResourceId(String id) {
        sourceResourceIds.add(id);
    }

    public JPanel createHelperDestinationPanel() {
        fillProjects();
        JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
        panel.add(new JLabel("Project:"));
        panel.add(projectCombo);
        panel.add(new JLabel("Service:"));
        panel.add(serviceCombo);
        panel.add(new JLabel("Resource:"));
        panel.add(resourceCombo);
        if (methodEnabled) {
            panel.add(new JLabel("Method:"));
            panel.add(methodCombo);
        }
        return panel;
    }

    private void fillProjects() {
        filling = true;
        // removeAllItems and addItem fire action events; with filling set, the fillServices they
        // trigger returns at once instead of running mid-fill.
        projectCombo.removeAllItems();
        for (Project project : SoapUI.getWorkspace().getProjectList()) {
            if (project.isOpen() && project instanceof WsdlProject) {
                projectCombo.addItem(new Entry(project, project.getName(), null));
            }
        }
        // The create-new entry comes last; with no open WSDL project it is the only entry and gets
        // selected, so getSelectedProject returns null.
        projectCombo.addItem(new Entry(null, CREATE_NEW, REST_RESOURCE_SPECIAL_NODE_TYPE.CREATE_NEW));
        filling = false;
        // The flag was cleared just before, so this refill of the next level runs.
        fillServices();
    }

    private void fillServices() {
        if (filling) {
            return;
        }
        filling = true;
        serviceCombo.removeAllItems();
        WsdlProject project = getSelectedProject();
        // Null when the create-new project is selected, which leaves only the create-new service
        // entry.
        if (project != null) {
            for (Interface iface : project.getInterfaceList()) {
                // Only REST services are listed, not other interface kinds.
                if (iface instanceof RestService) {
                    serviceCombo.addItem(new Entry(iface, iface.getName(), null));
                }
            }
        }
        serviceCombo.addItem(new Entry(null, CREATE_NEW, REST_RESOURCE_SPECIAL_NODE_TYPE.CREATE_NEW));
        filling = false;
        fillResources();
    }

    private void fillResources() {
        if (filling) {
            return;
        }
        filling = true;
        resourceCombo.removeAllItems();
        // Added first, so when enabled it is the default selection after a refill.
        if (serviceAsTargetEnabled) {
            resourceCombo.addItem(new Entry(null, "<Service root>", REST_RESOURCE_SPECIAL_NODE_TYPE.TARGET_SERVICE));
        }
        AbstractRestService service = getSelectedService();
        if (service != null) {
            for (RestResource resource : service.getAllResources()) {
                // Example: if the ids of two resources being moved were added, those two are left
                // out while their siblings stay listed.
                if (!sourceResourceIds.contains(resource.getId())) {
                    resourceCombo.addItem(new Entry(resource, resource.getFullPath(), REST_RESOURCE_SPECIAL_NODE_TYPE.RESOURCE));
                }
            }
        }
        resourceCombo.addItem(new Entry(null, CREATE_NEW, REST_RESOURCE_SPECIAL_NODE_TYPE.CREATE_NEW));
        filling = false;
        fillMethods();
    }

    private void fillMethods() {
        // With methods disabled, methodCombo is never filled and getSelectedMethod returns null.
        if (filling || !methodEnabled) {
            return;
        }
        // No filling flag here, since methodCombo has no listener that would refill anything.
        methodCombo.removeAllItems();
        RestResource resource = getSelectedResource();
        if (resource != null) {
            for (RestMethod method : resource.getRestMethodList()) {
                methodCombo.addItem(new Entry(method, method.getName(), null));
            }
        }
        methodCombo.addItem(new Entry(null, CREATE_NEW, REST_RESOURCE_SPECIAL_NODE_TYPE.CREATE_NEW));
    }

    private static Object selected(JComboBox<Entry> combo) {
        Entry entry = (Entry) combo.getSelectedItem();
        // Null both for no selection and for every special entry, since those wrap null.
        return entry == null ? null : entry.item;
    }

    public WsdlProject getSelectedProject() {
        return (WsdlProject) selected(projectCombo);
    }

    public RestService getSelectedService() {
        return (RestService) selected(serviceCombo);
    }

    public RestResource getSelectedResource() {
        return (RestResource) selected(resourceCombo);
    }

    public RestMethod getSelectedMethod() {
        return methodEnabled ? (RestMethod) selected(methodCombo) : null;
    }

    public REST_RESOURCE_SPECIAL_NODE_TYPE getSelectedResourceType() {
        Entry entry = (Entry) resourceCombo.getSelectedItem();
        // Every resource entry carries a type, so this never returns null; no selection counts as
        // create-new.
        return entry == null ? REST_RESOURCE_SPECIAL_NODE_TYPE.CREATE_NEW : entry.type;
    }

    /**
     * Preselects the given project, service, resource or method (and the items above it).
     */
    public void setDestinationObject(Object destination) {
        // Fills the combos if the panel has not been built yet, so there are entries to select.
        if (projectCombo.getItemCount() == 0) {
            fillProjects();
        }
        // The recursion selects the parent levels first, and each select fires that combo's
        // listener, which refills the level below. Example for a method: the project is selected
        // (services refill), then its service (resources refill), then its resource (methods
        // refill), then the method itself.
        if (destination instanceof RestMethod) {
            RestMethod method = (RestMethod) destination;
            setDestinationObject(method.getResource());
            select(methodCombo, method);
        } else if (destination instanceof RestResource) {
            RestResource resource = (RestResource) destination;
            setDestinationObject(resource.getService());
            select(resourceCombo, resource);
        } else if (destination instanceof RestService) {
            RestService service = (RestService) destination;
            setDestinationObject(service.getProject());
            select(serviceCombo, service);
        } else if (destination instanceof WsdlProject) {
            // Base case; any other object, including null, selects nothing.
            select(projectCombo, destination);
        }
    }

    /**
     * Matches by identity, not equals; if the item is not listed, the selection stays as it was.
     */
    private static void select(JComboBox<Entry> combo, Object item) {
        for (int c = 0; c < combo.getItemCount(); c++) {
            if (combo.getItemAt(c).item == item) {
                combo.setSelectedIndex(c);
                return;
            }
        }
    }
}
