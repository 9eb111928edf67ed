/*
 * Base for form editor particles that keeps a name, a description, a parent and a type, all fixed
 * at construction except the description. Most other members give neutral defaults: no type name,
 * no release work, and validation that always passes without adding errors.
 */
package com.eviware.soapui.support.editor.views.xml.form2.support;

import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.ParticleValidationError;

import java.io.PrintWriter;
import java.util.List;

public abstract class AbstractFormEditorParticle implements FormEditorParticle {

    private String name;
    private String description;
    private FormEditorParticle parent;
    private Type type;

    public AbstractFormEditorParticle(String name, String description, FormEditorParticle parent, Type type) {
        this.name = name;
        this.description = description;
        this.parent = parent;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTypeName() {
        return null;
    }

    public Type getType() {
        return type;
    }

    /**
     * Asks the parent for its model, so the lookup climbs the parent chain until some particle
     * answers it; a particle with no parent yields null.
     */
    public ModelItemFormEditorModel<?> getEditorModel() {
        return (ModelItemFormEditorModel<?>) (getParent() == null ? null : getParent().getEditorModel());
    }

    public FormEditorParticle getParent() {
        return parent;
    }

    public void release() {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean validate(List<ParticleValidationError> errors) {
        return true;
    }

    /**
     * Writes a blank line, then the class name, then "name; type", with the last two lines
     * prefixed by indent.
     */
    public void dump(PrintWriter out, String indent) {
        out.println();
        out.println(indent + getClass().getName());
        out.println(indent + getName() + "; " + getType().toString());
    }
}
