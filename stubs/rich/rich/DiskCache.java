package rich;

import java.io.File;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package rich): the response
 * cache folder and its size limit. The stand-in stores nothing in it.
 */
public class DiskCache implements Cache {
    public final File rootDirectory;
    public final int maxCacheSizeInBytes;

    public DiskCache(File rootDirectory, int maxCacheSizeInBytes) {
        this.rootDirectory = rootDirectory;
        this.maxCacheSizeInBytes = maxCacheSizeInBytes;
    }
}
