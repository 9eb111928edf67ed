package schemaorg_apache_xmlbeans.system.s4374BD05E648EF3184B0F19FD4875E0B;

import java.lang.reflect.Constructor;

import org.apache.xmlbeans.SchemaTypeSystem;

public class TypeSystemHolder
{
    /**
     * Runs during class initialization; any exception thrown here surfaces as
     * ExceptionInInitializerError, and later uses of this class then fail with
     * NoClassDefFoundError.
     */
    public static final org.apache.xmlbeans.SchemaTypeSystem typeSystem = loadTypeSystem();
    /**
     * Loads {@link org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl} through the class loader
     * of this holder and constructs it reflectively, passing this holder class to its constructor.
     */
    private static final SchemaTypeSystem loadTypeSystem() {
        try {
            String local_invoker_class_name = TypeSystemHolder.class.getName();
            String local_loaded_class_name = "org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl";
            // use the loader that loaded this holder class
            ClassLoader local_loader = classForName(local_invoker_class_name)
                .getClassLoader();
            // Passing true runs the implementation's static initializers now.
            Class local_loaded_class = Class.forName( local_loaded_class_name, true, local_loader );
            // the holder class is handed to the implementation's constructor
            Class local_invoker_class = classForName(
                local_invoker_class_name
            );
            Constructor local_java_reflection_constructor = local_loaded_class.getConstructor(Class.class);
            return (org.apache.xmlbeans.SchemaTypeSystem) local_java_reflection_constructor.newInstance(local_invoker_class);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
        } catch (Exception e) {
            // NoClassDefFoundError from classForName is an Error, not an Exception, so it bypasses
            // both handlers and propagates unwrapped.
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is" +
                " the version of xbean.jar correct?", e);
        }
    }
    private TypeSystemHolder() {
    }
    // reports a missing class as NoClassDefFoundError
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException cnfe) {
            // initCause returns Throwable, so the cast restores the error type while chaining the
            // original exception.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
        }
    }
}
