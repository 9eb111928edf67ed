/*
 * Maps one generic mock service's XML configuration element to typed Java accessors over the
 * XMLBeans store inherited from the base config class. It exposes eight optional single child
 * elements: five scripts, plus properties, constraints and data sources. It also exposes a
 * repeating assertion element and four unqualified attributes, two of which fall back to schema
 * defaults when absent. Most accessors lock the shared `monitor()`, call `check_orphaned()`, and
 * then find, count, add, insert or remove nodes in `get_store()` by QName. Objects returned by
 * getters are live nodes of the document, not detached copies.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.GenericMockServiceConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.ScriptConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.config.VirtConstraintsConfig;
import com.eviware.soapui.config.VirtDataSourcesConfig;

import javax.xml.namespace.QName;

/**
 * Inherits the shared model-item content from ModelItemConfigImpl, so the elements and attributes
 * below add to that content rather than replacing it.
 */
public class GenericMockServiceConfigImpl extends ModelItemConfigImpl implements GenericMockServiceConfig
{
   private static final long serialVersionUID = 1L;
   
   /**
    * Child-element names are qualified with the shared config namespace, and store lookups match
    * on both namespace and local name. A constant with the right local name but a different
    * namespace would find nothing.
    */
   private static final QName ROUTINGSCRIPT$0 = new QName( "http://eviware.com/soapui/config", "routingScript" );
   private static final QName STARTSCRIPT$2 = new QName( "http://eviware.com/soapui/config", "startScript" );
   private static final QName STOPSCRIPT$4 = new QName( "http://eviware.com/soapui/config", "stopScript" );
   private static final QName PROPERTIES$6 = new QName( "http://eviware.com/soapui/config", "properties" );
   private static final QName ONREQUESTSCRIPT$8 = new QName( "http://eviware.com/soapui/config", "onRequestScript" );
   private static final QName AFTERREQUESTSCRIPT$10 = new QName( "http://eviware.com/soapui/config", "afterRequestScript" );
   private static final QName CONSTRAINTS$12 = new QName( "http://eviware.com/soapui/config", "constraints" );
   private static final QName DATASOURCES$14 = new QName( "http://eviware.com/soapui/config", "dataSources" );
   private static final QName ASSERTION$16 = new QName( "http://eviware.com/soapui/config", "assertion" );
   /**
    * The four attribute names use the empty namespace, so they match unqualified attributes.
    * Giving them the config namespace would make every attribute lookup below return null.
    */
   private static final QName FAULTMOCKOPERATION$18 = new QName( "", "faultMockOperation" );
   private static final QName DISPATCHRESPONSEMESSAGES$20 = new QName( "", "dispatchResponseMessages" );
   private static final QName RESPONSEPROPERTYEXPANSION$22 = new QName( "", "responsePropertyExpansion" );
   private static final QName AUTOSTART$24 = new QName( "", "autoStart" );
   
   /**
    * The schema type passed to the base constructor decides which element and attribute layout the
    * store enforces for this instance.
    */
   public GenericMockServiceConfigImpl( org.apache.xmlbeans.SchemaType sType )
   {
      super( sType );
   }
   
   /**
    * Returns the first routingScript child, or null when none exists. Edits made through the
    * returned object change the document directly.
    */
   public ScriptConfig getRoutingScript()
   {
      // The monitor is shared across the whole document, so this block also serializes against
      // accessors on other nodes of the same document.
      synchronized( monitor() )
      {
         // Fails fast if this node has been removed from its document, instead of reading a
         // detached store.
         check_orphaned();
         ScriptConfig target = null;
         target = (ScriptConfig)get_store().find_element_user( ROUTINGSCRIPT$0, 0 );
         // An absent singleton yields null here, whereas the indexed assertion getter throws
         // IndexOutOfBoundsException in the same situation.
         if( target == null )
         {
            return null;
         }
         return target;
      }
   }
   
