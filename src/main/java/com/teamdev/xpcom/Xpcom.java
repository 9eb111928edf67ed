package com.teamdev.xpcom;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.mozilla.xpcom.IAppFileLocProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible for initialization of the gecko engine. It contains all methods to work
 * with gecko through message queue.
 *
 */
public class Xpcom {

  private static final Logger LOG = LoggerFactory.getLogger(Xpcom.class);

  /** This class' single instance holder */
  private static Xpcom instance;

  /** A mozilla thread */
  private final XpcomThread thread;

  /**
   * Initializes the gecko engine with the default location provider.
   * You can call shutDown() method to deinitialize xulrunner.
   *
   * @see #shutDown()
   */
  public static void initialize() {
    // Null makes XulRunnerInitializer build a DefaultLocationProvider from system properties.
    initialize(null);
  }

  /**
   * Initializes the gecko engine.
   *
   * You can call shutDown() method to deinitialize xulrunner.
   *
   * The IAppFileLocProvider interface class is used to define where you want your profile files
   * to be created. If it is null, a DefaultLocationProvider is created with a profile
   * directory under the user.home directory.
   *
   * @param provider implementation of IAppFileLocProvider which defines your profile files and
   * directories
   * @see #shutDown()
   * @see DefaultLocationProvider
   */
  public static synchronized void initialize(IAppFileLocProvider provider) {
    // Later calls are ignored, including their provider. This method is synchronized, like
    // isInitialized and shutDown.
    if (instance == null) {
      // Creates a single instance of this class
      instance = new Xpcom(provider);
    }
  }

  /**
   * Indicates whether the XPCOM engine is initialized.
   *
   * @see #shutDown()
   */
  public static synchronized boolean isInitialized() {
    // On Mac isAlive is always true, so this only reports whether an instance exists.
    return instance != null && instance.thread().isAlive();
  }

  /**
   * Runs the specified task in the XPCOM message loop thread and waits for the task to be finished.
   * If the method is called from the XPCOM message loop thread, the task is run immediately.
   *
   * @param task a task to be executed in the XPCOM message loop thread.
   */
  public static void invokeAndWait(Runnable task) {
    // instance is null before initialize and after shutDown, so these static calls throw
    // NullPointerException then.
    instance.thread().invokeAndWait(task);
  }

  /**
   * Runs the specified task asynchronously in the XPCOM message loop thread. If the current thread
   * is
   * the XPCOM message loop thread, the task is run immediately.
   * Note that the task will be executed in the other thread, so all exceptions thrown by the task
   * will be suppressed.
   *
   * @param task a task to be executed in the XPCOM message loop thread.
   */
  public static void invokeLater(Runnable task) {
    instance.thread().invokeLater(task);
  }

  /**
   * Runs the specified task in the AWT Event Dispatch Thread and waits for the task to be finished.
   * Warning: This method must be called from within the mozilla thread
   *
   * @param task task to run in the AWT Event Dispatch Thread
   */
  public static void invokeAtAWTAndWait(Runnable task) {
    instance.thread().invokeAtAWTAndWait(task);
  }

  /** @return true if current thread is mozilla thread, false otherwise. */
  public static boolean isMozillaThread() {
    return instance.thread().isMozillaThread();
  }

  /** @return mozilla thread name */
  public static String getMozillaThreadName() {
    return instance.thread().getName();
  }

  /**
   * Shuts down the XPCOM engine.
   */
  public static synchronized void shutDown() {
    // On Mac terminate does nothing, but the instance is still dropped and initialize can create a
    // new one.
    instance.thread().terminate();
    instance = null;
  }

  /** Locks mozilla once until unlock will be called. */
  public static void lock() {
    // Each lock must be paired with an unlock made on the Mozilla thread, or the next lock blocks.
    instance.thread().lock();
  }

  /** Unlocks mozilla. */
  public static void unlock() {
    instance.thread().unlock();
  }

  /**
   * Creates a new instance of the class.
   *
   * @param provider location provider for gecko
   */
  private Xpcom(IAppFileLocProvider provider) {
    // Under Java Web Start the SecurityManager is removed
    if (isJavaWebStart()) {
      LOG.debug("JxBrowser engine gecko initialize from Java Web Start");
      // The security manager is removed process-wide before the engine thread starts.
      System.setSecurityManager(null);
    }
    // Inside an applet the SecurityManager is removed as well
    else if (isAppletContext()) {
      LOG.debug("JxBrowser engine gecko initialize in applet");
      System.setSecurityManager(null);
    }
    // The thread constructor blocks until XULRunner initialization has completed.
    this.thread = new XpcomThreadFactory().newXpcomThread(provider);
  }

  private XpcomThread thread() {
    return this.thread;
  }

  private boolean isJavaWebStart() {
    try {
      // Reflection keeps javax.jnlp optional; a missing class or a failed lookup both count as
      // "not Web Start".
      Class serviceManager = Class.forName("javax.jnlp.ServiceManager");
      if (serviceManager == null) {
        return false;
      }
      Method lookup = serviceManager.getMethod("lookup", new Class[]{String.class});
      if (lookup == null) {
        return false;
      }
      // The lookup is static, so null is passed as the target.
      Object obj = lookup.invoke(null, "javax.jnlp.BasicService");
      return obj != null;

    } catch (ClassNotFoundException e) {
      return false;
    } catch (NoSuchMethodException e) {
      return false;
    } catch (IllegalAccessException e) {
      return false;
    } catch (InvocationTargetException e) {
      return false;
    }
  }

  private boolean isAppletContext() {
    SecurityManager securityManager = System.getSecurityManager();
    if (securityManager == null) {
      return false;
    }
    String securityManagerClassName = securityManager.getClass().getName();
    LOG.debug("SecurityManager = " + securityManagerClassName);
    // Matched by class name, so only these two plugin security managers count as an applet
    // context.
    if ("sun.plugin2.applet.Applet2SecurityManager".equals(securityManagerClassName)
            || "sun.plugin.security.ActivatorSecurityManager".equals(securityManagerClassName)) {
      return true;
    }
    return false;
  }
}
