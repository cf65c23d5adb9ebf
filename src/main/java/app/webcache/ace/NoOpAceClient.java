/*
 * Disabled AceClient that needs no Context: it passes a null context and empty URL, returns an
 * empty user agent and skips parameter storage, so saveLastEventTime does nothing.
 */
package app.webcache.ace;

import android.content.Context;

import app.webcache.AceParams;

public class NoOpAceClient extends AceClient {
    public NoOpAceClient() {
        super(null, "", new AceParams(), null, false);
    }

    @Override
    protected String buildUserAgent(AceParams params) {
        return "";
    }

    @Override
    protected void initParamRepo(Context context) {
    }
}
