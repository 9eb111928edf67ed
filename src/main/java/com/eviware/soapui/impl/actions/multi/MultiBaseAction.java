package com.eviware.soapui.impl.actions.multi;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIMultiAction;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * An action on several selected model items at once. Run on one item, it acts on that item alone.
 */
public abstract class MultiBaseAction extends AbstractSoapUIAction<ModelItem> implements SoapUIMultiAction {

    /** Message keys that each action looks up in its own message bundle. */
    public static final String CAPTION_ID = "caption";
    public static final String DESCRIPTION_ID = "description";
    public static final String DIALOG_OK_ID = "dialog.ok";
    public static final String DIALOG_SOURCE_DESCRIPTION_ID = "dialog.source_description";
    public static final String SOURCE_TABLE_UNKNOWN_VALUE_ID = "sourcetable.unknownvalue";
    public static final String SOURCE_TABLE_COLUMN_UNKNOWN_ID = "sourcetable.columnunknown";

    protected MultiBaseAction(String id, String name, String description) {
        super(id, name, description);
    }

    public abstract void perform(ModelItem[] target, Object param);

    public abstract boolean applies(ModelItem target);

    @Override
    public void perform(ModelItem target, Object param) {
        perform(new ModelItem[]{target}, param);
    }

    @Override
    public boolean shouldBeEnabledFor(ModelItem target) {
        return applies(target);
    }
}
