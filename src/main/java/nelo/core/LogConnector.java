/*
 * Contract for a log transport connection that can be opened, checked, closed and used to send
 * events.
 */
package nelo.core;

public interface LogConnector
{

	boolean isOpen();
	void send(NeloEvent neloEvent, boolean isDebug) throws Exception;
	void open();
	void close();

}
