package com.eviware.soapui.impl.support;

import java.util.ArrayList;

import com.eviware.soapui.config.CompressedStringConfig;
import com.eviware.soapui.config.MessagesConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;

/**
 * Messages kept as compressed strings in a config element; edits are made on the list and written
 * back by beforeSave.
 */
public class CompressedMessageList extends ArrayList<String> {

    private final WsdlProject project;
    private MessagesConfig config;

    public CompressedMessageList(WsdlProject project, MessagesConfig config) {
        this.project = project;
        updateConfig(config);
    }

    public WsdlProject getProject() {
        return project;
    }

    /**
     * Binds the list to another config element and reloads the messages from it.
     */
    public void updateConfig(MessagesConfig config) {
        this.config = config;
        clear();
        if (config != null) {
            for (CompressedStringConfig message : config.getMessageList()) {
                add(CompressedStringSupport.getString(message));
            }
        }
    }

    public void beforeSave() {
        if (config == null) {
            return;
        }
        while (config.sizeOfMessageArray() > 0) {
            config.removeMessage(0);
        }
        for (String message : this) {
            CompressedStringSupport.setString(config.addNewMessage(), message);
        }
    }
}
