package rich;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package rich): the cache
 * dispatcher thread. The stand-in queue answers every request itself, so the thread has nothing
 * to take and ends at once.
 */
public class CacheDispatcher extends Thread {
    public volatile boolean quit;

    public CacheDispatcher(BlockingQueue<JsonRequest<?>> cacheQueue, BlockingQueue<JsonRequest<?>> networkQueue, Cache cache,
            Executor delivery) {
    }

    @Override
    public void run() {
    }
}
