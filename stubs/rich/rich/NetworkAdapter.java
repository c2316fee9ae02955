package rich;

import auth.HttpStack;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package rich): the network
 * layer over an HTTP stack.
 */
public class NetworkAdapter {
    public final HttpStack httpStack;

    public NetworkAdapter(HttpStack httpStack) {
        this.httpStack = httpStack;
    }
}
