/*
 * Builds and drives a refactoring session that rewrites a project's stored SOAP messages and XPath
 * expressions from a source WSDL binding to a destination binding. The constructor makes one
 * OperationNode for each source operation that the supplied pairs map to a destination operation.
 * Each node analyzes both schemas into MetaModels and gathers the interface's requests, matching
 * test request steps and same-named mock responses as MessageNodes, and each message is
 * transformed into destination text at once. The nodes also serve as a Swing tree through
 * RefactoringTreeModel, whose listeners hear of error changes. refactorMessages writes the
 * transformed text back into the project. prepareXPathTransformations must run before
 * performXPathTransformations, because it fills the xPathData tree that the latter walks.
 */
package com.eviware.soapui.impl.wsdl.refactoring;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.refactoring.panels.RefactorColors;
import com.eviware.soapui.impl.wsdl.refactoring.panels.transfer_operations.OperationPairs;
import com.eviware.soapui.impl.wsdl.submit.WsdlMessageExchange;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlUtils;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlValidator;
import com.eviware.soapui.impl.wsdl.support.xsd.SchemaUtils;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMockResponseTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.propertyexpansion.MutablePropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;
import com.eviware.soapui.model.support.XPathReference;
import com.eviware.soapui.model.support.XPathReferenceContainer;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.xml.support.ValidationError;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.xml.namespace.QName;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlException;

/**
 * Inner node classes read sourceContext, destinationContext, prettyPrint and treeModel from the
 * enclosing instance, so every node of one session shares those settings.
 */
public class RefactoringData
{
   private final static Logger logger = Logger.getLogger(RefactoringData.class);
   private WsdlInterface sourceInterface;
   private WsdlContext sourceContext;
   /**
    * Built once from the source context and handed to every source-side WsdlAnalyzer, so all
    * OperationNodes reuse the same map.
    */
   private SubTypeMap sourceSubTypes;
   private WsdlContext destinationContext;
   /**
    * Built once from the destination context and shared by every destination-side WsdlAnalyzer.
    */
   private SubTypeMap destinationSubTypes;
   /**
    * Keyed by source operation and kept in insertion order, which is the interface's operation
    * order with unpaired operations filtered out. The tree model's children list and
    * getFirstMessageNode rely on that order, and addXPathRefactoring looks nodes up here by the
    * operation an XPath refers to.
    */
   private LinkedHashMap<Operation, OperationNode> operationNodes = new LinkedHashMap<Operation, OperationNode>();
   /**
    * Null until prepareXPathTransformations runs; performXPathTransformations walks whatever tree
    * was stored last.
    */
   private XPathModelItemData xPathData;
   /**
    * One tree model per session; MessageNode.setError notifies its listeners directly.
    */
   private RefactoringTreeModel treeModel = new RefactoringTreeModel();
   /**
    * Starts true; setPrettyPrint rebuilds all message text when it changes.
    */
   private boolean prettyPrint = true;

   public RefactoringData(WsdlInterface sourceInterface, WsdlContext sourceContext, WsdlContext destinationContext,
         QName destinationBinding, OperationPairs operationPairs)
   {
      this.sourceInterface = sourceInterface;
      this.sourceContext = sourceContext;
      sourceSubTypes = new SubTypeMap(sourceContext);
      this.destinationContext = destinationContext;
      destinationSubTypes = new SubTypeMap(destinationContext);
      QName sourceBindingName = sourceInterface.getBindingName();
      Definition sourceDefinition = sourceContext.getDefinition();
      // The source binding is found by the name stored on the interface, and each operation's
      // binding operation is then looked up within it.
      Binding sourceBinding = sourceDefinition.getBinding(sourceBindingName);
      Definition destinationDefinition = destinationContext.getDefinition();
      Binding destBinding = destinationDefinition.getBinding(destinationBinding);

      // index counts only operations that get a node, so indices stay dense. With operations A, B
      // and C where only A and C have a destination, A gets 0 and C gets 1, matching their
      // positions in operationNodes.
      int index = 0;
      for(Operation from : sourceInterface.getOperationList())
      {
         WsdlOperation wsdlOperation = (WsdlOperation) from;

         // Matches on the operation name plus its input and output names, so overloaded operations
         // resolve to their own binding operation. A null result is passed on and reported by
         // OperationNode.
         BindingOperation bindingOperation = WsdlUtils.findBindingOperation(sourceBinding,
               wsdlOperation.getBindingOperationName(), wsdlOperation.getInputName(), wsdlOperation.getOutputName());

         BindingOperation destOperation = operationPairs.getDestination(wsdlOperation);
         // Operations without a chosen destination get no node at all, so they are absent from the
         // tree, from getOperations and from XPath transformation lookups.
         if(destOperation != null)
         {
            OperationNode operationNode = new OperationNode(index++, wsdlOperation, bindingOperation, destOperation);
            operationNodes.put(from, operationNode);
         }
      }
   }

