package com.eviware.soapui.impl.actions.multi;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * An action on several selected model items at once. Run on one item, it acts on that item alone.
 */
public abstract class MultiBaseAction extends AbstractSoapUIAction<ModelItem> {

    private final String iconPath;

    protected MultiBaseAction(String name, String description, String iconPath) {
        super(name, description);
        this.iconPath = iconPath;
    }

    public String getIconPath() {
        return iconPath;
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
