/*
 * Hands out a single cached LogConnector built from the host, port, charset, timeout and project
 * name given at construction. getConnector is synchronized, so concurrent callers share one
 * connector. It returns the cached connector while that connector reports itself open, and
 * otherwise builds a new one.
 */
package nelo.core;

import com.nhncorp.nelo2.android.util.DebugLog;

import java.nio.charset.Charset;

public class ConnectorFactory {
	
	private LogConnector connector = null;
	private boolean debug = false;
	private String host;
	private int port;
	private Charset charset;
	private int timeout;
	private String projectName;
	
	public ConnectorFactory(String hostName, int portNumber, Charset charsetName, int timeOut, String projName)
	{
		this.host = hostName;
		this.port = portNumber;
		this.charset = charsetName;
		this.timeout = timeOut;
		this.projectName = projName;
	}
	
	public synchronized LogConnector getConnector() throws Exception {
		if ((this.connector != null) && (this.connector.isOpen())) {
			DebugLog.log(this.debug, "[NELO2]", "[Nelo2ConnectorFactory] getConnector : connector is not null");
			return this.connector;
		}
		if (this.connector != null) {
			DebugLog.log(this.debug, "[NELO2]", "[Nelo2ConnectorFactory] getConnector : connector is null or closed > try to dispose");
			this.connector.open();
		}
		this.connector = null;
		// Port 443 selects an HttpsConnector, which takes only the host. Every other port builds a
		// ThriftConnector with all stored settings and the current debug flag.
		if (this.port == 443)
		{
			DebugLog.log(this.debug, "[NELO2]", "[Nelo2ConnectorFactory] getConnector : create HttpsConnector");
			this.connector = new HttpsConnector(this.host);
		}
		else
		{
			DebugLog.log(this.debug, "[NELO2]", "[ThriftConnectorFactory] getConnector : create ThriftConnector");
			this.connector = new ThriftConnector(this.host, this.port, this.charset, this.timeout, this.projectName, debug);
		}
		return this.connector;
	}
	
	public void setDebug(boolean debug) {
		this.debug = debug;
	}
}