   /**
    * Toggling rebuilds the text of every message under every operation through MessageNode.update,
    * which starts again from the stored original content. Setting the current value again returns
    * early and skips that work.
    */
   public void setPrettyPrint(boolean pp)
   {
      if(prettyPrint == pp)
      {
         return;
      }
      prettyPrint = pp;

      for(OperationNode operationNode : operationNodes.values())
      {
         for(MessageParentNode parent : operationNode.childNodes)
         {
            for(MessageNode messageNode : parent.messages)
            {
               messageNode.update();
            }
         }
      }
   }

   public boolean isPrettyPrint()
   {
      return prettyPrint;
   }

   /**
    * Returns a fresh list of the paired source operations in operationNodes order; changing it
    * does not affect this session.
    */
   public List<Operation> getOperations()
   {
      ArrayList<Operation> operations = new ArrayList<Operation>();
      for(OperationNode operationNode : operationNodes.values())
      {
         operations.add(operationNode.operation);
      }
      return operations;
   }

   /**
    * Writes each message's transformed text back into its request, test request or mock response.
    * Nodes whose content is null are skipped with a warning and keep their old text.
    */
   public void refactorMessages()
   {
      for(OperationNode operationNode : operationNodes.values())
      {
         operationNode.performTransformations();
      }
   }

   /**
    * Tree node for one paired operation; its children are the request and response groups that
    * have at least one message.
    */
   class OperationNode implements RefactorOperationData, RefactorTreeNode
   {
      private final WsdlOperation operation;
      /* The operation on the destination interface */
      private final BindingOperation bindingOperation;
      /**
       * All four models stay null when the source binding operation is missing, and the response
       * models may also be null as handed back by the analyzer.
       */
      private MetaModel sourceRequestModel;
      private MetaModel sourceResponseModel;
      private MetaModel destinationRequestModel;
      private MetaModel destinationResponseModel;
      private MessageParentNode requestsNode;
      private MessageParentNode responsesNode;
      /**
       * Holds requestsNode before responsesNode, each only when it has messages, so it has between
       * zero and two entries.
       */
      private ArrayList<MessageParentNode> childNodes = new ArrayList<MessageParentNode>();
      /**
       * Position of this node among the operation nodes, as assigned by the RefactoringData
       * constructor.
       */
      private final int index;

      /**
       * Inside this constructor the parameter bindingOperation is the source binding operation and
       * shadows the field. The field instead takes the destination binding operation, which
       * transformContent later builds new messages against.
       */
      public OperationNode(int index, WsdlOperation operation, BindingOperation bindingOperation,
            BindingOperation destinationBindingOperation)
      {
         this.operation = operation;
         this.index = index;
         this.bindingOperation = destinationBindingOperation;

         if(bindingOperation == null)
         {
            logger.error("No binding operation found for " + operation.getName());
         }
         else if(destinationBindingOperation == null)
         {
            // no destination operation, so there is nothing to analyze
         }
         else
         {
            // Both analyzers share the excluded-types collection from SchemaUtils, while each side
            // uses its own context and subtype map.
            Collection excludedTypes = SchemaUtils.getExcludedTypes();
            WsdlAnalyzer sourceAnalyzer = new WsdlAnalyzer(sourceContext, sourceSubTypes, excludedTypes);
            sourceRequestModel = sourceAnalyzer.analyzeRequest(bindingOperation);
            sourceResponseModel = sourceAnalyzer.analyzeResponse(bindingOperation);

            WsdlAnalyzer destinationAnalyzer = new WsdlAnalyzer(destinationContext, destinationSubTypes, excludedTypes);
            destinationRequestModel = destinationAnalyzer.analyzeRequest(destinationBindingOperation);
            destinationResponseModel = destinationAnalyzer.analyzeResponse(destinationBindingOperation);

            // Links the source request model to the destination request model with default
            // transformations. MessageNode also registers on this destination model, so editing
            // either model rebuilds the messages.
            sourceRequestModel.setDestinationTreeDefaultTransformation(destinationRequestModel);
            // Response linking is skipped when either side has no response model, which leaves
            // sourceResponseModel without a destination.
            if(sourceResponseModel != null && destinationResponseModel != null)
            {
               sourceResponseModel.setDestinationTreeDefaultTransformation(destinationResponseModel);
            }
         }

         // Both groups are created even when the models are null, so the add methods below always
         // have a parent to append to.
         requestsNode = new MessageParentNode(this, true, sourceRequestModel, destinationRequestModel);
         responsesNode = new MessageParentNode(this, false, sourceResponseModel, destinationResponseModel);

         // Order matters: plain requests are added before test steps, so both share
         // requestsNode.messages with plain requests first, and each node's index equals its list
         // position.
         addRequestNodes();
         addTestStepNodes();
         addMockResponseNodes();

         // Empty groups are left out, so the tree shows no bare Requests or Responses entry.
         if(!requestsNode.children().isEmpty())
         {
            childNodes.add(requestsNode);
         }
         if(!responsesNode.children().isEmpty())
         {
            childNodes.add(responsesNode);
         }
      }

      final MetaModel getSourceRequestModel()
      {
         return sourceRequestModel;
      }

      final MetaModel getSourceResponseModel()
      {
         return sourceResponseModel;
      }

