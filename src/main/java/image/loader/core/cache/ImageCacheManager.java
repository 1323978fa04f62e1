/*
 * Holds one eagerly created instance, and each call goes through Glide.get on the application
 * context. The two clears are independent, and clearDiskCache returns before the disk is cleared
 * because it only starts a thread.
 */
package image.loader.core.cache;

import com.bumptech.glide.Glide;
import com.zenroro.club.sv.app.AppContext;

/**
 * Clears the caches of the app's image loader (Glide): memory on the calling (main) thread, disk
 * on a background thread, as Glide requires.
 */
public class ImageCacheManager {

    private static final ImageCacheManager instance = new ImageCacheManager();

    public static ImageCacheManager getInstance() {
        return instance;
    }

    public void clearMemoryCache() {
        Glide.get(AppContext.getContext()).clearMemory();
    }

    public void clearDiskCache() {
        new Thread(() -> Glide.get(AppContext.getContext()).clearDiskCache()).start();
    }
}
