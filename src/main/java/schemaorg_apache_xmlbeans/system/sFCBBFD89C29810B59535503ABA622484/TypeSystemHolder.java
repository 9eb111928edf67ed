/*
 * Creates a single schema type system once, when the class is first initialized, by reflectively
 * loading the XMLBeans implementation class and passing this holder class to its constructor.
 * Class references are looked up on first use and cached in static fields, and any lookup failure
 * propagates unchecked.
 */
package schemaorg_apache_xmlbeans.system.sFCBBFD89C29810B59535503ABA622484;

import java.lang.reflect.Constructor;

import org.apache.xmlbeans.SchemaTypeSystem;

/**
 * Static singleton class to hold the type system.
 */
public class TypeSystemHolder {
    private TypeSystemHolder() {}

    /**
     * The singleton type system, loaded when this class is initialized.
     */
    public static final SchemaTypeSystem typeSystem = loadTypeSystem();

    private final static SchemaTypeSystem loadTypeSystem() {
        try {
            // Uses the holder's own class loader, with initialization requested, so the
            // implementation is resolved from wherever this class was loaded.
            Class stsiClass = Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, (typeSystemHolderClass == null ? (typeSystemHolderClass = lookupClass("schemaorg_apache_xmlbeans.system.sFCBBFD89C29810B59535503ABA622484.TypeSystemHolder")) : typeSystemHolderClass).getClassLoader());
            Constructor cons =
                stsiClass.getConstructor(new Class[]{classClass == null ? (classClass = lookupClass("java.lang.Class")) : classClass});
            // The constructor receives the holder class object itself, not an instance.
            return (SchemaTypeSystem) cons.newInstance(new Object[]{typeSystemHolderClass == null ? (typeSystemHolderClass = lookupClass("schemaorg_apache_xmlbeans.system.sFCBBFD89C29810B59535503ABA622484.TypeSystemHolder")) : typeSystemHolderClass});
        }
        catch (ClassNotFoundException cnfe) { throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", cnfe); }
        catch (Exception e) { throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?", e); }
    }

    // Resolved lazily, since typeSystem is initialized before these fields would be
    static Class typeSystemHolderClass;
    static Class classClass;
    static Class lookupClass(String classname) {
        // A missing class becomes a NoClassDefFoundError with the original as its cause; the outer
        // catch then rethrows that error, or any other throwable, unchanged.
        try { try { return Class.forName(classname); }
        catch (ClassNotFoundException e) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); } }
        catch (Throwable t) { throw rethrow(t); }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so the original throwable is thrown as-is;
        // the declared return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }

}