      /**
       * Adds every request stored on the operation. idx is taken from the list size before adding,
       * so the first request gets 0, the second 1, and so on.
       */
      private void addRequestNodes()
      {
         for(Request request : operation.getRequestList())
         {
            WsdlRequest wsdlRequest = (WsdlRequest) request;
            int idx = requestsNode.messages.size();
            RequestNode node = new RequestNode(requestsNode, sourceRequestModel, wsdlRequest, idx);
            // initMessage runs before the node joins the list, so a parse or validation failure is
            // already recorded in error when the tree first sees the node.
            node.initMessage();
            requestsNode.messages.add(node);
         }
      }

      /**
       * Walks every test suite, test case and step of the project and picks the test request steps
       * whose request points at this exact operation object, compared by identity.
       */
      private void addTestStepNodes()
      {
         WsdlProject project = sourceInterface.getProject();
         for(TestSuite testSuite : project.getTestSuiteList())
         {
            for(TestCase testCase : testSuite.getTestCaseList())
            {
               for(TestStep ts : testCase.getTestStepList())
               {
                  if(ts instanceof WsdlTestRequestStep)
                  {
                     WsdlTestRequestStep trs = (WsdlTestRequestStep) ts;
                     WsdlTestRequest testRequest = trs.getTestRequest();
                     if(testRequest != null)
                     {
                        if(testRequest.getOperation() == operation)
                        {
                           // Numbering continues after the plain requests: with two requests
                           // already present, the first matching step gets index 2.
                           int idx = requestsNode.messages.size();
                           RequestNode node = new RequestNode(requestsNode, sourceRequestModel, trs, idx);
                           requestsNode.messages.add(node);

                           // Here bindingOperation is the field, meaning the destination binding
                           // operation. A missing destination or a missing source request model
                           // records an error and skips initMessage, so content stays null and
                           // storeTransformedText will skip this step.
                           if(bindingOperation == null)
                           {
                              node.setError("Could not find destination operation: " + operation.getName());
                           }
                           else if(sourceRequestModel == null)
                           {
                              node.setError("Could not find old schema: " + operation.getName());
                           }
                           else
                           {
                              node.initMessage();
                           }

                        }
                     }
                  }
               }
            }
         }
      }

      /**
       * Mock operations are matched by this operation's name in every mock service of the project,
       * so each service that mocks the same name contributes its responses.
       */
      private void addMockResponseNodes()
      {
         WsdlProject project = sourceInterface.getProject();
         for(MockService mockService : project.getMockServiceList())
         {
            MockOperation mo = mockService.getMockOperationByName(operation.getName());
            if(mo != null)
            {
               for(MockResponse mr : mo.getMockResponses())
               {
                  WsdlMockResponse mockResponse = (WsdlMockResponse) mr;
                  int idx = responsesNode.messages.size();
                  ResponseNode node = new ResponseNode(responsesNode, sourceResponseModel, mockResponse, idx);
                  responsesNode.messages.add(node);
                  // Without a source response model there is nothing to parse against, so the node
                  // only carries an error and its content stays null.
                  if(sourceResponseModel == null)
                  {
                     node.setError("No source schema");
                  }
                  else
                  {
                     node.initMessage();
                  }
               }
            }
         }
      }

      /**
       * Delegates to both groups, including one that was left out of childNodes; an empty group
       * stores nothing.
       */
      public void performTransformations()
      {
         requestsNode.performTransformations();
         responsesNode.performTransformations();
      }

      @Override
      public String getText()
      {
         return operation.getName();
      }

      @Override
      public ImageIcon getIcon()
      {
         return operation.getIcon();
      }

      /**
       * Checks in order: a missing source request model gives NO_DESTINATION, then any request or
       * response message with an error gives ERROR, then a child group that colors itself ERROR;
       * otherwise OK. A message error therefore outranks how complete a group's mapping is.
       */
      @Override
      public Color getColor()
      {
         if(sourceRequestModel == null)
         {
            return RefactorColors.NO_DESTINATION;
         }

         for(MessageNode requestNode : requestsNode.messages)
         {
            if(requestNode.getError() != null)
            {
               return RefactorColors.ERROR;
            }
         }

         for(MessageNode responseNode : responsesNode.messages)
         {
            if(responseNode.getError() != null)
            {
               return RefactorColors.ERROR;
            }
         }

         for(MessageParentNode node : children())
         {
            if(node.getColor() == RefactorColors.ERROR)
            {
               return RefactorColors.ERROR;
            }
         }

         return RefactorColors.OK;
      }

      /**
       * Returns the live childNodes list, the same object that children() returns, not a copy.
       */
      @Override
      public List<? extends RefactorMessagesData> getMessages()
      {
         return childNodes;
      }

      @Override
      public List<MessageParentNode> children()
      {
         return childNodes;
      }

      @Override
      public int getIndexInParent()
      {
         return index;
      }
   }

   /**
    * Rebuilds the XPath tree from the project root down and keeps it in xPathData for
    * performXPathTransformations; each call replaces the previous tree.
    */
   public XPathModelItemData prepareXPathTransformations()
   {
      WsdlProject project = sourceInterface.getProject();
      xPathData = new XPathModelItemData(project);
      collectXPathData(project, xPathData);
      return xPathData;
   }

