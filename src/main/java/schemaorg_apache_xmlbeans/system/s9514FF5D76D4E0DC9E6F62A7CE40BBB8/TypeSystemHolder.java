/*
 * Builds one shared schema type system when the holder class is first initialized. It loads the
 * XMLBeans implementation class through the holder's own class loader and constructs it
 * reflectively, passing the holder class as the argument. The result is exposed as a public
 * constant, and loading failures are rethrown as unchecked exceptions.
 */
package schemaorg_apache_xmlbeans.system.s9514FF5D76D4E0DC9E6F62A7CE40BBB8;

import org.apache.xmlbeans.SchemaTypeSystem;

public class TypeSystemHolder {
    public static final SchemaTypeSystem typeSystem;
    private TypeSystemHolder() {
        super();
    }
    // Instantiates the schema type system reflectively through this holder's class loader
    private static final SchemaTypeSystem loadTypeSystem() {
        try
        {
            Class k = Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, (classForName("schemaorg_apache_xmlbeans.system.s9514FF5D76D4E0DC9E6F62A7CE40BBB8.TypeSystemHolder")).getClassLoader());
            // Looks up the constructor that takes a single Class parameter.
            java.lang.reflect.Constructor con = k.getConstructor(new Class[] { classForName("java.lang.Class") });
            return (SchemaTypeSystem) con.newInstance(new Object[] { (TypeSystemHolder.class) });
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", cnfe);
        }
        catch (Exception e)
        {
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?", e);
        }
    }
    /**
     * Turns a missing class into NoClassDefFoundError, keeping the original exception as its
     * cause.
     */
    static Class classForName(String name) {
        try { try {
            return Class.forName(name); }
          catch (java.lang.ClassNotFoundException cnfe) { throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(cnfe); } }
         catch (java.lang.Throwable $ex) { throw $ex; }    }
    static {
        // Runs once, at class initialization; any exception thrown here surfaces as
        // ExceptionInInitializerError.
        typeSystem = loadTypeSystem();
    }
}
