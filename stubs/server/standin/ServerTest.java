package standin;

import org.junit.After;
import org.junit.Before;

/** Base of the tests that talk to the stand-in server: started and pointed at before each test, stopped after. */
public abstract class ServerTest {

    protected StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start();
        server.pointAppAtMe();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