   /**
    * Recursive: collects this item's property expansions and XPath references into data, then
    * gives each child its own XPathModelItemData. A child's data is attached only when it ended up
    * non-empty, so the result keeps only branches that hold some XPath.
    */
   private void collectXPathData(ModelItem modelItem, XPathModelItemData data)
   {
      if(modelItem instanceof PropertyExpansionContainer)
      {
         PropertyExpansionContainer tp = (PropertyExpansionContainer) modelItem;
         List<XPathForRefactoring> xpaths = new ArrayList<XPathForRefactoring>();
         PropertyExpansion[] expansions = tp.getPropertyExpansions();
         if(expansions != null)
         {
            for(PropertyExpansion e : expansions)
            {
               // Only expansions that carry an XPath and are mutable are collected; all others are
               // passed over.
               if(!StringUtils.isNullOrEmpty(e.getXPath()))
               {
                  if(e instanceof MutablePropertyExpansion)
                  {
                     MutablePropertyExpansion me = (MutablePropertyExpansion) e;
                     TestProperty property = me.getProperty();
                     ModelItem containingModelItem = property.getModelItem();
                     // The branches differ only in how the operation is reached from the
                     // property's owning item. The request flag comes from the property name, so a
                     // property named "request" or "REQUEST" counts as a request, and any other
                     // name, such as "Response", counts as a response.
                     if(containingModelItem instanceof WsdlTestRequestStep)
                     {
                        WsdlTestRequestStep step = (WsdlTestRequestStep) containingModelItem;
                        WsdlOperation operation = step.getTestRequest().getOperation();
                        boolean isRequest = property.getName().equalsIgnoreCase("Request");
                        xpaths.add(new PropertyExpansionXPathForRefactoring(me, operation, isRequest));
                     }
                     else if(containingModelItem instanceof WsdlMockResponseTestStep)
                     {
                        WsdlMockResponseTestStep step = (WsdlMockResponseTestStep) containingModelItem;
                        WsdlOperation operation = step.getOperation();
                        boolean isRequest = property.getName().equalsIgnoreCase("Request");
                        xpaths.add(new PropertyExpansionXPathForRefactoring(me, operation, isRequest));
                     }
                     else if(containingModelItem instanceof WsdlMockResponse)
                     {
                        WsdlMockResponse mockResponse = (WsdlMockResponse) containingModelItem;
                        WsdlOperation operation = mockResponse.getMockOperation().getOperation();
                        boolean isRequest = property.getName().equalsIgnoreCase("Request");
                        xpaths.add(new PropertyExpansionXPathForRefactoring(me, operation, isRequest));
                     }
                     else if(containingModelItem instanceof WsdlMockOperation)
                     {
                        WsdlMockOperation mockOperation = (WsdlMockOperation) containingModelItem;
                        WsdlOperation operation = mockOperation.getOperation();
                        boolean isRequest = property.getName().equalsIgnoreCase("Request");
                        xpaths.add(new PropertyExpansionXPathForRefactoring(me, operation, isRequest));
                     }
                     else
                     {
                        // An owner of any other type gives a null operation and a response flag.
                        xpaths.add(new PropertyExpansionXPathForRefactoring(me, null, false));
                     }
                  }
               }
            }
         }

         XPathForRefactoring[] expArray = xpaths.toArray(new XPathForRefactoring[xpaths.size()]);
         for(XPathForRefactoring e : expArray)
         {
            addXPathRefactoring(data, e);
         }
      }
      // An item can be both a property expansion container and an XPath reference container, and
      // it then contributes both kinds to the same data.
      if(modelItem instanceof XPathReferenceContainer)
      {
         List<XPathForRefactoring> collectXPathReferences = collectXPathReferences((XPathReferenceContainer) modelItem);
         for(XPathForRefactoring refactoring : collectXPathReferences)
         {
            addXPathRefactoring(data, refactoring);
         }
      }

      for(ModelItem child : modelItem.getChildren())
      {
         XPathModelItemData childData = new XPathModelItemData(child);
         collectXPathData(child, childData);
         if(!childData.isEmpty())
         {
            data.addChild(childData);
         }
      }
   }

   /**
    * Picks the source request or response model by the XPath's own flag and asks it to translate
    * the XPath to the destination schema.
    */
   private void addXPathRefactoring(XPathModelItemData data, XPathForRefactoring e)
   {
      String transformedXPath = null;
      Operation operation = e.getOperation();
      OperationNode node = operationNodes.get(operation);
      // An operation with no node, such as one left unpaired, records null as the transformed
      // XPath. So does a node that lacks the model for that side.
      if(node != null)
      {
         MetaModel mm;
         if(e.isRequest())
         {
            mm = node.getSourceRequestModel();
         }
         else
         {
            mm = node.getSourceResponseModel();
         }
         if(mm != null)
         {
            transformedXPath = mm.transformXPath(e.getXPath());
         }
      }
      data.addXPath(e, transformedXPath);
   }

