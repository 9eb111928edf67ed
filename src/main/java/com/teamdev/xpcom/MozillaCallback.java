package com.teamdev.xpcom;

import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.interfaces.nsIRunnable;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

/**
 * Uses for running xulrunner code in other thread.
 *
 */
public class MozillaCallback implements nsIRunnable {

  private Runnable task = null;
  private AtomicReference<Throwable> error;
  private boolean rememberError;

  /**
   * Constructs callback with the target task
   *
   * @param task task to run
   */
  public MozillaCallback(final Runnable task) {
    if (task == null) {
      throw new NullPointerException("Runnable can't be null");
    }

    this.task = task;
    rememberError = true;
  }

  /**
   * Set to false if you don't want to store last error.
   */
  public void setRememberError(boolean rememberError) {
    this.rememberError = rememberError;
  }

  /**
   * Call method on the target task.
   */
  public void run() {
    try {
      // Every Throwable is caught, so a failure never propagates into the XPCOM caller.
      task.run();
    } catch (Throwable e) {
      if (rememberError) {
        // With rememberError off the failure is dropped.
        error = new AtomicReference<Throwable>(e);
      }
    } finally {
      // Drops the task reference after the single run, whether or not it threw.
      task = null;
    }
  }

  /** Returns remembered error */
  public Throwable removeError() {
    if (!hasError()) {
      return null;
    }
    Throwable result = error.get();
    error.set(null);
    return result;
  }

  /** Return true if error remembered */
  public boolean hasError() {
    return error != null && error.get() != null;
  }

  /** Returns this interface */
  public nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }

}
