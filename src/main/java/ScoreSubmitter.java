import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Sends a line to the game's score server, whose URL is the MIDlet property Score-Server.
 */
public final class ScoreSubmitter {

    /**
     * Posts the text and answers whether the server took it (HTTP 200).
     */
    public static boolean send(String text) {
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(MBL_DEFAULT.midlet.getAppProperty("Score-Server"));
            connection.setRequestMethod(HttpConnection.POST);
            byte[] body = text.getBytes("UTF-8");
            connection.setRequestProperty("Content-Length", "" + body.length);
            OutputStream out = connection.openOutputStream();
            out.write(body);
            out.close();
            return connection.getResponseCode() == HttpConnection.HTTP_OK;
        } catch (Exception e) {
            System.out.println("Score send failed: " + e);
            return false;
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
