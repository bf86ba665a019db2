/*
 * Process-wide singleton that holds one eagerly created ImageLoader, so every caller shares the
 * same loader object.
 */
package com.common.android.library_imageloader;

/**
 * 图片加载入口：ImageLoaderManager.getInstance().getLoader().displayImage(...)。
 */
public class ImageLoaderManager
{
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final ImageLoaderManager instance = new ImageLoaderManager();

    private final ImageLoader loader = new ImageLoader();

    public static ImageLoaderManager getInstance()
    {
        return instance;
    }

    public ImageLoader getLoader()
    {
        return loader;
    }
}
