package rich;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package rich): the network
 * dispatcher thread. The stand-in queue answers every request itself, so the thread has nothing
 * to take and ends at once.
 */
public class NetworkDispatcher extends Thread {
    public volatile boolean quit;

    public NetworkDispatcher(BlockingQueue<JsonRequest<?>> networkQueue, NetworkAdapter network, Cache cache,
            Executor delivery) {
    }

    @Override
    public void run() {
    }
}
