// Stand-in for the obfuscated image loader configuration com.e.a.b.e_2 and its builder a_2: they
// build universal-image-loader's ImageLoaderConfiguration with the same settings.
package com.e.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class e_2 {
    final ImageLoaderConfiguration configuration;

    e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class a_2 {
        private final ImageLoaderConfiguration.Builder builder;

        public a_2(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        public a_2 a(MemoryCache cache) {
            builder.memoryCache(cache);
            return this;
        }

        /** Memory cache size in bytes. */
        public a_2 a(int bytes) {
            builder.memoryCacheSize(bytes);
            return this;
        }

        /** Memory cache size as a percentage of the available memory. */
        public a_2 b(int percentage) {
            builder.memoryCacheSizePercentage(percentage);
            return this;
        }

        public a_2 a(DiskCache cache) {
            builder.diskCache(cache);
            return this;
        }

        /** Disk cache size in bytes. */
        public a_2 c(int bytes) {
            builder.diskCacheSize(bytes);
            return this;
        }

        /** Disk cache file count. */
        public a_2 d(int count) {
            builder.diskCacheFileCount(count);
            return this;
        }

        public a_2 a(FileNameGenerator generator) {
            builder.diskCacheFileNameGenerator(generator);
            return this;
        }

        public a_2 a(ImageDownloader downloader) {
            builder.imageDownloader(downloader);
            return this;
        }

        public a_2 a(ImageDecoder decoder) {
            builder.imageDecoder(decoder);
            return this;
        }

        public a_2 a(DisplayImageOptions options) {
            builder.defaultDisplayImageOptions(options);
            return this;
        }

        /** Writes debug logs. */
        public a_2 a() {
            builder.writeDebugLogs();
            return this;
        }

        /** Builds the configuration. */
        public e_2 b() {
            return new e_2(builder.build());
        }
    }
}
