/*
 * Builds one schema type system when this class initializes and publishes it in typeSystem. The
 * static initializer calls loadTypeSystem, which reflectively loads SchemaTypeSystemImpl and calls
 * its constructor that takes a Class, passing this holder class. The two Class fields cache
 * lookups made through classForName.
 */
package schemaorg_apache_xmlbeans.system.s6764549464B9D6F1382934C9BB09C500;

import org.apache.xmlbeans.SchemaTypeSystem;

public class TypeSystemHolder
{
    /**
     * Assigned once by the static initializer; if loading throws, the class fails to initialize
     * and this field is never readable.
     */
    public static final org.apache.xmlbeans.SchemaTypeSystem typeSystem;
    // Lazily resolved class references
    static Class typeSystemHolderClass;
    static Class classClass;
    
    private TypeSystemHolder() {
    }
    
    private static final org.apache.xmlbeans.SchemaTypeSystem loadTypeSystem() {
        try {
            // Resolves the implementation through this holder's own class loader, with
            // initialization on, rather than the caller's loader.
            return (SchemaTypeSystem) Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, (schemaorg_apache_xmlbeans.system.s6764549464B9D6F1382934C9BB09C500.TypeSystemHolder.typeSystemHolderClass == null ? (schemaorg_apache_xmlbeans.system.s6764549464B9D6F1382934C9BB09C500.TypeSystemHolder.typeSystemHolderClass = classForName("schemaorg_apache_xmlbeans.system.s6764549464B9D6F1382934C9BB09C500.TypeSystemHolder")) : schemaorg_apache_xmlbeans.system.s6764549464B9D6F1382934C9BB09C500.TypeSystemHolder.typeSystemHolderClass).getClassLoader()).getConstructor((schemaorg_apache_xmlbeans.system.s6764549464B9D6F1382934C9BB09C500.TypeSystemHolder.classClass == null ? (schemaorg_apache_xmlbeans.system.s6764549464B9D6F1382934C9BB09C500.TypeSystemHolder.classClass = classForName("java.lang.Class")) : schemaorg_apache_xmlbeans.system.s6764549464B9D6F1382934C9BB09C500.TypeSystemHolder.classClass)).newInstance(schemaorg_apache_xmlbeans.system.s6764549464B9D6F1382934C9BB09C500.TypeSystemHolder.typeSystemHolderClass == null ? (schemaorg_apache_xmlbeans.system.s6764549464B9D6F1382934C9BB09C500.TypeSystemHolder.typeSystemHolderClass = classForName("schemaorg_apache_xmlbeans.system.s6764549464B9D6F1382934C9BB09C500.TypeSystemHolder")) : schemaorg_apache_xmlbeans.system.s6764549464B9D6F1382934C9BB09C500.TypeSystemHolder.typeSystemHolderClass);
        }
        catch (ClassNotFoundException e) {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
        }
        catch (Exception e2) {
            // Covers the other reflective failures, such as a missing Class constructor or one
            // that throws.
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e2.toString() + "): is the version of xbean.jar correct?", e2);
        }
    }
    
    /**
     * A missing class comes out as NoClassDefFoundError, an Error, so loadTypeSystem's catch
     * blocks do not wrap it.
     */
    static Class classForName(final String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
    
    static {
        // Any exception here becomes ExceptionInInitializerError for the first caller.
        typeSystem = loadTypeSystem();
    }
}