   /**
    * Keeps the references with a non-empty XPath, each carrying its own operation and request
    * flag; a null array gives an empty list.
    */
   private static List<XPathForRefactoring> collectXPathReferences(XPathReferenceContainer container)
   {
      List<XPathForRefactoring> refs = new ArrayList<XPathForRefactoring>();
      XPathReference[] references = container.getXPathReferences();
      if(references != null)
      {
         for(XPathReference r : references)
         {
            if(!StringUtils.isNullOrEmpty(r.getXPath()))
            {
               refs.add(new XPathReferenceForRefactoring(r, r.getOperation(), r.isRequest()));
            }
         }
      }
      return refs;
   }

   /**
    * Precondition: prepareXPathTransformations must have run, since it is the only place that
    * assigns xPathData.
    */
   public void performXPathTransformations()
   {
      applyXPathUpdates(xPathData);
   }

   /**
    * Depth-first: applies this level's updated XPaths and then recurses into each child. Only the
    * entries reported by getUpdatedXPaths are changed.
    */
   private void applyXPathUpdates(XPathModelItemData data)
   {
      XPathForRefactoring[] xpaths = data.getUpdatedXPaths();
      for(XPathForRefactoring xpath : xpaths)
      {
         xpath.update();
      }
      for(XPathModelItemData child : data.getChildren())
      {
         applyXPathUpdates(child);
      }
   }

   public TreeModel getTreeModel()
   {
      return treeModel;
   }

   /**
    * Returns the first group of the first operation in interface order: the Requests group when it
    * has messages, otherwise Responses. Returns null when there are no operations or the first
    * operation has no messages.
    */
   public MessageParentNode getFirstMessageNode()
   {
      if(operationNodes.isEmpty())
      {
         return null;
      }
      OperationNode operationNode = operationNodes.values().iterator().next();
      if(operationNode.childNodes.isEmpty())
      {
         return null;
      }
      return operationNode.childNodes.get(0);
   }

   /**
    * Adapts the node classes to Swing's TreeModel. The root is this object itself, and every other
    * node is a RefactorTreeNode whose children() supplies the structure.
    */
   private class RefactoringTreeModel implements RefactorTreeNode, TreeModel
   {
      /**
       * Kept as a set, so adding the same listener twice registers it only once.
       * MessageNode.setError reads this field directly to fire its events.
       */
      private HashSet<TreeModelListener> listeners = new HashSet<TreeModelListener>();

      @Override
      public Object getRoot()
      {
         return this;
      }

      @Override
      public int getChildCount(Object parent)
      {
         // A raw Operation counts as having one child when it is one-way and two otherwise. Node
         // objects report the size of their children list, and anything else counts as a leaf.
         if(parent instanceof Operation)
         {
            Operation operation = (Operation) parent;
            if(operation.isUnidirectional())
            {
               return 1;
            }
            else
            {
               return 2;
            }
         }
         else if(parent instanceof RefactorTreeNode)
         {
            RefactorTreeNode node = (RefactorTreeNode) parent;
            return node.children().size();
         }
         else
         {
            return 0;
         }
      }

      @Override
      public Object getChild(Object parent, int idx)
      {
         if(parent instanceof RefactorTreeNode)
         {
            RefactorTreeNode node = (RefactorTreeNode) parent;
            // idx indexes the node's children() list as it stands at call time.
            return node.children().get(idx);
         }
         else
         {
            return null;
         }
      }

      @Override
      public int getIndexOfChild(Object parent, Object node)
      {
         if(parent instanceof RefactorTreeNode)
         {
            RefactorTreeNode n = (RefactorTreeNode) parent;
            // Uses indexOf, so an object not among the children gives -1, while a non-node parent
            // gives 0.
            return n.children().indexOf(node);
         }
         else
         {
            return 0;
         }
      }

      @Override
      public boolean isLeaf(Object node)
      {
         // Derived from getChildCount, so message nodes, whose children list is always empty, are
         // leaves.
         if(getChildCount(node) == 0)
         {
            return true;
         }
         else
         {
            return false;
         }
      }

      @Override
      public void addTreeModelListener(TreeModelListener l)
      {
         listeners.add(l);
      }

      @Override
      public void removeTreeModelListener(TreeModelListener l)
      {
         listeners.remove(l);
      }

      /**
       * Left empty, so edits made through the tree view are not stored.
       */
      @Override
      public void valueForPathChanged(TreePath path, Object newValue)
      {
      }

      @Override
      public String getText()
      {
         return sourceInterface.getName();
      }

      @Override
      public ImageIcon getIcon()
      {
         return sourceInterface.getIcon();
      }

      /**
       * The root is always drawn OK, whatever its operations show.
       */
      @Override
      public Color getColor()
      {
         return RefactorColors.OK;
      }

      /**
       * Copies the node values on each call, so callers get a snapshot in operationNodes order
       * that matches each OperationNode's index.
       */
      @Override
      public List<OperationNode> children()
      {
         return new ArrayList<OperationNode>(operationNodes.values());
      }

      @Override
      public int getIndexInParent()
      {
         return 0;
      }
   }

   /**
    * Groups either the request messages or the response messages of one operation. The requests
    * flag sets its label and its fixed index: 0 for requests and 1 for responses.
    */
   public class MessageParentNode implements RefactorMessagesData, RefactorTreeNode<MessageNode>
   {
      final OperationNode operationNode;
      private boolean requests;
      private MetaModel sourceModel;
      private MetaModel destinationModel;
      /**
       * Package-visible so that OperationNode can append in place; children() hands out this same
       * list.
       */
      final List<MessageNode> messages = new ArrayList<MessageNode>();

