/*
 * Builds one SchemaTypeSystem when the class initializes by reflectively constructing
 * SchemaTypeSystemImpl through this holder's class loader and passing the holder class to its
 * constructor. Class references are cached in static fields on first use through classForName.
 */
package schemaorg_apache_xmlbeans.system.sC97AAC2C8BD920C0BAFFCDEE06B0FE93;

import org.apache.xmlbeans.SchemaTypeSystem;

public class TypeSystemHolder
{
  /**
   * Runs before holderClass and classClass are used, but those fields have no initializers, so
   * values set during this call are kept.
   */
  public static final SchemaTypeSystem typeSystem = loadTypeSystem();
  // Lazily resolved class references
  static Class holderClass;
  static Class classClass;

  private TypeSystemHolder()
  {
  }

  private static final SchemaTypeSystem loadTypeSystem()
  {
    try
    {
      // The holder's loader resolves the implementation class. By the constructor argument,
      // holderClass is already cached.
      return (SchemaTypeSystem)Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, (holderClass == null ? (holderClass = classForName("schemaorg_apache_xmlbeans.system.sC97AAC2C8BD920C0BAFFCDEE06B0FE93.TypeSystemHolder")) : holderClass).getClassLoader()).getConstructor(classClass == null ? (classClass = classForName("java.lang.Class")) : classClass).newInstance(holderClass == null ? (holderClass = classForName("schemaorg_apache_xmlbeans.system.sC97AAC2C8BD920C0BAFFCDEE06B0FE93.TypeSystemHolder")) : holderClass);
    } catch (ClassNotFoundException e)
    {
      throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
    }
    catch (Exception e)
    {
      throw new RuntimeException(new StringBuffer().append("Could not instantiate SchemaTypeSystemImpl (").append(e.toString()).append("): is the version of xbean.jar correct?").toString(), e);
    }
  }

  static Class classForName(String className)
  {
    
    try {
	  		return Class.forName(className); 
  		} catch (ClassNotFoundException e)
  		{
  			// Rethrown as an unchecked error with the cause attached, so it can be called inside
  			// expressions.
  			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
  		}
  		}
}
