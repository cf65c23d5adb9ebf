/*
 * Callbacks a logger implements: a per-handle loggability check and log call, flushing, and a
 * filter for which throwables get reported.
 */
package nelo.core;

public abstract interface NeloLogger
{
  public abstract boolean isLoggable(String handleName);
  
  public abstract void log(String handleName);
  
  public abstract void flush();
  
  public abstract boolean shouldReport(Throwable throwable);
}
