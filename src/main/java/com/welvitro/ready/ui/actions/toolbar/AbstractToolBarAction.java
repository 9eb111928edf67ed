package com.welvitro.ready.ui.actions.toolbar;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.action.swing.TargetProvider;
import com.eviware.soapui.ui.Navigator;
import com.welvitro.ready.ui.ContextModelItemProvider;

/**
 * An action of the main toolbar: it works on the item selected in the navigator when that item is
 * of the action's target class.
 */
public abstract class AbstractToolBarAction<T extends ModelItem> extends AbstractSoapUIAction<T> implements TargetProvider<T> {
    private final ContextModelItemProvider<T> targetProvider;

    protected AbstractToolBarAction(String name, String description, Class<T> targetClass) {
        super(name, description);
        this.targetProvider = new ContextModelItemProvider<>(targetClass);
    }

    protected ModelItem getSelectedItem() {
        Navigator navigator = SoapUI.getNavigator();
        return navigator == null ? null : navigator.getSelectedItem();
    }

    public T getTargetModelItem() {
        return targetProvider.getTargetModelItem();
    }
}
