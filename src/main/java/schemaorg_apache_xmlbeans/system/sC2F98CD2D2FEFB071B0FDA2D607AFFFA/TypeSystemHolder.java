/*
 * Builds one schema type system by reflection when the class is initialized and exposes it through
 * a static field. The implementation class is found by name through the holder's own class loader
 * and is constructed with the holder class as its only argument.
 */
package schemaorg_apache_xmlbeans.system.sC2F98CD2D2FEFB071B0FDA2D607AFFFA;

import org.apache.xmlbeans.SchemaTypeSystem;

public class TypeSystemHolder
{
    private TypeSystemHolder() {}

    private static final SchemaTypeSystem loadTypeSystem() {
        try
        {
            Class clazz = Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, (holderClass == null ? (holderClass = classForName("schemaorg_apache_xmlbeans.system.sC2F98CD2D2FEFB071B0FDA2D607AFFFA.TypeSystemHolder")) : holderClass).getClassLoader());
            // Uses the constructor taking a single Class and passes the holder class to it.
            return (SchemaTypeSystem)clazz.getConstructor(classClass != null ? classClass : (classClass = classForName("java.lang.Class"))).newInstance(new Object[] {
                holderClass != null ? holderClass : (holderClass = classForName("schemaorg_apache_xmlbeans.system.sC2F98CD2D2FEFB071B0FDA2D607AFFFA.TypeSystemHolder"))
            });
        }
        catch (ClassNotFoundException e)
        {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
        }
        catch (Exception e)
        {
            // Any other reflective failure, such as a missing constructor or a throwing
            // constructor, ends up here.
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?", e);
        }
    }

    // Loads a class by name, turning a missing class into a NoClassDefFoundError
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            // Keeps the ClassNotFoundException as the cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * If loading fails during class initialization, the RuntimeException surfaces wrapped in an
     * ExceptionInInitializerError.
     */
    public static final SchemaTypeSystem typeSystem = TypeSystemHolder.loadTypeSystem();
    /**
     * These fields have no initializer, so values cached while typeSystem is being built are not
     * reset afterwards.
     */
    static Class holderClass;
    static Class classClass;
}
