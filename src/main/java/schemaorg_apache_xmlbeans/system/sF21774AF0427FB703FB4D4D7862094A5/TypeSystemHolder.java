/*
 * Builds the XMLBeans schema type system for this package when the class is initialized. The
 * static field runs loadTypeSystem, which reflectively loads SchemaTypeSystemImpl through this
 * holder's class loader and calls its constructor that takes a Class, passing the holder class.
 * findClass resolves names and caches them in two static fields, and any failure becomes an
 * exception during class initialization.
 */
package schemaorg_apache_xmlbeans.system.sF21774AF0427FB703FB4D4D7862094A5;

import org.apache.xmlbeans.SchemaTypeSystem;

public class TypeSystemHolder {
    public static final SchemaTypeSystem typeSystem= loadTypeSystem();
    private static final SchemaTypeSystem loadTypeSystem()
    {
        try
        {
    
            // Class.forName with initialize set to true and this holder's loader;
            // typeSystemHolderClass is filled on first use, then reused.
            Class clazz = Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, (typeSystemHolderClass == null ? (typeSystemHolderClass = findClass("schemaorg_apache_xmlbeans.system.sF21774AF0427FB703FB4D4D7862094A5.TypeSystemHolder")) : typeSystemHolderClass).getClassLoader());
            Class args[] = { classClass != null ? classClass : (classClass = findClass("java.lang.Class")) };
            return (SchemaTypeSystem)(clazz.getConstructor(args).newInstance(new Object[] {
                typeSystemHolderClass != null ? typeSystemHolderClass : (typeSystemHolderClass = findClass("schemaorg_apache_xmlbeans.system.sF21774AF0427FB703FB4D4D7862094A5.TypeSystemHolder"))
            }));
        }
        catch(ClassNotFoundException e)
        {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
        }
        catch(Exception e)
        {
            // Catches other reflection failures, such as a missing constructor or an exception
            // thrown inside it, and wraps them with the original message.
            throw new RuntimeException((new StringBuffer()).append("Could not instantiate SchemaTypeSystemImpl (").append(e.toString()).append("): is the version of xbean.jar correct?").toString(), e);
        }
    }

    /**
     * Private, so the holder is never instantiated; only its static field is used.
     */
    private TypeSystemHolder()
    {
    }

    static Class typeSystemHolderClass;
    static Class classClass;
    static  Class findClass(String fqcn)
    {
        try
        {
            return Class.forName(fqcn);
        }
        catch(ClassNotFoundException e)
        {
            // Turns the checked ClassNotFoundException into an Error that keeps the cause, so
            // callers declare no throws clause.
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
    }

}
