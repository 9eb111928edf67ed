/*
 * Base of each import tab: it holds the project and a lazily built form. The form is a definition
 * type combo box filled from DefinitionRegistry, the subclass's definition field and a help link.
 * Subclasses supply the field and react to type changes through updateDefinitionTextField. The
 * shared addApi runs the chosen Definition's import and keeps its interfaces. Change notices go to
 * a TabbedComponentListener that does nothing until one is set.
 */
package com.welvitro.ready.ui.project.importapi;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.project.TabbedComponentListener;
import com.welvitro.ready.ui.project.definitions.Definition;
import com.welvitro.ready.ui.project.definitions.DefinitionRegistry;
import com.welvitro.soapui.ui.components.filechooser.FileHintTextField;

import java.awt.Window;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * One tab of the import dialogs: a definition type and the field naming the definition. The
 * content is built on the first getComponent, after the subclass is constructed.
 */
public abstract class BaseImportAPITab extends JPanel {

    protected WsdlProject project;
    protected final Class oldService;
    private final int tabIndex;
    /**
     * Defaults to a no-op, so subclasses can notify it before setTabbedComponentListener is
     * called.
     */
    protected TabbedComponentListener tabbedComponentListener = message -> {
    };
    private JComboBox<Definition> definitionComboBox;
    /**
     * Starts empty; addApi replaces it with the import result, or with null on failure.
     */
    private List<Interface> importedInterfaces = Collections.emptyList();

    protected BaseImportAPITab(WsdlProject project, Class oldService, int tabIndex) {
        super(new MigLayout("wrap", "0[grow,fill]0", "0[]4[]12[]4[]12[]0"));
        this.project = project;
        this.oldService = oldService;
        this.tabIndex = tabIndex;
    }

    public JComponent getComponent() {
        // The null check makes the form build only once, and later calls return the same panel.
        // getSelectedDefinition and setSelectedDefinition need this to have run, as the combo box
        // is null until then.
        if (definitionComboBox == null) {
            definitionComboBox = new JComboBox<>(new DefinitionRegistry().getDefinitions().toArray(new Definition[0]));
            add(new JLabel("Definition type"));
            add(definitionComboBox);
            add(new JLabel("Definition"));
            // Called here rather than in the constructor, since subclass fields are not yet set
            // while the superclass constructor runs.
            add(getDefinitionTextField());
            add(UISupport.createLabelLink(getHelpUrl(), getHelpLink()));
            definitionComboBox.addActionListener(e -> updateDefinitionTextField(getSelectedDefinition()));
            // Called once directly because the listener fires only on later selection changes, so
            // the field gets the first type's hint too.
            updateDefinitionTextField(getSelectedDefinition());
        }
        return this;
    }

    public void setProject(WsdlProject project) {
        this.project = project;
    }

    public void setTabbedComponentListener(TabbedComponentListener tabbedComponentListener) {
        this.tabbedComponentListener = tabbedComponentListener;
    }

    public int getIndex() {
        return tabIndex;
    }

    public Definition getSelectedDefinition() {
        return (Definition) definitionComboBox.getSelectedItem();
    }

    public void setSelectedDefinition(Definition definition) {
        definitionComboBox.setSelectedItem(definition);
    }

    /**
     * The interfaces of the last import, empty before any, null when the last one failed.
     */
    public List<Interface> getImportedInterfaces() {
        return importedInterfaces;
    }

    protected FileHintTextField buildFileHintField(String hintText, String[] extensions) {
        FileHintTextField field = new FileHintTextField(hintText);
        field.setExtensions(extensions);
        return field;
    }

    /**
     * Imports the definition into the project; tells the user and returns false when that fails.
     */
    protected boolean addApi(Definition definition, String url) {
        try {
            importedInterfaces = definition.importDefinition(project, url);
            // An empty result selects nothing; otherwise the first interface is selected in the
            // UI.
            if (!importedInterfaces.isEmpty()) {
                UISupport.select(importedInterfaces.get(0));
            }
            return true;
        } catch (Exception e) {
            // null marks the failure, as distinct from the empty list held before any import.
            importedInterfaces = null;
            UISupport.showErrorMessage("Failed to import [" + url + "]: " + e.getMessage());
            return false;
        }
    }

    protected void closeParentWindow() {
        Window window = SwingUtilities.getWindowAncestor(this);
        // null when the tab is in no window, so there is nothing to close.
        if (window != null) {
            window.dispose();
        }
    }

    protected abstract JComponent getDefinitionTextField();

    protected abstract void updateDefinitionTextField(Definition definition);

    public abstract void addApi();

    public abstract String getSelectedApi();

    public abstract String getType();

    public abstract String getTitle();

    public abstract String getHelpUrl();

    public abstract String getHelpLink();
}
