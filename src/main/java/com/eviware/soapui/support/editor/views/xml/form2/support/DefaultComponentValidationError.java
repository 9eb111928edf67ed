/*
 * Adapts a particle validation error into a component-level error by pairing it with the editor
 * component that shows the particle; the message is taken unchanged from the particle error.
 */
package com.eviware.soapui.support.editor.views.xml.form2.support;

import com.eviware.soapui.support.editor.views.xml.form2.ComponentValidationError;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.model.ParticleValidationError;

public class DefaultComponentValidationError implements ComponentValidationError {
    private ParticleValidationError particleError;
    private FormEditorComponent editorComponent;

    public DefaultComponentValidationError(ParticleValidationError particleError, FormEditorComponent editorComponent) {
        this.particleError = particleError;
        this.editorComponent = editorComponent;
    }

    public FormEditorComponent getEditorComponent() {
        return editorComponent;
    }

    public String getMessage() {
        return particleError.getErrorMessage();
    }

    /**
     * Prefixes the message with the name of the component's particle, giving text such as
     * "quantity: message text".
     */
    @Override
    public final String toString() {
        return editorComponent.getParticle().getName() + ": " + getMessage();
    }

}