      MessageParentNode(OperationNode operationNode, boolean requests, MetaModel sourceModel,
            MetaModel destinationModel)
      {
         this.operationNode = operationNode;
         this.requests = requests;
         this.sourceModel = sourceModel;
         this.destinationModel = destinationModel;
      }

      @Override
      public RefactoringData getRefactoringData()
      {
         return RefactoringData.this;
      }

      /**
       * Stores each message's transformed content, in list order.
       */
      public void performTransformations()
      {
         for(MessageNode message : messages)
         {
            message.storeTransformedText();
         }
      }

      @Override
      public MetaModel getSourceMetaModel()
      {
         return sourceModel;
      }

      @Override
      public MetaModel getDestinationMetaModel()
      {
         return destinationModel;
      }

      @Override
      public int getIndexInParent()
      {
         return requests ? 0 : 1;
      }

      @Override
      public String getText()
      {
         return requests ? "Requests" : "Responses";
      }

      @Override
      public ImageIcon getIcon()
      {
         return null;
      }

      @Override
      public List<MessageNode> children()
      {
         return messages;
      }

      /**
       * A message error in the group gives ERROR first. After that, a missing source model or an
       * incomplete mapping to the destination gives NO_DESTINATION, and only a complete mapping
       * gives OK.
       */
      @Override
      public Color getColor()
      {
         for(MessageNode messageNode : messages)
         {
            if(messageNode.getError() != null)
            {
               return RefactorColors.ERROR;
            }
         }

         if(sourceModel == null)
         {
            return RefactorColors.NO_DESTINATION;
         }
         if(sourceModel.isDestinationComplete())
         {
            return RefactorColors.OK;
         }
         return RefactorColors.NO_DESTINATION;
      }
   }

