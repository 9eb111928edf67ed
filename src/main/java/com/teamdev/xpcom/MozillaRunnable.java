package com.teamdev.xpcom;

import org.mozilla.interfaces.nsIRunnable;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

/**
 * A runnable for running jobs in mozilla thread
 *
 */
public class MozillaRunnable implements nsIRunnable {

  private Runnable task = null;
  private Exception error = null;

  /**
   * Sets a new task to run
   *
   * @param task a new task for the runnable
   */
  public void setTask(Runnable task) {
    this.task = task;
  }

  /** {@inheritDoc} */
  public void run() {
    // Resetting first makes hasError reflect only the latest task.
    error = null; // reset
    try {
      // With no task set, the resulting NullPointerException is caught and stored as the error.
      // Errors are not caught and reach the caller of run().
      task.run();
    } catch (Exception e) {
      this.error = e;
    }
  }

  /**
   * Returns this interface with the specified IID.
   *
   * @param iid the IID to cast this object to
   * @return the requested interface
   */
  public nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }

  /** Returns <code>true</code> if there is an Exception from the last task */
  public boolean hasError() {
    return error != null;
  }

  /**
   * Returns the Exception from the last task
   *
   * @return the Exception from the last task
   */
  public Exception getException() {
    return error;
  }

  /** Clears the error (for example, after getException() has been used) */
  public void clearError() {
    error = null;
  }
}
