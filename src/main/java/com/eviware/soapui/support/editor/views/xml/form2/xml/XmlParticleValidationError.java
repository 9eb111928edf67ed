/*
 * Pairs an XmlBeans validation error with the editor particle it belongs to. It exposes that
 * particle and the error's message, and toString delegates to the error.
 */
package com.eviware.soapui.support.editor.views.xml.form2.xml;

import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.ParticleValidationError;

import org.apache.xmlbeans.XmlError;

public class XmlParticleValidationError implements ParticleValidationError {
    private final XmlError error;
    private final FormEditorParticle particle;

    public XmlParticleValidationError(FormEditorParticle particle, XmlError error) {
        this.particle = particle;
        this.error = error;
    }

    /**
     * Final, so the text shown for this error is always XmlError's own toString.
     */
    @Override
    public final String toString() {
        return error.toString();
    }

    @Override
    public FormEditorParticle getParticle() {
        return particle;
    }

    @Override
    public String getErrorMessage() {
        return error.getMessage();
    }

    public XmlError getError() {
        return error;
    }
}
