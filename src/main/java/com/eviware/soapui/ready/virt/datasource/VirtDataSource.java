package com.eviware.soapui.ready.virt.datasource;

import com.eviware.soapui.config.DataSourceConfig;
import com.eviware.soapui.impl.wsdl.support.MapTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.XmlException;

/**
 * A grid of rows a virt hands out one after the other, starting again after the last. Its
 * configuration holds "name", the ordered "property" names and each "row" as a string list.
 */
public class VirtDataSource extends MapTestPropertyHolder {

    private final String name;
    private final List<StringList> rows = new ArrayList<>();
    private int next;

    public VirtDataSource(ModelItem owner, DataSourceConfig config) {
        super(owner);
        XmlObjectConfigurationReader reader = new XmlObjectConfigurationReader(config.getConfiguration());
        name = reader.readString("name", config.getType());
        for (String property : reader.readStrings("property")) {
            addProperty(property);
        }
        for (String row : reader.readStrings("row")) {
            try {
                rows.add(StringList.fromXml(row));
            } catch (XmlException e) {
                throw new IllegalArgumentException("Invalid row in Virt DataSource [" + name + "]", e);
            }
        }
    }

    public String getName() {
        return name;
    }

    public StringList getOrderedPropertyNames() {
        return new StringList(getPropertyNames());
    }

    /**
     * Moves to the next row, sets the properties to its values and returns them; null without rows.
     */
    public synchronized StringToStringMap next(MockRunner runner, MockRunContext context) {
        if (rows.isEmpty()) {
            return null;
        }
        StringList row = rows.get(next);
        next = (next + 1) % rows.size();
        StringToStringMap values = new StringToStringMap();
        String[] names = getPropertyNames();
        for (int c = 0; c < names.length; c++) {
            String value = c < row.size() ? row.get(c) : "";
            setPropertyValue(names[c], value);
            values.put(names[c], value);
        }
        return values;
    }
}
