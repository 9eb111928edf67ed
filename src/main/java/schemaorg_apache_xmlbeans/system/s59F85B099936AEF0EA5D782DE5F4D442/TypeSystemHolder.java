/*
 * Creates the one SchemaTypeSystem for these generated schema types when the class is first
 * initialized. It does this by reflectively loading the XMLBeans implementation class through this
 * holder's class loader and calling its single-Class constructor with the holder class itself. The
 * Class objects used along the way are cached lazily in the two static fields.
 */
package schemaorg_apache_xmlbeans.system.s59F85B099936AEF0EA5D782DE5F4D442;

import org.apache.xmlbeans.SchemaTypeSystem;

//The default SchemaTypeSystem for a bunch of generated .xsd types.
public class TypeSystemHolder
{

    private TypeSystemHolder()
    {
    }

    /**
     * Set once during static initialization; a RuntimeException thrown by loadTypeSystem surfaces
     * as an ExceptionInInitializerError.
     */
    public static final SchemaTypeSystem typeSystem = loadTypeSystem();

    private static SchemaTypeSystem loadTypeSystem()
    {
        try
        {
            // Loads and initializes the implementation class, picks its constructor that takes one
            // Class, then passes this holder class as that argument.
            return (SchemaTypeSystem)Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, (typeSystemHolderClass != null ? typeSystemHolderClass : (typeSystemHolderClass = loadClass("schemaorg_apache_xmlbeans.system.s59F85B099936AEF0EA5D782DE5F4D442.TypeSystemHolder")))
.getClassLoader()).getConstructor(new Class[] {
                classClass != null ? classClass : (classClass = loadClass("java.lang.Class"))
            }).newInstance(new Object[] {
                typeSystemHolderClass != null ? typeSystemHolderClass : (typeSystemHolderClass = loadClass("schemaorg_apache_xmlbeans.system.s59F85B099936AEF0EA5D782DE5F4D442.TypeSystemHolder"))
            });
        }
        catch(ClassNotFoundException e)
        {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
        }
        catch(Exception e)
        {
            // Any other reflection failure, such as a missing constructor or one that throws, is
            // wrapped here with the original exception kept as the cause.
            throw new RuntimeException((new StringBuffer()).append("Could not instantiate SchemaTypeSystemImpl (").append(e.toString()).append("): is the version of xbean.jar correct?").toString(), e);
        }
    }

    // Looks up a class by name, turning a missing class into a NoClassDefFoundError.
    static Class loadClass(String className)
    {
        try {
          return Class.forName(className);
        } catch (ClassNotFoundException e) {
          NoClassDefFoundError noClassDefFoundError = new NoClassDefFoundError();
          noClassDefFoundError.initCause(e);
          throw noClassDefFoundError;
        }

    }

    /**
     * Neither cache field has an initializer, so values stored while typeSystem is being built are
     * not reset afterwards.
     */
    static Class typeSystemHolderClass;
    static Class classClass;

}
