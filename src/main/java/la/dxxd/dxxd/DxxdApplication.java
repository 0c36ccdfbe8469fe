/*
 * Runs once when the app process starts and sets up shared services: the AVOSCloud SDK and its two
 * custom message types, Universal Image Loader, Fresco, debug logging, and a handler for incoming
 * typed messages. The SDK is initialized before anything registers with its message manager, and
 * both image libraries are ready before any adapter asks for a picture.
 */
package la.dxxd.dxxd;

import android.app.Application;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import la.dxxd.dxxd.models.message.AVIMAwardMessage;
import la.dxxd.dxxd.models.message.AVIMLogiticsMessage;
import la.dxxd.dxxd.utils.MessageHandler;

public class DxxdApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This must run before the message-type and handler registrations below, because they go
        // through the same SDK.
        AVOSCloud.initialize(this,"YOUR_LEANCLOUD_APP_ID",
                "YOUR_LEANCLOUD_APP_KEY");
        //注册自定义消息类型
        AVIMMessageManager.registerAVIMMessageType(AVIMAwardMessage.class);
        AVIMMessageManager.registerAVIMMessageType(AVIMLogiticsMessage.class);
        //UIL配置
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(8 * 1024 * 1024))
                .memoryCacheSize(10 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .imageDownloader(new BaseImageDownloader(this))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        Fresco.initialize(this);
        // The adapters call ImageLoader.getInstance().displayImage, which needs this init to have
        // run first.
        ImageLoader.getInstance().init(config);
        //打开调试日志
        AVOSCloud.setDebugLogEnabled(true);
        //注册消息处理器
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class,new MessageHandler(this));
    }
}
