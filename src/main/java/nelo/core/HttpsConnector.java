/*
 * Posts log events as JSON to the configured URL. send runs initClient, toJsonString and
 * sendPayload in that order and treats only status 200 as success, raising NeloException
 * otherwise. close does not tear down at once: it schedules a task on a daemon Timer that, after
 * closeDelay, calls open(), which disconnects the current connection and cancels the timer. The
 * closed flag keeps that teardown to a single run per instance.
 */
package nelo.core;

import android.os.Build;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import java.net.HttpURLConnection;

import org.json.JSONObject;

import com.nhncorp.nelo2.android.util.IoUtils;
import com.nhncorp.nelo2.android.util.DebugLog;

import nelo.core.exception.NeloException;

/**
 * Sends each event as a single JSON POST over an HttpURLConnection rebuilt for every send.
 */
public class HttpsConnector implements LogConnector {

    private boolean                 debugMode                  = false;

    /**
     * Flips to true when the delayed close task runs; compareAndSet there limits the teardown to
     * one run even if more than one task fires.
     */
    AtomicBoolean                   closed                     = new AtomicBoolean(false);
    private Timer                   timer                      = null;
    private TimerTask               closeTask                  = null;
    /**
     * Delay in milliseconds between a close() call and the actual teardown.
     */
    private int                     closeDelay = 10000;
    /**
     * sendPayload and open() disconnect it but never set it back to null, so isConnected stays
     * true once a connection has been created.
     */
    HttpURLConnection connection = null;
    private final String host;

    public HttpsConnector(String host) throws Exception {

        this.host = host;

        DebugLog.log(debugMode, "[NELO2] HttpsConnector", "[HttpsConnector] host : " + host);

        timer = new Timer(true);
        closed.set(false);
    }

    private int sendPayload(String payload){

        // 500 is the result whenever no response is read: on API level 8 or lower, where nothing
        // is sent, or when writing or reading throws IOException.
        int responseCode = 500;

        if(Build.VERSION.SDK_INT > 8) {

            OutputStream os = null;
            OutputStreamWriter osw = null;
            BufferedWriter writer = null;

            try {

                os = connection.getOutputStream();
                osw = new OutputStreamWriter(os, "UTF-8");
                writer = new BufferedWriter(osw);
                writer.write(payload, 0, payload.length());
                writer.flush();

                connection.connect();

                responseCode = connection.getResponseCode();
            }
            catch(IOException ex) {

                Log.e("[NELO2] HttpsConnector", Thread.currentThread().getName() + "[sendMessageByHttps] IOException occur : " + ex.getMessage());
                ex.printStackTrace();
            }
            finally {
                IoUtils.closeQuietly(writer);
                IoUtils.closeQuietly(osw);
                IoUtils.closeQuietly(os);

                // Disconnecting in finally releases this request's connection whether or not the
                // request succeeded.
                connection.disconnect();

            }

        }

        return responseCode;
    }

    private String toJsonString(NeloEvent event) {

        JSONObject jsonObj = null;

        Map<String, Object> jsonMap = new HashMap<String, Object>();

        try {
            jsonMap.put("projectName", event.getProjectName());
            jsonMap.put("projectVersion", event.getProjectVersion());
            jsonMap.put("sendTime", String.valueOf(event.getSendTime()));
            jsonMap.put("body", event.getBody());
            jsonMap.put("host", event.getHost());
            jsonMap.put("logSource", event.getLogSource());
            jsonMap.put("logType", event.getLogType());

            // Custom fields are added after the fixed keys, so a field with the same name as one
            // of them, for example "host", replaces that value.
            Map<String, String> customMap = event.getFields();

            Iterator<Map.Entry<String, String>> iter = customMap.entrySet().iterator();

            Map.Entry<String, String> entry = null;
            while (iter.hasNext()) {
                entry = iter.next();

                jsonMap.put(entry.getKey(), entry.getValue());
            }

            jsonObj = new JSONObject(jsonMap);
        }
        catch(Exception ex) {

            Log.e("[NELO2] HttpsConnector", "[thriftEventToJSONString] error occur : " + ex.getMessage());

            // Any failure, such as a null fields map, yields the JSON "{}" instead of a partial
            // object.
            jsonMap.clear();
            jsonObj = new JSONObject(jsonMap);

        }

        return jsonObj.toString();
    }

