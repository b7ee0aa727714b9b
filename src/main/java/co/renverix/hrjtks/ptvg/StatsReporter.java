/*
 * Asks the stats service for the usage state of this device and user, sending the current ids as
 * query parameters, and merges any reply into the session manager. Every failure is logged and
 * leads to merging null.
 */
package co.renverix.hrjtks.ptvg;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

final class StatsReporter implements Runnable {
    private final String url;

    StatsReporter() {
        this.url = AppEnvironment.instance().getString(R.string.stats_url);
    }

    @Override
    public final void run() {
        SessionManager sessions = AppEnvironment.instance().sessionManager;
        UsageState state = sessions.getState();
        UsageState update = null;
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(this.url + "?edev_id=" + state.edevId + "&euser_id=" + state.euserId).openConnection();
            // Ten-second limits on connecting and on reading, so a server that does not answer
            // cannot hold this task indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            IoUtils.copy(in, body);
            update = new UsageState(new JSONObject(body.toString("UTF-8")));
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            IoUtils.closeStream(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Runs outside the try, so it happens even after a failure; the tests show that
        // mergeState(null) keeps the current state.
        sessions.mergeState(update);
    }
}
