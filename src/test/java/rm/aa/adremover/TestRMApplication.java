package rm.aa.adremover;

import android.content.Context;

import java.io.IOException;

import server.LocalServer;

/**
 * Robolectric boots this in place of the manifest's RMApplication ("Test" + its name): the same
 * application, with the local server started and the app pointed at it before anything runs.
 */
public class TestRMApplication extends RMApplication {
  private static LocalServer server;

  public static synchronized LocalServer server() {
    if (server == null) {
      try {
        server = LocalServer.startAndPointApp();
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
    return server;
  }

  @Override
  protected void attachBaseContext(Context base) {
    server();
    super.attachBaseContext(base);
  }
}