    /**
     * Opens a POST connection to host with 5-second connect and read timeouts, chunked streaming
     * at the default chunk size and JSON headers. On API level 8 or lower nothing is opened, and a
     * MalformedURLException or IOException is only logged.
     */
    private void initClient() {

        if(Build.VERSION.SDK_INT > 8) {
            try {

                URL url = new URL(host);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(5000);

                connection.setReadTimeout(5000);

                connection.setDoOutput(true);
                connection.setChunkedStreamingMode(0);

                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Content-type", "application/json");

            } catch (MalformedURLException e) {
                Log.e("[NELO2] HttpsConnector", "[initHttpsClientFactory] MalformedURLException occur : " + e.getMessage());
            }
            catch (IOException e) {
                Log.e("[NELO2] HttpsConnector", "[initHttpsClientFactory] IOException occur : " + e.getMessage());
            }
        }
    }


    @Override
    public void send(NeloEvent event, boolean fromExistingLog) throws NeloException {

        try {
            DebugLog.log(debugMode, "[NELO2] HttpsConnector", "[ThriftConnector] sendMessage start");

            initClient();

            int responseCode = sendPayload(toJsonString(event));

            // Only 200 counts as success; any other code, including the 500 default from
            // sendPayload, becomes a NeloException.
            if(responseCode == 200) {
                DebugLog.log(debugMode, "[NELO2] HttpsConnector", "[HttpsConnector] sendMessage ("+System.currentTimeMillis()+") send succeed..");
            } else {
                // For replayed stored logs the failure is not logged here, but the exception is
                // still thrown.
                if(!fromExistingLog) {
                    Log.e("[NELO2] HttpsConnector", "[HttpsConnector] sendMessage (" + System.currentTimeMillis() + ") send failed..  Error occur : " + responseCode);
                }
                throw new NeloException("[HttpsConnector] sendMessage Send failed..   throw Nelo2Exception : Error occur : " + responseCode);
            }
        }
        catch (NeloException e) {
            throw e;
        }
        catch (Exception e) {

            Log.e("[NELO2] HttpsConnector", "[HttpsConnector] sendMessage (" + System.currentTimeMillis() + ") send failed..   Exception : " + e.toString() + " / message : " + e.getMessage());

            throw new NeloException("[HttpsConnector] sendMessage Send failed..   throw Nelo2Exception : Exception : " + e.toString());
        }

    }

    @Override
    public synchronized boolean isOpen() {
        return isConnected();
    }

    /**
     * Disconnects the current connection and cancels the timer, leaving it null; the delayed close
     * task and the error path of close() both end here.
     */
    @Override
    public synchronized void open() {

        if(Build.VERSION.SDK_INT > 8) {
            if (connection != null) {
                connection.disconnect();
            }
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }



    public boolean isConnected() {

        if (connection != null) {
            return true;
        }
        return false;
    }

    @Override
    public synchronized void close() {
        try {
            // Each call before teardown cancels any pending task and schedules a new one, so the
            // delay restarts: with the 10000 ms delay, calls at 0 s and 4 s tear down at 14 s.
            // Once open() has nulled the timer, calls take the else branch.
            if (!closed.get() && timer != null) {
                DebugLog.log(debugMode, "[NELO2] HttpsConnector", "[HttpsConnector] close (" + System.currentTimeMillis() + ") called close");

                if (closeTask != null) {
                    closeTask.cancel();
                    closeTask = null;
                }

                closeTask = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            if (closed.compareAndSet(false, true)) {
                                DebugLog.log(debugMode, "[NELO2] HttpsConnector", "[HttpsConnector] TimerTask run : dispose()");
                                HttpsConnector.this.open();
                            }
                        } catch (Exception e) {
                            Log.e("[NELO2] HttpsConnector", "[HttpsConnector] Close http error occur : " + e.getMessage());
                        }
                    }
                };

                timer.schedule(closeTask, closeDelay);
            } else {
                DebugLog.log(debugMode, "[NELO2] HttpsConnector", "[HttpsConnector] close (" + System.currentTimeMillis() + ") called close  : already Closed");
            }
        }
        catch(Exception ex){
            Log.e("[NELO2] HttpsConnector", "[HttpsConnector] close occur error : " + ex.toString() + " / " + ex.getMessage());

            Log.e("[NELO2] HttpsConnector", "[HttpsConnector] force close transport");

            // If scheduling fails, the teardown runs at once on the calling thread.
            this.open();

        }

    }


}
