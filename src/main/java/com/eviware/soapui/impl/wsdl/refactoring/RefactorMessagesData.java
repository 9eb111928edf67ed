package com.eviware.soapui.impl.wsdl.refactoring;

/**
 * The messages of one direction of an operation, with the old and new meta models they are
 * transformed between.
 */
public interface RefactorMessagesData
{
    RefactoringData getRefactoringData();

    MetaModel getSourceMetaModel();

    MetaModel getDestinationMetaModel();

    void performTransformations();
}
