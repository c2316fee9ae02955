package auth;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

import rich.Cache;
import rich.CacheDispatcher;
import rich.DiskCache;
import rich.JsonRequest;
import rich.NetworkAdapter;
import rich.NetworkDispatcher;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package auth): the request
 * queue with its cache and network dispatchers. rich.SdkUtils starts the dispatchers.
 */
public class RequestQueue extends rich.RequestQueue {
    public final BlockingQueue<JsonRequest<?>> cacheQueue = new LinkedBlockingQueue<JsonRequest<?>>();
    public final BlockingQueue<JsonRequest<?>> networkQueue = new LinkedBlockingQueue<JsonRequest<?>>();
    public final Cache cache;
    public final NetworkAdapter network;
    public final Executor delivery;
    public CacheDispatcher cacheDispatcher;
    public NetworkDispatcher[] networkDispatchers = new NetworkDispatcher[4];

    public RequestQueue(DiskCache cache, NetworkAdapter network) {
        this.cache = cache;
        this.network = network;
        this.delivery = new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
    }
}