   /**
    * Counts matching children rather than fetching one. Any count above zero, including a
    * duplicate created by repeated addNew calls, reports true.
    */
   public boolean isSetRoutingScript()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         return get_store().count_elements( ROUTINGSCRIPT$0 ) != 0;
      }
   }
   
   /**
    * Delegates to the base helper with index 0 and the singleton kind, which targets the one
    * routingScript child. Unlike the neighbouring accessors, no synchronized block appears here.
    */
   public void setRoutingScript( ScriptConfig routingScript )
   {
      generatedSetterHelperImpl( routingScript, ROUTINGSCRIPT$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON );
   }
   
   /**
    * Always appends a new empty element and does not check for an existing one. Calling this while
    * a routingScript is already set leaves two, and getRoutingScript keeps returning the first.
    */
   public ScriptConfig addNewRoutingScript()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         ScriptConfig target = null;
         target = (ScriptConfig)get_store().add_element_user( ROUTINGSCRIPT$0 );
         return target;
      }
   }
   
   /**
    * Removes only the child at index 0. If addNew was called twice, one routingScript remains and
    * isSetRoutingScript stays true.
    */
   public void unsetRoutingScript()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         get_store().remove_element( ROUTINGSCRIPT$0, 0 );
      }
   }
   
   /**
    * Same pattern as getRoutingScript, keyed on the startScript element. Returns null when that
    * element is absent.
    */
   public ScriptConfig getStartScript()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         ScriptConfig target = null;
         target = (ScriptConfig)get_store().find_element_user( STARTSCRIPT$2, 0 );
         if( target == null )
         {
            return null;
         }
         return target;
      }
   }
   
   /**
    * True when at least one startScript child exists.
    */
   public boolean isSetStartScript()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         return get_store().count_elements( STARTSCRIPT$2 ) != 0;
      }
   }
   
   /**
    * Replaces or creates the single startScript child through the base singleton helper.
    */
   public void setStartScript( ScriptConfig startScript )
   {
      generatedSetterHelperImpl( startScript, STARTSCRIPT$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON );
   }
   
   /**
    * Appends without checking, so prefer setStartScript when a startScript may already exist.
    */
   public ScriptConfig addNewStartScript()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         ScriptConfig target = null;
         target = (ScriptConfig)get_store().add_element_user( STARTSCRIPT$2 );
         return target;
      }
   }
   
   /**
    * Removes the first startScript child only.
    */
   public void unsetStartScript()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         get_store().remove_element( STARTSCRIPT$2, 0 );
      }
   }
   
   /**
    * Returns the first stopScript child or null. The result is live, so edits write into the
    * document.
    */
   public ScriptConfig getStopScript()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         ScriptConfig target = null;
         target = (ScriptConfig)get_store().find_element_user( STOPSCRIPT$4, 0 );
         if( target == null )
         {
            return null;
         }
         return target;
      }
   }
   
   /**
    * Presence test by element count for stopScript.
    */
   public boolean isSetStopScript()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         return get_store().count_elements( STOPSCRIPT$4 ) != 0;
      }
   }
   
   /**
    * Singleton set for stopScript, at index 0.
    */
   public void setStopScript( ScriptConfig stopScript )
   {
      generatedSetterHelperImpl( stopScript, STOPSCRIPT$4, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON );
   }
   
   /**
    * Appends a fresh empty stopScript for the caller to fill in.
    */
   public ScriptConfig addNewStopScript()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         ScriptConfig target = null;
         target = (ScriptConfig)get_store().add_element_user( STOPSCRIPT$4 );
         return target;
      }
   }
   
   /**
    * Removes the stopScript child at index 0.
    */
   public void unsetStopScript()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         get_store().remove_element( STOPSCRIPT$4, 0 );
      }
   }
   
   /**
    * Returns the properties child typed as PropertiesTypeConfig, or null when the element is
    * absent.
    */
   public PropertiesTypeConfig getProperties()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         PropertiesTypeConfig target = null;
         target = (PropertiesTypeConfig)get_store().find_element_user( PROPERTIES$6, 0 );
         if( target == null )
         {
            return null;
         }
         return target;
      }
   }
   
   /**
    * True once a properties element exists, even if it holds no entries.
    */
   public boolean isSetProperties()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         return get_store().count_elements( PROPERTIES$6 ) != 0;
      }
   }
   
   /**
    * Replaces or creates the single properties child.
    */
   public void setProperties( PropertiesTypeConfig properties )
   {
      generatedSetterHelperImpl( properties, PROPERTIES$6, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON );
   }
   
   /**
    * Appends an empty properties element. A second call creates a second one that getProperties
    * never returns.
    */
   public PropertiesTypeConfig addNewProperties()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         PropertiesTypeConfig target = null;
         target = (PropertiesTypeConfig)get_store().add_element_user( PROPERTIES$6 );
         return target;
      }
   }
   
   /**
    * Removes the first properties child.
    */
   public void unsetProperties()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         get_store().remove_element( PROPERTIES$6, 0 );
      }
   }
   
   /**
    * Returns the first onRequestScript child or null.
    */
   public ScriptConfig getOnRequestScript()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         ScriptConfig target = null;
         target = (ScriptConfig)get_store().find_element_user( ONREQUESTSCRIPT$8, 0 );
         if( target == null )
         {
            return null;
         }
         return target;
      }
   }
   
   /**
    * Presence check for onRequestScript.
    */
   public boolean isSetOnRequestScript()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         return get_store().count_elements( ONREQUESTSCRIPT$8 ) != 0;
      }
   }
   
   /**
    * Singleton set for onRequestScript at index 0.
    */
   public void setOnRequestScript( ScriptConfig onRequestScript )
   {
      generatedSetterHelperImpl( onRequestScript, ONREQUESTSCRIPT$8, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON );
   }
   
   /**
    * Appends a new empty onRequestScript.
    */
   public ScriptConfig addNewOnRequestScript()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         ScriptConfig target = null;
         target = (ScriptConfig)get_store().add_element_user( ONREQUESTSCRIPT$8 );
         return target;
      }
   }
   
   /**
    * Removes the onRequestScript child at index 0.
    */
   public void unsetOnRequestScript()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         get_store().remove_element( ONREQUESTSCRIPT$8, 0 );
      }
   }
   
   /**
    * Returns the first afterRequestScript child or null.
    */
   public ScriptConfig getAfterRequestScript()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         ScriptConfig target = null;
         target = (ScriptConfig)get_store().find_element_user( AFTERREQUESTSCRIPT$10, 0 );
         if( target == null )
         {
            return null;
         }
         return target;
      }
   }
   
   /**
    * Presence check for afterRequestScript.
    */
   public boolean isSetAfterRequestScript()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         return get_store().count_elements( AFTERREQUESTSCRIPT$10 ) != 0;
      }
   }
   
   /**
    * Singleton set for afterRequestScript.
    */
   public void setAfterRequestScript( ScriptConfig afterRequestScript )
   {
      generatedSetterHelperImpl( afterRequestScript, AFTERREQUESTSCRIPT$10, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON );
   }
   
   /**
    * Appends a new empty afterRequestScript.
    */
   public ScriptConfig addNewAfterRequestScript()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         ScriptConfig target = null;
         target = (ScriptConfig)get_store().add_element_user( AFTERREQUESTSCRIPT$10 );
         return target;
      }
   }
   
   /**
    * Removes the afterRequestScript child at index 0.
    */
   public void unsetAfterRequestScript()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         get_store().remove_element( AFTERREQUESTSCRIPT$10, 0 );
      }
   }
   
   /**
    * Returns the constraints child typed as VirtConstraintsConfig, or null when the element is
    * absent.
    */
   public VirtConstraintsConfig getConstraints()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         VirtConstraintsConfig target = null;
         target = (VirtConstraintsConfig)get_store().find_element_user( CONSTRAINTS$12, 0 );
         if( target == null )
         {
            return null;
         }
         return target;
      }
   }
   
   /**
    * Presence check for constraints.
    */
   public boolean isSetConstraints()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         return get_store().count_elements( CONSTRAINTS$12 ) != 0;
      }
   }
   
   /**
    * Replaces or creates the single constraints child.
    */
   public void setConstraints( VirtConstraintsConfig constraints )
   {
      generatedSetterHelperImpl( constraints, CONSTRAINTS$12, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON );
   }
   
   /**
    * Appends an empty constraints element.
    */
   public VirtConstraintsConfig addNewConstraints()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         VirtConstraintsConfig target = null;
         target = (VirtConstraintsConfig)get_store().add_element_user( CONSTRAINTS$12 );
         return target;
      }
   }
   
   /**
    * Removes the first constraints child.
    */
   public void unsetConstraints()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         get_store().remove_element( CONSTRAINTS$12, 0 );
      }
   }
   
   /**
    * Returns the dataSources child typed as VirtDataSourcesConfig, or null when the element is
    * absent.
    */
   public VirtDataSourcesConfig getDataSources()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         VirtDataSourcesConfig target = null;
         target = (VirtDataSourcesConfig)get_store().find_element_user( DATASOURCES$14, 0 );
         if( target == null )
         {
            return null;
         }
         return target;
      }
   }
   
   /**
    * Presence check for dataSources.
    */
   public boolean isSetDataSources()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         return get_store().count_elements( DATASOURCES$14 ) != 0;
      }
   }
   
   /**
    * Replaces or creates the single dataSources child.
    */
   public void setDataSources( VirtDataSourcesConfig dataSources )
   {
      generatedSetterHelperImpl( dataSources, DATASOURCES$14, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON );
   }
   
   /**
    * Appends an empty dataSources element.
    */
   public VirtDataSourcesConfig addNewDataSources()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         VirtDataSourcesConfig target = null;
         target = (VirtDataSourcesConfig)get_store().add_element_user( DATASOURCES$14 );
         return target;
      }
   }
   
   /**
    * Removes the first dataSources child.
    */
   public void unsetDataSources()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         get_store().remove_element( DATASOURCES$14, 0 );
      }
   }
   
   /**
    * Returns a live list view backed by the store rather than a snapshot. Every call on the list
    * goes through the indexed methods below, each of which takes the lock on its own.
    */
   public java.util.List<TestAssertionConfig> getAssertionList()
   {
      // Only get, set, add, remove and size are overridden; AbstractList builds iteration,
      // contains and the other list operations from these five.
      final class AssertionList extends java.util.AbstractList<TestAssertionConfig>
      {
         
         public TestAssertionConfig get( int i )
         {
            return getAssertionArray( i );
         }
         
         public TestAssertionConfig set( int i, TestAssertionConfig o )
         {
            // The old element is read first so it can be returned; after the replacement it no
            // longer sits at index i.
            TestAssertionConfig old = getAssertionArray( i );
            setAssertionArray( i, o );
            return old;
         }
         
         public void add( int i, TestAssertionConfig o )
         {
            // Inserts an empty element at i, then copies o's content into it. The list therefore
            // holds a new node, so get(i) afterwards does not return o itself.
            insertNewAssertion( i ).set( o );
         }
         
         public TestAssertionConfig remove( int i )
         {
            // The old element is read before removal because index i refers to its successor
            // afterwards. The returned object is detached from the document, so its accessors fail
            // their orphan check.
            TestAssertionConfig old = getAssertionArray( i );
            removeAssertion( i );
            return old;
         }
         
         public int size()
         {
            // Size is read from the store on every call, so it reflects changes made through any
            // path.
            return sizeOfAssertionArray();
         }
         
      }
      
      // The lock covers only the orphan check and the view's construction; later calls on the list
      // lock separately.
      synchronized( monitor() )
      {
         check_orphaned();
         return new AssertionList();
      }
   }
   
   /**
    * @deprecated
    */
   public TestAssertionConfig[] getAssertionArray()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         java.util.List<TestAssertionConfig> targetList = new java.util.ArrayList<TestAssertionConfig>();
         get_store().find_all_element_users( ASSERTION$16, targetList );
         TestAssertionConfig[] result = new TestAssertionConfig[targetList.size()];
         targetList.toArray( result );
         return result;
      }
   }
   
   /**
    * Returns the assertion at zero-based index i. With 2 assertions, i = 2 finds nothing and
    * throws IndexOutOfBoundsException rather than returning null.
    */
   public TestAssertionConfig getAssertionArray( int i )
   {
      synchronized( monitor() )
      {
         check_orphaned();
         TestAssertionConfig target = null;
         target = (TestAssertionConfig)get_store().find_element_user( ASSERTION$16, i );
         if( target == null )
         {
            throw new IndexOutOfBoundsException();
         }
         return target;
      }
   }
   
   /**
    * Counts assertion children; this count bounds valid indexes for get, set and remove.
    */
   public int sizeOfAssertionArray()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         return get_store().count_elements( ASSERTION$16 );
      }
   }
   
   /**
    * Replaces all assertions with the array's contents via the base array helper. Only the orphan
    * check runs here, with no synchronized block.
    */
   public void setAssertionArray( TestAssertionConfig[] assertionArray )
   {
      check_orphaned();
      arraySetterHelper( assertionArray, ASSERTION$16 );
   }
   
   public void setAssertionArray( int i, TestAssertionConfig assertion )
   {
      // The array-item kind replaces the existing assertion at index i instead of creating one, so
      // i must already be in range.
      generatedSetterHelperImpl( assertion, ASSERTION$16, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM );
   }
   
   /**
    * Inserts an empty assertion at i and shifts later ones up. With 3 assertions, inserting at 1
    * moves the old index 1 to index 2.
    */
   public TestAssertionConfig insertNewAssertion( int i )
   {
      synchronized( monitor() )
      {
         check_orphaned();
         TestAssertionConfig target = null;
         target = (TestAssertionConfig)get_store().insert_element_user( ASSERTION$16, i );
         return target;
      }
   }
   
   /**
    * Appends an empty assertion at the end; its index equals the size before the call.
    */
   public TestAssertionConfig addNewAssertion()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         TestAssertionConfig target = null;
         target = (TestAssertionConfig)get_store().add_element_user( ASSERTION$16 );
         return target;
      }
   }
   
   /**
    * Removes the assertion at i and shifts later ones down by one, so removing in a forward loop
    * skips elements.
    */
   public void removeAssertion( int i )
   {
      synchronized( monitor() )
      {
         check_orphaned();
         get_store().remove_element( ASSERTION$16, i );
      }
   }
   
   /**
    * Returns the raw string of the unqualified faultMockOperation attribute, or null when absent.
    * Unlike autoStart, no schema default is consulted.
    */
   public String getFaultMockOperation()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         org.apache.xmlbeans.SimpleValue target = null;
         target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user( FAULTMOCKOPERATION$18 );
         if( target == null )
         {
            return null;
         }
         return target.getStringValue();
      }
   }
   
   /**
    * Typed counterpart of getFaultMockOperation; returns null when the attribute is missing.
    */
   public org.apache.xmlbeans.XmlString xgetFaultMockOperation()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         org.apache.xmlbeans.XmlString target = null;
         target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user( FAULTMOCKOPERATION$18 );
         return target;
      }
   }
   
   /**
    * Tests for the attribute node itself rather than its value, so a present empty string still
    * counts as set.
    */
   public boolean isSetFaultMockOperation()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         return get_store().find_attribute_user( FAULTMOCKOPERATION$18 ) != null;
      }
   }
   
   /**
    * Looks up the attribute and creates it only when missing, so repeated calls overwrite one
    * attribute instead of adding duplicates.
    */
   public void setFaultMockOperation( String faultMockOperation )
   {
      synchronized( monitor() )
      {
         check_orphaned();
         org.apache.xmlbeans.SimpleValue target = null;
         target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user( FAULTMOCKOPERATION$18 );
         if( target == null )
         {
            target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user( FAULTMOCKOPERATION$18 );
         }
         target.setStringValue( faultMockOperation );
      }
   }
   
   /**
    * Same find-or-create step as the plain setter, then copies the typed value in.
    */
   public void xsetFaultMockOperation( org.apache.xmlbeans.XmlString faultMockOperation )
   {
      synchronized( monitor() )
      {
         check_orphaned();
         org.apache.xmlbeans.XmlString target = null;
         target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user( FAULTMOCKOPERATION$18 );
         if( target == null )
         {
            target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user( FAULTMOCKOPERATION$18 );
         }
         target.set( faultMockOperation );
      }
   }
   
   /**
    * Deletes the attribute, after which getFaultMockOperation returns null.
    */
   public void unsetFaultMockOperation()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         get_store().remove_attribute( FAULTMOCKOPERATION$18 );
      }
   }
   
   /**
    * Returns false when the attribute is absent, with no schema-default lookup. An absent
    * attribute and an explicit false therefore read the same; use isSetDispatchResponseMessages to
    * tell them apart.
    */
   public boolean getDispatchResponseMessages()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         org.apache.xmlbeans.SimpleValue target = null;
         target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user( DISPATCHRESPONSEMESSAGES$20 );
         if( target == null )
         {
            return false;
         }
         return target.getBooleanValue();
      }
   }
   
   /**
    * Returns null when the attribute is absent, unlike the boolean getter, which maps absence to
    * false.
    */
   public org.apache.xmlbeans.XmlBoolean xgetDispatchResponseMessages()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         org.apache.xmlbeans.XmlBoolean target = null;
         target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user( DISPATCHRESPONSEMESSAGES$20 );
         return target;
      }
   }
   
   /**
    * True only when the attribute is physically present, whatever its value.
    */
   public boolean isSetDispatchResponseMessages()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         return get_store().find_attribute_user( DISPATCHRESPONSEMESSAGES$20 ) != null;
      }
   }
   
   /**
    * Creates the attribute if missing, then writes the boolean. After this, isSet returns true
    * even when writing false.
    */
   public void setDispatchResponseMessages( boolean dispatchResponseMessages )
   {
      synchronized( monitor() )
      {
         check_orphaned();
         org.apache.xmlbeans.SimpleValue target = null;
         target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user( DISPATCHRESPONSEMESSAGES$20 );
         if( target == null )
         {
            target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user( DISPATCHRESPONSEMESSAGES$20 );
         }
         target.setBooleanValue( dispatchResponseMessages );
      }
   }
   
   /**
    * Typed setter with the same find-or-create logic.
    */
   public void xsetDispatchResponseMessages( org.apache.xmlbeans.XmlBoolean dispatchResponseMessages )
   {
      synchronized( monitor() )
      {
         check_orphaned();
         org.apache.xmlbeans.XmlBoolean target = null;
         target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user( DISPATCHRESPONSEMESSAGES$20 );
         if( target == null )
         {
            target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user( DISPATCHRESPONSEMESSAGES$20 );
         }
         target.set( dispatchResponseMessages );
      }
   }
   
   /**
    * Removes the attribute, so the getter falls back to false.
    */
   public void unsetDispatchResponseMessages()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         get_store().remove_attribute( DISPATCHRESPONSEMESSAGES$20 );
      }
   }
   
   /**
    * Looks up the attribute, then the schema default, then false. For example, an absent attribute
    * with a schema default of true yields true, and with no default yields false.
    */
   public boolean getResponsePropertyExpansion()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         org.apache.xmlbeans.SimpleValue target = null;
         target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user( RESPONSEPROPERTYEXPANSION$22 );
         if( target == null )
         {
            // The default comes from the schema type, not the document, so it does not make
            // isSetResponsePropertyExpansion true.
            target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value( RESPONSEPROPERTYEXPANSION$22 );
         }
         if( target == null )
         {
            return false;
         }
         return target.getBooleanValue();
      }
   }
   
   /**
    * When the attribute is absent, returns the schema's default value object, which is not part of
    * the document. This can still be null if the schema declares no default.
    */
   public org.apache.xmlbeans.XmlBoolean xgetResponsePropertyExpansion()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         org.apache.xmlbeans.XmlBoolean target = null;
         target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user( RESPONSEPROPERTYEXPANSION$22 );
         if( target == null )
         {
            target = (org.apache.xmlbeans.XmlBoolean)get_default_attribute_value( RESPONSEPROPERTYEXPANSION$22 );
         }
         return target;
      }
   }
   
   /**
    * Checks only the real attribute and ignores the schema default, so it can be false while the
    * getter returns true.
    */
   public boolean isSetResponsePropertyExpansion()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         return get_store().find_attribute_user( RESPONSEPROPERTYEXPANSION$22 ) != null;
      }
   }
   
   /**
    * Writes an explicit attribute even when the value matches the default, so isSet becomes true.
    */
   public void setResponsePropertyExpansion( boolean responsePropertyExpansion )
   {
      synchronized( monitor() )
      {
         check_orphaned();
         org.apache.xmlbeans.SimpleValue target = null;
         target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user( RESPONSEPROPERTYEXPANSION$22 );
         if( target == null )
         {
            target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user( RESPONSEPROPERTYEXPANSION$22 );
         }
         target.setBooleanValue( responsePropertyExpansion );
      }
   }
   
   /**
    * Typed setter with the same find-or-create steps.
    */
   public void xsetResponsePropertyExpansion( org.apache.xmlbeans.XmlBoolean responsePropertyExpansion )
   {
      synchronized( monitor() )
      {
         check_orphaned();
         org.apache.xmlbeans.XmlBoolean target = null;
         target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user( RESPONSEPROPERTYEXPANSION$22 );
         if( target == null )
         {
            target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user( RESPONSEPROPERTYEXPANSION$22 );
         }
         target.set( responsePropertyExpansion );
      }
   }
   
   /**
    * Removes the explicit attribute, so later reads fall back to the schema default again.
    */
   public void unsetResponsePropertyExpansion()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         get_store().remove_attribute( RESPONSEPROPERTYEXPANSION$22 );
      }
   }
   
   /**
    * Same three-step fallback as getResponsePropertyExpansion: the attribute, then the schema
    * default, then false.
    */
   public boolean getAutoStart()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         org.apache.xmlbeans.SimpleValue target = null;
         target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user( AUTOSTART$24 );
         if( target == null )
         {
            target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value( AUTOSTART$24 );
         }
         if( target == null )
         {
            return false;
         }
         return target.getBooleanValue();
      }
   }
   
   /**
    * Returns the explicit attribute or else the schema default object, which may be null.
    */
   public org.apache.xmlbeans.XmlBoolean xgetAutoStart()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         org.apache.xmlbeans.XmlBoolean target = null;
         target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user( AUTOSTART$24 );
         if( target == null )
         {
            target = (org.apache.xmlbeans.XmlBoolean)get_default_attribute_value( AUTOSTART$24 );
         }
         return target;
      }
   }
   
   /**
    * Presence of the explicit autoStart attribute only; the default is not counted.
    */
   public boolean isSetAutoStart()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         return get_store().find_attribute_user( AUTOSTART$24 ) != null;
      }
   }
   
   /**
    * Find-or-create, then writes the boolean, which makes the value explicit in the document.
    */
   public void setAutoStart( boolean autoStart )
   {
      synchronized( monitor() )
      {
         check_orphaned();
         org.apache.xmlbeans.SimpleValue target = null;
         target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user( AUTOSTART$24 );
         if( target == null )
         {
            target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user( AUTOSTART$24 );
         }
         target.setBooleanValue( autoStart );
      }
   }
   
   /**
    * Typed variant of setAutoStart, using the same find-or-create step.
    */
   public void xsetAutoStart( org.apache.xmlbeans.XmlBoolean autoStart )
   {
      synchronized( monitor() )
      {
         check_orphaned();
         org.apache.xmlbeans.XmlBoolean target = null;
         target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user( AUTOSTART$24 );
         if( target == null )
         {
            target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user( AUTOSTART$24 );
         }
         target.set( autoStart );
      }
   }
   
   /**
    * Removes autoStart, so getAutoStart falls back to the schema default or false.
    */
   public void unsetAutoStart()
   {
      synchronized( monitor() )
      {
         check_orphaned();
         get_store().remove_attribute( AUTOSTART$24 );
      }
   }
}
