/*
 * Aggregates rows into one step property as an expanded prefix, then the content expanded once per
 * row and appended in order, then an expanded suffix. prepare starts a fresh buffer and sets the
 * property to prefix plus suffix, each save appends one row and rewrites the whole property, and
 * beforeSave empties it. Prefix, content, suffix and the target property name are fields mapped to
 * configuration by load and save. They are edited through a lazily built form whose combo box
 * lists the step's own properties and tracks changes to them.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasink;

import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.components.JUndoableTextArea;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.Document;

/**
 * DataSink for storing collected values in a property
 */

public class PropertyDataSink extends AbstractDataSink {
    public static final String TYPE = "Property";
    private String prefix;
    private String content;
    private String suffix;
    private String property;
    private JPanel panel;
    private SimpleForm form;
    /**
     * Accumulates the expanded content of every row since the last prepare; save reads it whole
     * each time.
     */
    private Writer writer;
    private JUndoableTextArea prefixArea;
    private JUndoableTextArea contentArea;
    private JUndoableTextArea suffixArea;
    private JComboBox propertyComboBox;
    private PropertyComboBoxModel propertyComboBoxModel;

    public PropertyDataSink() {
        super(TYPE, "Saves property values to an aggregate property");
    }

    @Override
    protected void load(XmlObjectConfigurationReader reader) {
        // Absent elements read as empty strings, including the target property name.
        prefix = reader.readString("prefix", "");
        content = reader.readString("content", "");
        suffix = reader.readString("suffix", "");
        property = reader.readString("property", "");
    }

    @Override
    protected void save(XmlObjectConfigurationBuilder builder) {
        builder.add("prefix", prefix);
        builder.add("content", content);
        builder.add("suffix", suffix);
        builder.add("property", property);
    }

    @Override
    public void beforeSave() {
        super.beforeSave();

        // After the base class's handling, the target property is set to an empty string.
        getDataSinkStep().setPropertyValue(property, "");
    }

    @Override
    public JComponent getComponent() {
        // The combo box model is registered as a listener on the step so its list follows property
        // additions, removals, renames and moves; release unregisters it.
        if (panel == null) {
            panel = new JPanel(new BorderLayout());
            form = new SimpleForm();
            form.addSpace(5);

            propertyComboBoxModel = new PropertyComboBoxModel();
            getDataSinkStep().addTestPropertyListener(propertyComboBoxModel);

            propertyComboBox = new JComboBox(propertyComboBoxModel);
            // Both this item listener and the model's setSelectedItem store the selection in
            // property and save.
            propertyComboBox.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {
                    property = (String) propertyComboBox.getSelectedItem();
                    saveConfig();
                }

            });
            form.append("Result Property", propertyComboBox);