   /**
    * Base for one stored message. It keeps the original text, the text rebuilt for the destination
    * schema, the validation results and an error, and it rebuilds when a model changes. Subclasses
    * only say how the text is read from and written to the underlying item.
    */
   private abstract class MessageNode<T extends ModelItem>
         implements MetaModelListener, RefactorMessageData, RefactorTreeNode
   {
      protected final MessageParentNode messagesNode;
      protected final MetaModel metaModel;
      /**
       * modelItem supplies the tree icon and can differ from message: for a test step it is the
       * step, while message is the step's test request.
       */
      protected final ModelItem modelItem;
      protected final T message;
      private final String label;
      private final int index;
      /**
       * The original text as read by initMessage. Every rebuild starts from it, so repeated
       * rebuilds never compound.
       */
      protected String oldContent;
      /**
       * Non-null marks the node as failed in the tree colors. It is set by initMessage, by the add
       * methods of OperationNode, or by a failed update.
       */
      protected String error;
      protected List<ValidationError> validationErrors;
      /**
       * The rebuilt destination text. It is null after any failure, which makes
       * storeTransformedText skip the node.
       */
      protected String content;
      /**
       * Set only by setContent; once true, the node shows OK even while the mapping is incomplete.
       */
      private boolean manuallyChanged = false;
      /**
       * True only while the current error comes from a failed update, which lets a later
       * successful update clear that error and no other.
       */
      private boolean transformFailed = false;
      private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

      public MessageNode(MessageParentNode messagesNode, MetaModel metaModel, ModelItem modelItem, T message,
            String label, int index)
      {
         this.messagesNode = messagesNode;
         this.metaModel = metaModel;
         this.modelItem = modelItem;
         this.message = message;
         this.label = label;
         this.index = index;
         validationErrors = new ArrayList<ValidationError>();

         // Listens to the source model and, when present, its destination model, so a change on
         // either side calls update. A null model registers nothing, and the node then never
         // rebuilds on a model change.
         if(metaModel != null)
         {
            metaModel.addMetaModelListener(this);
            if(metaModel.getDestination() != null)
            {
               metaModel.getDestination().addMetaModelListener(this);
            }
         }
      }

      public MetaModel getMetaModel()
      {
         return metaModel;
      }

      public T getMessage()
      {
         return message;
      }

      /**
       * Fires a property change for editors watching this node, then a treeNodesChanged event
       * whose path runs from the root through the operation node to the group node, so tree views
       * redraw that group.
       */
      @Override
      public void setError(String error)
      {
         String oldError = this.error;
         this.error = error;
         changeSupport.firePropertyChange("error", oldError, error);
         MessageNode source = this;
         TreeModelEvent event = new TreeModelEvent(source,
               new Object[]
               {treeModel.getRoot(), messagesNode.operationNode, messagesNode});
         for(TreeModelListener l : treeModel.listeners)
         {
            l.treeNodesChanged(event);
         }
      }

      @Override
      public String getText()
      {
         return label;
      }

      @Override
      public ImageIcon getIcon()
      {
         return modelItem.getIcon();
      }

      /**
       * Order: no model gives NO_DESTINATION, an error gives ERROR, an unedited message with an
       * incomplete mapping gives NO_DESTINATION, and everything else gives OK.
       */
      @Override
      public Color getColor()
      {
         if(metaModel == null)
         {
            return RefactorColors.NO_DESTINATION;
         }
         if(error != null)
         {
            return RefactorColors.ERROR;
         }
         if(!isChangedManually() && !metaModel.isDestinationComplete())
         {
            return RefactorColors.NO_DESTINATION;
         }
         return RefactorColors.OK;
      }

      @Override
      public List<? extends RefactorTreeNode> children()
      {
         return Collections.emptyList();
      }

      @Override
      public int getIndexInParent()
      {
         return index;
      }

      @Override
      public MessageParentNode getParent()
      {
         return messagesNode;
      }

      @Override
      public String getOldContent()
      {
         return oldContent;
      }

      /**
       * For edits coming from outside: marks the node as manually changed before storing the text.
       * A later update still replaces the text through setContentImpl while the flag stays set.
       */
      @Override
      public void setContent(String content)
      {
         this.manuallyChanged = true;
         setContentImpl(content);
      }

      /**
       * Stores the text and fires a "content" property change without touching the manual flag,
       * which is why update uses this path.
       */
      protected void setContentImpl(String content)
      {
         String oldContent = this.content;
         this.content = content;
         changeSupport.firePropertyChange("content", oldContent, content);
      }

      @Override
      public boolean isChangedManually()
      {
         return manuallyChanged;
      }

      @Override
      public String getContent()
      {
         return content;
      }

      @Override
      public String getError()
      {
         return error;
      }

      @Override
      public List<ValidationError> getXmlErrors()
      {
         return validationErrors;
      }

      @Override
      public void metaModelChanged(MetaModel model)
      {
         update();
      }

      /**
       * Rebuilds content from oldContent with transformContent(false). On success it clears the
       * error only when the previous rebuild had failed. On failure it sets content to null and
       * records an error only when none is set yet.
       */
      public void update()
      {
         String newContent;
         try
         {
            newContent = transformContent(false);
            if(transformFailed)
            {
               transformFailed = false;
               error = null;
            }
         }
         catch(Exception e)
         {
            logger.warn(e);
            newContent = null;
            if(error == null)
            {
               transformFailed = true;
               error = "Could not transform message: " + e.getMessage();
            }
         }
         setContentImpl(newContent);
         // This call repeats the current error on purpose. It makes the tree listeners get
         // treeNodesChanged, so the node's color is redrawn after the content is rebuilt. It only
         // clears the error of an earlier failed rebuild, never one set by initMessage or by
         // addTestStepNodes.
         setError(error);
      }

      @Override
      public void addPropertyChangeListener(PropertyChangeListener listener)
      {
         changeSupport.addPropertyChangeListener(listener);
      }

      @Override
      public void removePropertyChangeListener(PropertyChangeListener listener)
      {
         changeSupport.removePropertyChangeListener(listener);
      }

      /**
       * Reads the original text, validates it against the source WSDL and builds the first
       * destination text with transformContent(true). Any failure leaves content null and puts a
       * short reason in error, while validation findings go to validationErrors without stopping
       * the transformation.
       */
      protected void initMessage()
      {
         try
         {
            oldContent = getMessageContent();
            WsdlOperation operation;

            if(message instanceof WsdlRequest)
            {
               operation = ((WsdlRequest) message).getOperation();
            }
            else if(message instanceof WsdlMockResponse)
            {
               operation = ((WsdlMockResponse) message).getOperation();
            }
            else
            {
               // Only requests and mock responses carry an operation here; any other message type
               // ends in the generic catch below, with this text as the error.
               throw new Exception("Cannot get operation of " + message.getClass().getName());
            }

            // DummyExchange returns oldContent as its request content, so assertRequest checks
            // this text against the source context, and that includes a mock response's text.
            WsdlMessageExchange exchange = new DummyExchange(operation, oldContent);
            WsdlValidator wsdlValidator = new WsdlValidator(sourceContext);
            com.eviware.soapui.model.testsuite.AssertionError[] errors = wsdlValidator.assertRequest(exchange, false);
            for(com.eviware.soapui.model.testsuite.AssertionError error : errors)
            {
               validationErrors.add(error);
            }
            content = transformContent(true);
         }
         catch(XmlException e)
         {
            // A parse failure gets a fixed message. RefactoringException below means the text did
            // not fit the source model, and any other exception keeps its own message.
            logger.warn("Could not parse XML: " + e.getMessage());
            error = "Could not parse XML";
         }
         catch(RefactoringException e)
         {
            logger.warn("Message did not match old schema: " + e.getMessage());
            error = "Message did not match old schema";
         }
         catch(Exception e)
         {
            logger.warn(e);
            error = e.getMessage();
         }
      }

      /**
       * Writes the rebuilt text back through setMessageContent. When content is null, the item
       * keeps its current text and the reason is logged.
       */
      public void storeTransformedText()
      {
         if(content == null)
         {
            logger.warn("Not transforming message " + (message != null ? message.getName() : "") + ": " + error);
            return;
         }
         setMessageContent(content);
      }

      protected abstract String getMessageContent();

      protected abstract void setMessageContent(String content);

      /**
       * Parses oldContent into a Value tree using the source model and context, transforms it, and
       * serializes the result as a SOAP message for the destination binding operation held by the
       * operation node, following prettyPrint. initMessage passes true for initialize and update
       * passes false. An XmlException propagates to the caller.
       */
      protected String transformContent(boolean initialize) throws XmlException
      {
         ValueBuilder valueBuilder = new ValueBuilder(metaModel, sourceContext);
         Value sourceValue = valueBuilder.buildModel(oldContent);
         Value transformedValue = sourceValue.transform(initialize);
         ValueMessageBuilder messageBuilder = new ValueMessageBuilder(destinationContext);
         messageBuilder.setPrettyPrint(prettyPrint);
         String newContent = messageBuilder.buildSoapMessage(messagesNode.operationNode.bindingOperation,
               transformedValue);
         return newContent;
      }
   }

