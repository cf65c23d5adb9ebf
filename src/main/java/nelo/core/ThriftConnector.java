/*
 * Sends each log event to a collector as a Thrift "ackedAppend" call over a framed socket, then
 * reads the reply and throws unless it is ACK. All methods are synchronized, so they share one
 * transport and one sequence counter. send opens a socket lazily whenever none is open. open and
 * close both drop the current socket, so the next send reconnects.
 */
package nelo.core;

import android.util.Log;

import com.nhncorp.nelo2.android.util.DebugLog;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TSocket;

import java.nio.charset.Charset;

import app.rpc.ack.AckedAppendArgs;
import app.rpc.ack.AckedAppendEvent;
import app.rpc.ack.AckedAppendResult;
import app.rpc.ack.AckedAppendStatus;
import nelo.core.exception.NeloException;

/**
 * Sends each event to the collector as the Thrift call ackedAppend(1:evt) over a framed socket
 * and fails unless the answer is ACK.
 */
class ThriftConnector implements LogConnector {

    private final String host;
    private final int port;
    private final int timeout;
    private final boolean debug;
    private TFramedTransport transport = null;
    /**
     * Pre-incremented in send, so the first call carries sequence id 1 and later calls 2, 3 and so
     * on.
     */
    private int seqId = 0;

    public ThriftConnector(String host, int port, Charset charset, int timeout, String projectName, boolean debug) {
        this.host = host;
        this.port = port;
        this.timeout = timeout;
        this.debug = debug;
    }

    @Override
    public synchronized boolean isOpen() {
        return transport != null && transport.isOpen();
    }

    @Override
    public synchronized void send(NeloEvent neloEvent, boolean fromExistingLog) throws Exception {
        // A never-opened, closed or dropped transport is replaced with a fresh socket that uses
        // the configured timeout.
        if (!isOpen()) {
            transport = new TFramedTransport(new TSocket(host, port, timeout));
            transport.open();
        }
        AckedAppendEvent evt = new AckedAppendEvent();
        evt.projectName = neloEvent.getProjectName();
        evt.projectVersion = neloEvent.getProjectVersion();
        evt.body = neloEvent.getBody();
        evt.sendTime = neloEvent.getSendTime();
        evt.logType = neloEvent.getLogType();
        evt.logSource = neloEvent.getLogSource();
        evt.host = neloEvent.getHost();
        evt.fields.putAll(neloEvent.getFields());

        TBinaryProtocol protocol = new TBinaryProtocol(transport);
        protocol.writeMessageBegin(new TMessage("ackedAppend", TMessageType.CALL, ++seqId));
        new AckedAppendArgs().setEvt(evt).write(protocol);
        protocol.writeMessageEnd();
        transport.flush();

        // The reply is read from the same transport right after the flush, so each call waits for
        // its answer before returning.
        protocol.readMessageBegin();
        AckedAppendResult result = new AckedAppendResult();
        result.read(protocol);
        protocol.readMessageEnd();
        DebugLog.log(debug, "[NELO2] ThriftConnector", "[ThriftConnector] ackedAppend : " + result.success);
        // Any other status throws, and the socket is left open for the next send.
        if (result.success != AckedAppendStatus.ACK) {
            throw new NeloException("[ThriftConnector] ackedAppend failed : " + result.success);
        }
    }

    @Override
    public synchronized void open() {
        // Closes and clears any existing transport rather than opening one. Opening happens only
        // inside send.
        if (transport != null) {
            transport.close();
            transport = null;
        }
    }

    @Override
    public synchronized void close() {
        // Reuses open's teardown, and errors are logged instead of thrown.
        try {
            open();
        } catch (Exception e) {
            Log.e("[NELO2] ThriftConnector", "[ThriftConnector] close error : " + e.getMessage());
        }
    }
}