            prefixArea = new JUndoableTextArea(120, 10);
            PropertyExpansionPopupListener.enable(prefixArea, getDataSinkStep());
            // Text is set before the listener is added, so showing the stored value triggers no
            // save; the content and suffix areas follow the same order.
            prefixArea.setText(prefix);
            JScrollPane scrollPane = new JScrollPane(prefixArea);
            scrollPane.setPreferredSize(new Dimension(400, 80));
            form.append("Prefix", scrollPane);
            prefixArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                public void update(Document document) {
                    prefix = prefixArea.getText();
                    saveConfig();
                }
            });

            contentArea = new JUndoableTextArea(120, 10);
            PropertyExpansionPopupListener.enable(contentArea, getDataSinkStep());
            contentArea.setText(content);
            JScrollPane scrollPane2 = new JScrollPane(contentArea);
            scrollPane2.setPreferredSize(new Dimension(400, 120));
            form.append("Content", scrollPane2);
            contentArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                public void update(Document document) {
                    content = contentArea.getText();
                    saveConfig();
                }
            });

            suffixArea = new JUndoableTextArea(120, 10);
            PropertyExpansionPopupListener.enable(suffixArea, getDataSinkStep());
            suffixArea.setText(suffix);
            JScrollPane scrollPane3 = new JScrollPane(suffixArea);
            scrollPane3.setPreferredSize(new Dimension(400, 80));
            form.append("Suffix", scrollPane3);
            suffixArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                public void update(Document document) {
                    suffix = suffixArea.getText();
                    saveConfig();
                }
            });

            panel.add(new JScrollPane(form.getPanel()));
        }

        return panel;
    }

    @Override
    public void release() {
        super.release();

        // The model exists only after getComponent has run, hence the null check.
        if (propertyComboBoxModel != null) {
            getDataSinkStep().removeTestPropertyListener(propertyComboBoxModel);
        }
    }

    @Override
    public void prepare(TestCaseRunner runner, TestCaseRunContext context) {
        // A new writer drops content left from any earlier run.
        writer = new StringWriter();

        // Prefix and suffix are expanded together so the property already holds the wrapper when
        // no rows arrive: prefix <rows> and suffix </rows> give <rows></rows>.
        String value = PropertyExpander.expandProperties(context, prefix + suffix);
        getDataSinkStep().setPropertyValue(property, value);
    }

    @Override
    public boolean save(TestCaseRunner runner, TestCaseRunContext context, StringToStringMap values) {
        try {
            // expand dsprops with input
            String[] dsProperties = getDataSinkStep().getPropertyNames();
            // The temporary context starts from the run context's properties and then overlays
            // each step property with this row's value, so a row value wins over a context
            // property of the same name.
            DefaultPropertyExpansionContext tmpContext = new DefaultPropertyExpansionContext(getDataSinkStep());
            tmpContext.setProperties(context);
            for (String name : dsProperties) {
                tmpContext.setProperty(name, values.get(name));
            }

            // Only content sees row values; prefix and suffix are expanded against the plain run
            // context.
            writer.write(PropertyExpander.expandProperties(tmpContext, content));
            // The whole value is rebuilt after every row, expanding only prefix and suffix. If content expands to
            // "A" for row 1 and "B" for row 2, the property ends as prefix + "AB" + suffix.
            String value = PropertyExpander.expandProperties(context, prefix) + writer.toString()
                    + PropertyExpander.expandProperties(context, suffix);
            getDataSinkStep().setPropertyValue(property, value);
            return true;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Only the three text templates are scanned; the target property name is left out.
     */
    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        List<PropertyExpansion> list = new ArrayList<PropertyExpansion>();
        list.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSinkStep(), this, "prefix"));
        list.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSinkStep(), this, "content"));
        list.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSinkStep(), this, "suffix"));

        return list.toArray(new PropertyExpansion[list.size()]);
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * With the editor built, setting its text leaves the field update and save to the editor's
     * document listener; before then the field is set and saved directly. setContent and setSuffix
     * follow the same pattern.
     */
    public void setPrefix(String prefix) {
        if (prefixArea != null) {
            prefixArea.setText(prefix);
        } else {
            this.prefix = prefix;
            saveConfig();
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        if (contentArea != null) {
            contentArea.setText(content);
        } else {
            this.content = content;
            saveConfig();
        }
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        if (suffixArea != null) {
            suffixArea.setText(suffix);
        } else {
            this.suffix = suffix;
            saveConfig();
        }
    }

    /**
     * Reads names live from the step by index and keeps the selection in the sink's property field
     * rather than in the model itself.
     */
    private class PropertyComboBoxModel extends AbstractListModel implements TestPropertyListener, ComboBoxModel {
        private PropertyDataSink owner;

        private PropertyComboBoxModel() {
            super();
            owner = PropertyDataSink.this;
        }

        @Override
        public Object getSelectedItem() {
            return owner.property;
        }

        @Override
        public void setSelectedItem(Object anItem) {
            owner.property = (String) anItem;
            owner.saveConfig();
        }

        @Override
        public Object getElementAt(int index) {
            return owner.getDataSinkStep().getPropertyAt(index).getName();
        }

        @Override
        public int getSize() {
            return owner.getDataSinkStep().getPropertyCount();
        }

        @Override
        public void propertyAdded(String name) {
            // Signals an addition at the last index of the current list.
            fireIntervalAdded(this, getSize() - 1, getSize() - 1);
        }

        @Override
        public void propertyRemoved(String name) {
            // Uses the current size as the removed index, then refreshes every remaining entry so
            // shifted names repaint.
            fireIntervalRemoved(this, getSize(), getSize());
            fireContentsChanged(this, 0, getSize() - 1);
        }

        @Override
        public void propertyRenamed(String oldName, String newName) {
            // Keeps the selection on a renamed target property and persists the new name; oldName
            // must not be null here.
            if (oldName.equals(owner.property)) {
                owner.property = newName;
                owner.saveConfig();
            }

            fireContentsChanged(this, 0, getSize() - 1);

        }

        /**
         * Value changes leave names unchanged, so the list needs no event.
         */
        public void propertyValueChanged(String name, String oldValue, String newValue) {
        }

        @Override
        public void propertyMoved(String name, int oldIndex, int newIndex) {
            // A move changes the order, so the whole list is refreshed.
            fireContentsChanged(this, 0, getSize() - 1);
        }

    }

    @Override
    public void addExternalDependency(List<ExternalDependency> currentDependencies) {

    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable propagates unchanged while callers see
        // only an unchecked throw.
        throw (T) thrown;
    }
}