   /**
    * Covers both plain requests and test request steps, and reads and writes the request text.
    */
   private class RequestNode extends MessageNode<WsdlRequest>
   {
      public RequestNode(MessageParentNode messagesNode, MetaModel requestModel, WsdlRequest request, int index)
      {
         super(messagesNode, requestModel, request, request, request.getName(), index);
      }

      /**
       * Labels the node with the step and where it sits: step "Login" in case "Basic" of suite
       * "Auth" gives "Login (Auth-Basic)". The step is the model item and its test request is the
       * message.
       */
      public RequestNode(MessageParentNode messagesNode, MetaModel requestModel, WsdlTestRequestStep trs, int index)
      {
         super(messagesNode, requestModel, trs, trs.getTestRequest(), trs.getName() + " ("
               + trs.getTestCase().getTestSuite().getName() + "-" + trs.getTestCase().getName() + ")", index);
      }

      @Override
      protected String getMessageContent()
      {
         return message.getRequestContent();
      }

      @Override
      protected void setMessageContent(String content)
      {
         message.setRequestContent(content);
      }
   }

   /**
    * Wraps a mock response and reads and writes its response text. The label adds the mock service
    * name in parentheses, so response "R1" of service "Orders" gives "R1 (Orders)".
    */
   private class ResponseNode extends MessageNode<WsdlMockResponse>
   {
      public ResponseNode(MessageParentNode messagesNode, MetaModel metaModel, WsdlMockResponse response, int index)
      {
         super(messagesNode, metaModel, response, response, response.getName() + " ("
               + response.getMockOperation().getMockService().getName() + ")", index);
      }

      @Override
      protected String getMessageContent()
      {
         return message.getResponseContent();
      }

      @Override
      protected void setMessageContent(String content)
      {
         message.setResponseContent(content);
      }
   }

   /**
    * Minimal WsdlMessageExchange handed to WsdlValidator: only getOperation and getRequestContent
    * return data, and every other method returns null, 0 or false.
    */
   private class DummyExchange implements WsdlMessageExchange
   {
      private WsdlOperation operation;
      private String content;

      public DummyExchange(WsdlOperation operation, String content)
      {
         this.operation = operation;
         this.content = content;
      }

      @Override
      public WsdlOperation getOperation()
      {
         return operation;
      }

      public Response getResponse()
      {
         return null;
      }

      public Vector<?> getRequestWssResult()
      {
         return null;
      }

      public Vector<?> getResponseWssResult()
      {
         return null;
      }

      public SoapVersion getSoapVersion()
      {
         return null;
      }

      public String getResponseContentType()
      {
         return null;
      }

      public int getResponseStatusCode()
      {
         return 0;
      }

      public String[] getMessages()
      {
         return null;
      }

      public ModelItem getModelItem()
      {
         return null;
      }

      public StringToStringMap getProperties()
      {
         return null;
      }

      public String getProperty(String name)
      {
         return null;
      }

      public byte[] getRawRequestData()
      {
         return null;
      }

      public byte[] getRawResponseData()
      {
         return null;
      }

      public Attachment[] getRequestAttachments()
      {
         return null;
      }

      public Attachment[] getRequestAttachmentsForPart(String partName)
      {
         return null;
      }

      @Override
      public String getRequestContent()
      {
         return content;
      }

      public String getRequestContentAsXml()
      {
         return null;
      }

      public Attachment[] getResponseAttachments()
      {
         return null;
      }

      public Attachment[] getResponseAttachmentsForPart(String partName)
      {
         return null;
      }

      public String getResponseContent()
      {
         return null;
      }

      public String getResponseContentAsXml()
      {
         return null;
      }

      public long getTimeTaken()
      {
         return 0;
      }

      public long getTimestamp()
      {
         return 0;
      }

      public boolean hasRawData()
      {
         return false;
      }

      public boolean hasRequest(boolean ignoreEmpty)
      {
         return false;
      }

      public boolean hasResponse()
      {
         return false;
      }

      public boolean isDiscarded()
      {
         return false;
      }

      public String getEndpoint()
      {
         return null;
      }

      public StringToStringsMap getRequestHeaders()
      {
         return null;
      }

      public StringToStringsMap getResponseHeaders()
      {
         return null;
      }
   }
}
