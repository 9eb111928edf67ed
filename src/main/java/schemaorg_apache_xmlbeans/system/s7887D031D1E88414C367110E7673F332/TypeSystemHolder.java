/*
 * Builds one schema type system when this class is initialized. It loads the xmlbeans
 * implementation class through this holder's class loader, then calls that class's constructor
 * taking a Class, passing the holder class itself. The Class objects it needs are looked up once
 * through loadClass and kept in static fields.
 */
package schemaorg_apache_xmlbeans.system.s7887D031D1E88414C367110E7673F332;

import java.lang.reflect.Constructor;

import org.apache.xmlbeans.SchemaTypeSystem;

public class TypeSystemHolder
{
    public static final SchemaTypeSystem typeSystem = loadTypeSystem();

    private static final SchemaTypeSystem loadTypeSystem()
    {
        try
        {
            // Because the holder's own loader is used, the implementation is resolved from
            // wherever this holder was loaded.
            Class impl = Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, (cachedTypeSystemHolderClass == null ? (cachedTypeSystemHolderClass = loadClass("schemaorg_apache_xmlbeans.system.s7887D031D1E88414C367110E7673F332.TypeSystemHolder")) : cachedTypeSystemHolderClass).getClassLoader());
            Constructor constr = impl.getConstructor(new Class[] {
                cachedClassClass == null ? (cachedClassClass = loadClass("java.lang.Class")) : cachedClassClass
            });
            return (SchemaTypeSystem)constr.newInstance(new Object[] {
                cachedTypeSystemHolderClass == null ? (cachedTypeSystemHolderClass = loadClass("schemaorg_apache_xmlbeans.system.s7887D031D1E88414C367110E7673F332.TypeSystemHolder")) : cachedTypeSystemHolderClass
            });
        }
        catch(ClassNotFoundException e)
        {
            // Only the Class.forName call above raises this. A failure inside loadClass is an
            // Error, so it passes through both catches.
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
        }
        catch(Exception e)
        {
            // Any other reflective failure lands here, such as a missing constructor or an
            // exception thrown inside it.
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?", e);
        }
    }

    private TypeSystemHolder()
    {
    }

    /**
     * These fields have no initializers. Values assigned during typeSystem's initialization, which
     * runs first, are therefore kept.
     */
    static Class cachedTypeSystemHolderClass;
    static Class cachedClassClass;

    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            // Turns the checked exception into an unchecked error and keeps the original as its
            // cause.
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
    }

}
