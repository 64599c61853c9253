package com.dorrono.framework.util;

import org.apache.commons.logging.Log;

/**
 * Logs exceptions raised by services to a given Log, using an
 * implementation specific output format.
 */
public interface ServiceExceptionLogger
{
  /**
   * Log the exception in the given logger.
   *
   * @param e the throwable exception.
   * @param logger the logger in which to write the error.
   */
  public void logException(Throwable e, Log logger);

}
