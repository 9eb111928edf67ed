package com.teamdev.xpcom;

/**
 * Interface provides ability to call Xpcom calls - obtain an object, query interface.
 */
interface XpcomThread {
  // Is the current thread the Mozilla thread?
  boolean isMozillaThread();

  // Creates a locker
  void lock();

  // Removes a locker
  void unlock();

  // Thread is alive?
  boolean isAlive();

  void terminate();

  String getName();

  /**
   * Waits for the runnable to complete, unlike invokeLater below, which returns without waiting.
   */
  void invokeAndWait(Runnable runnable);

  void invokeLater(Runnable runnable);

  // The method invokes the "runnable" in AWT Event Thread (EDT)
  void invokeAtAWTAndWait(Runnable runnable);
}
