/*
 * Builds the XMLBeans schema type system once, during class initialization, by reflectively
 * constructing the library's implementation class and passing this holder class to its
 * constructor. Class lookups go through a helper that caches results in static fields and turns a
 * missing class into an unchecked error.
 */
package schemaorg_apache_xmlbeans.system.sBFAA5EB94BD42EF608645DE7D2C85D1A;

import org.apache.xmlbeans.SchemaTypeSystem;

public class TypeSystemHolder {
    public static final SchemaTypeSystem typeSystem = loadTypeSystem();

    private TypeSystemHolder() {
    }

    private static final SchemaTypeSystem loadTypeSystem() {
        try {
            // The implementation is resolved through this holder's own class loader, and the
            // holder class is looked up on first use and then cached.
            Class implClass = Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, (typeSystemHolderClass == null ? (typeSystemHolderClass = loadClassByName("schemaorg_apache_xmlbeans.system.sBFAA5EB94BD42EF608645DE7D2C85D1A.TypeSystemHolder")) : typeSystemHolderClass).getClassLoader());
            Class paramTypes[] = new Class[1];
            Class classType = classClass;
            if (classType == null) {
                classType = loadClassByName("java.lang.Class");
                classClass = classType;
            }
            paramTypes[0] = classType;
            // A constructor taking exactly one Class must exist; otherwise the generic catch below
            // reports a likely jar version mismatch.
            return (SchemaTypeSystem) implClass.getConstructor(paramTypes).newInstance(typeSystemHolderClass == null ? (typeSystemHolderClass = loadClassByName("schemaorg_apache_xmlbeans.system.sBFAA5EB94BD42EF608645DE7D2C85D1A.TypeSystemHolder")) : typeSystemHolderClass);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
        } catch (Exception e) {
            throw new RuntimeException(new StringBuffer().append("Could not instantiate SchemaTypeSystemImpl (").append(e.toString()).append("): is the version of xbean.jar correct?").toString(), e);
        }
    }

    static Class loadClassByName(String className) {
        try {
            try {
                Class name = Class.forName(className);
                return name;
            } catch (ClassNotFoundException e) {
                // A missing class becomes a NoClassDefFoundError that keeps the original exception
                // as its cause.
                Throwable t = new NoClassDefFoundError().initCause(e);
                throw rethrow(t);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Throws any Throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the Throwable is thrown unchanged, and the declared
        // return type lets callers write throw.
        throw (T) thrown;
    }

    // Cached class lookups
    static Class typeSystemHolderClass;
    static Class classClass;

}
