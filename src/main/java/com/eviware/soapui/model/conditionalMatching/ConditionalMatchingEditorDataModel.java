/*
 * Carries what the conditional match editor needs: the match, signature and response names, the
 * header verification flag and two condition trees. A model can be filled through its setters or
 * assembled with the nested Builder, which writes the same fields directly. Both trees start as
 * new empty trees, so their getters return null only if the Builder was given null.
 */
package com.eviware.soapui.model.conditionalMatching;

// What the conditional match editor shows: names, response, the body and header condition trees.
public class ConditionalMatchingEditorDataModel
{
    private String conditionalMatchName;
    private String signatureName;
    private String responseName;
    private boolean verifyHeader;
    /**
     * Not final because the Builder may replace either tree, while the plain setters cannot;
     * otherwise callers edit the tree returned by the getter in place.
     */
    private ConditionalMatchingTreeModel bodyMatchingTree = new ConditionalMatchingTreeModel();
    private ConditionalMatchingTreeModel headersMatchingTree = new ConditionalMatchingTreeModel();

    public String getConditionalMatchName()
    {
        return conditionalMatchName;
    }

    public void setConditionalMatchName( String conditionalMatchName )
    {
        this.conditionalMatchName = conditionalMatchName;
    }

    public String getSignatureName()
    {
        return signatureName;
    }

    public void setSignatureName( String signatureName )
    {
        this.signatureName = signatureName;
    }

    public String getResponseName()
    {
        return responseName;
    }

    public void setResponseName( String responseName )
    {
        this.responseName = responseName;
    }

    public boolean isVerifyHeader()
    {
        return verifyHeader;
    }

    public void setVerifyHeader( boolean verifyHeader )
    {
        this.verifyHeader = verifyHeader;
    }

    public ConditionalMatchingTreeModel getBodyMatchingTree()
    {
        return bodyMatchingTree;
    }

    public ConditionalMatchingTreeModel getHeadersMatchingTree()
    {
        return headersMatchingTree;
    }

    /**
     * Writes into a single model created along with the Builder. Each setter returns the Builder
     * for chaining, and the last call for a field wins.
     */
    public static class Builder
    {
        private final ConditionalMatchingEditorDataModel model = new ConditionalMatchingEditorDataModel();

        public Builder setConditionalMatchName( String name )
        {
            model.conditionalMatchName = name;
            return this;
        }

        public Builder setSignatureName( String name )
        {
            model.signatureName = name;
            return this;
        }

        public Builder setResponseName( String name )
        {
            model.responseName = name;
            return this;
        }

        public Builder setVerifyHeader( boolean verifyHeader )
        {
            model.verifyHeader = verifyHeader;
            return this;
        }

        public Builder setBodyMatchingTree( ConditionalMatchingTreeModel tree )
        {
            model.bodyMatchingTree = tree;
            return this;
        }

        public Builder setHeadersMatchingTree( ConditionalMatchingTreeModel tree )
        {
            model.headersMatchingTree = tree;
            return this;
        }

        public ConditionalMatchingEditorDataModel build()
        {
            // Returns the same instance on every call, so a Builder setter called after build
            // still changes the model already handed out.
            return model;
        }
    }
}
