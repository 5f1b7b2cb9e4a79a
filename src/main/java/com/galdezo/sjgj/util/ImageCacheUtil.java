/*
 * Fetches images by http/https URL and hands each one to a caller's callback, using at most four
 * worker threads. getBitmapForUrl wraps a request in a linked-list node and queues it through
 * addUrl, which asks the handler to start workers. Each worker drains the queue with getUrl and
 * resolves the bitmap from the soft-reference memory map, then from a file on external storage,
 * then from the network. It then posts the node back to the handler, and the callback runs on the
 * handler's thread. The queue, its counters and worker start-up share the instance monitor, while
 * the map of in-progress URLs has its own ReentrantLock.
 */
package com.galdezo.sjgj.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**图片缓存处理
 * 
 * 使用方法：
 * 1、传入网络URL地址，以及希望呈现的图片大小，系统会先查询本地缓存，本地无缓存则下载
 * 2、创建用户返回的回调方法接口
 * 
 * 未完成列表：
 * 1、无法控制图片的最大缓存大小，例如用户要求允许图片缓存占存储空间的10%，则无法提供此功能
 *
 */
public class ImageCacheUtil 
{
    private static final String TAG = "ImageCacheUtil";
    /**图片回调*/
    public static interface ImageCacheUtilCallBack
    {
        public void getBitmap(Bitmap bitmap);
    }
    //缓存SD卡目录
    private static final String IMAGECACHE_PATH = "/sjgj/image_cache/";
    //多线程下载处理
    private static final int    THREADS = 4;    //同时启用4个线程
    /**
     * Live workers; its size is checked against THREADS before starting more, and an entry leaves
     * only when its worker posts HANDLER_THREAD_END.
     */
    private List<DownImageThread>    threads = null;
    private static ImageCacheUtil imageCacheUtil = null;
    /**
     * The first call creates the instance and with it the handler, so that first caller's thread
     * is where every callback later runs.
     */
    public static ImageCacheUtil getInstance()
    {
        if(imageCacheUtil == null)
        {
            imageCacheUtil = new ImageCacheUtil();
        }
        return imageCacheUtil;
    }
    
    //下载中映射，下载中不重复下载
    private HashMap<String,ImageCacheUtilUrl> urlMap = null;
    //缓存Bitmap，多个下载线程共用
    private Map<String,SoftReference<Bitmap>> cacheMap = null;
    /**
     * Creates the cache directory up front and ignores the mkdirs result; getFileForNet creates
     * the parent again if it is missing.
     */
    private ImageCacheUtil()
    {
        threads = new ArrayList<DownImageThread>();
        urlMap = new HashMap<String,ImageCacheUtilUrl>();
        cacheMap = new ConcurrentHashMap<String,SoftReference<Bitmap>>();
        //创建SD卡缓存目录
        new File(Environment.getExternalStorageDirectory(),IMAGECACHE_PATH).mkdirs();
        Logger.d(TAG, "创建图片下载本地缓存对象");
    }
    
    /**根据图片URL，通过回调返回图片Bitmap
     * @param imgWidth 为了提高显示效率，可设置显示的图片大小，本地预处理
     */
    public void getBitmapForUrl(final String url,final int imgWidth,final int imgHeight,ImageCacheUtilCallBack callBack)
    {
        if(url == null || url.trim().length() == 0 || (url.indexOf("http://") == -1 && url.indexOf("https://") == -1))
        {
            return;
        }
        ImageCacheUtilUrl cacheUrl = new ImageCacheUtilUrl();
        cacheUrl.url = url;
        cacheUrl.bmpWidth = imgWidth;
        cacheUrl.bmpHeight = imgHeight;
        cacheUrl.backs = callBack;
        addUrl(cacheUrl);
    }
    
    private class DownImageThread extends Thread
    {
        ImageCacheUtilUrl url = null;
        @Override
        public void run() 
        {
            super.run();
            // getUrl returns null once the queue is empty, so each worker ends when nothing is
            // left and then reports itself finished.
            while ((url = getUrl()) != null)
            {
                // Another worker holds this URL. The first time, the node is marked waiting and
                // put back at the tail so this worker moves on; the second time, this worker polls
                // once a second for up to five seconds.
                if(isDowningUrl(url))
                {
                    //该URL正在处理中，检测是否超时
                    if(!url.isWaiting)
                    {
                        // addUrl links the node as the new tail, so a stale next would splice its
                        // old successors back into the queue.
                        url.next = null;
                        url.isWaiting = true;
                        addUrl(url);
                        continue;
                    }
                    else
                    {
                        // If the other download ends after 2.5 s, the one-second checks see it at
                        // about 3 s and this worker downloads, and getBitmap then usually finds
                        // the fresh cacheMap entry.
                        long temp = System.currentTimeMillis();
                        while(isDowningUrl(url) && System.currentTimeMillis() - temp <= 5 * 1000)
                        {
                            try 
                            {
                                Thread.sleep(1000);
                            } 
                            catch (InterruptedException e) 
                            {
                                e.printStackTrace();
                            }
                        }
                        // Still busy after five seconds: the node goes back into the queue and
                        // this worker stops, though it still posts HANDLER_THREAD_END after the
                        // loop.
                        if(System.currentTimeMillis() - temp > 5 * 1000)
                        {
                            //超过5秒，不再等待：重新排队，结束线程
                            url.next = null;
                            addUrl(url);
                            break;
                        }
                    }
                }
                // The URL is marked before the download so duplicate nodes wait. The mark is
                // cleared right after, whether or not a bitmap came back.
                setDowningUrl(url);
                //下载图片
                Bitmap bitmap = getBitmap(url.url,url.bmpWidth,url.bmpHeight);
                removeDowningUrl(url);
                // When the download or decode fails, nothing is posted, so the caller's callback
                // is never called.
                if(bitmap != null)
                {
                    //保存至Cache对象，回调返回
                    url.bitmap = bitmap;
                    // A soft reference lets the garbage collector reclaim the bitmap under memory
                    // pressure; getBitmap drops such cleared entries.
                    cacheMap.put(url.url, new SoftReference<Bitmap>(url.bitmap));
                    handler.sendMessage(handler.obtainMessage(HANDLER_RETURN,url));
                }
            }
            handler.sendMessage(handler.obtainMessage(HANDLER_THREAD_END, this));
        }
    }
    
    private static final int HANDLER_RETURN = 1;
    private static final int HANDLER_THREAD_END = 2;
    private static final int HANDLER_THREAD_CHECK = 3;
    /**
     * A Handler built without a Looper binds to the constructing thread's Looper, so that thread
     * must have one.
     */
    private final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) 
        {
            switch (msg.what)
            {
                // The node's url, callback and link are cleared after the callback runs; its
                // bitmap field is kept.
                case HANDLER_RETURN:
                    //回调Bitmap
                    if(msg.obj != null)
                    {
                        ImageCacheUtilUrl o = (ImageCacheUtilUrl)msg.obj;
                        if(o.backs != null)
                        {
                            Logger.i(TAG, "返回Bitmap:" + o);
                            o.backs.getBitmap(o.bitmap);
                            o.destroy();
                        }
                        
                    }
                    break;
                case HANDLER_THREAD_END:
                    //从线程列表中取消
                    if(msg.obj != null)
                    {
                        threads.remove(msg.obj);
                    }
                    break;
                // Sent by addUrl while fewer than THREADS workers exist; new workers are started
                // here, on the handler thread.
                case HANDLER_THREAD_CHECK:
                    //多线程扫描
                    addDownImageThread();
                    break;
            }
        }
    };
    /**多线程扫描控制*/
    private synchronized void addDownImageThread()
    {
        // Free slots are capped by the waiting count. With 1 worker running and 5 URLs waiting, 3
        // start; with 1 running and 2 waiting, 2 start.
        int count = THREADS - threads.size();
        if(count <= 0)
        {
            return ;
        }
        if(count > urlWaitCount)
        {
            count = urlWaitCount;
        }
        else if(count < 0)
        {
            count = 0;
        }
        Logger.d(TAG, "多线程下载检测：当前运行下载线程：" + threads.size() + "个，添加下载线程：" + count);
        for(int i= 0;i < count;i++)
        {
            //添加指定数量线程
            threads.add(new DownImageThread());
            threads.get(threads.size() - 1).start();
        }
    }
    
    //等待下载数量
    private int urlWaitCount = 0;
    /**已添加URL总数*/
    public int urlAllCount = 0;
    
    /**
     * Tail of the pending queue, where addUrl links new nodes.
     */
    private ImageCacheUtilUrl currentAdd = null;
    /**
     * Head of the pending queue, the next node getUrl hands out.
     */
    private ImageCacheUtilUrl currentDown = null;
    /**
     * Every insertion is counted, requeues included, so urlAllCount counts queue insertions rather
     * than distinct URLs.
     */
    private synchronized void addUrl(ImageCacheUtilUrl url)
    {
        Logger.d(TAG, "添加URL：" + url.url);
        urlAllCount ++;
        urlWaitCount++;
        if(currentAdd == null)
        {
            currentAdd = url;
            currentDown = url;
        }
        else
        {
            currentAdd.next = url;
            // If the head was already consumed, the new tail also becomes the head.
            if(currentDown == null)
            {
                currentDown = currentAdd.next;
            }
            currentAdd = currentAdd.next;
        }
        if(threads.size() < THREADS)
        {
            handler.sendEmptyMessage(HANDLER_THREAD_CHECK);
        }
    }
    
    /**
     * Removes the head under the monitor, so two workers never get the same node. The wait count
     * is clamped at zero.
     */
    private synchronized ImageCacheUtilUrl getUrl()
    {
        ImageCacheUtilUrl url;
        if(currentDown != null)
        {
            urlWaitCount--;
            urlWaitCount = urlWaitCount < 0 ? 0 : urlWaitCount;
            url = currentDown;
            currentDown = currentDown.next;
            if(currentDown == null)
            {
                //队列已空，下一个URL重新开始排队
                currentAdd = null;
            }
            Logger.d(TAG, "开始处理URL:" + url.url);
        }
        else
        {
            url = null;
        }
        return url;
    }
    
    /**
     * This is a separate lock from the monitor, so the once-a-second isDowningUrl polling does not
     * block queue operations.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Entries are keyed by URL string, so duplicates share one entry and any worker's
     * removeDowningUrl clears it.
     */
    private void setDowningUrl(ImageCacheUtilUrl url)
    {
        lock.lock();
        urlMap.put(url.url, url);
        lock.unlock();
    }
    
    private boolean isDowningUrl(ImageCacheUtilUrl url)
    {
        lock.lock();
        boolean b = urlMap.get(url.url) != null;
        lock.unlock();
        return b;
    }
    
    private void removeDowningUrl(ImageCacheUtilUrl url)
    {
        lock.lock();
        urlMap.remove(url.url);
        lock.unlock();
    }
    
    /**创建图片缓存对象*/
    private class ImageCacheUtilUrl
    {
        public String url;
        public int bmpWidth;
        public int bmpHeight;
        public Bitmap bitmap;
        public ImageCacheUtilCallBack backs;
        /**
         * Set after the first requeue of a URL another worker holds; the second encounter waits
         * instead of requeueing.
         */
        public boolean isWaiting = false;
        public ImageCacheUtilUrl next;
        public void destroy()
        {
            url = null;
            backs = null;
            next = null;
        }
    }
    /**根据URL获取Bitmap对象*/
    private Bitmap getBitmap(final String url,final int bmpWidth,final int bmpHeight)
    {
        Bitmap bitmap = null;
        if(url != null)
        {
            if(cacheMap.containsKey(url))
            {
                //缓存中存在该Bitmap
                SoftReference<Bitmap> softReference = cacheMap.get(url);
                bitmap = softReference.get();
                // A cleared or recycled entry is removed so the next lookup goes straight to
                // storage or network.
                if(bitmap == null || bitmap.isRecycled())
                {
                    cacheMap.remove(url);
                }
                else
                {
                    //Bitmap图片未被系统回收
                    return bitmap;
                }
            }
            //Bitmap对象未被缓存，或者已被系统回收，重新查找
            bitmap = getBitmapJudge(url,bmpWidth,bmpHeight);
        }
        return bitmap;
    }
    /**从文件系统获取Bitmap*/
    private static Bitmap getBitmapJudge(String url,int bmpWidth,int bmpHeight)
    {
        Bitmap bitmap;
        if(isCanUseSdCard())
        {
            //SD卡可用，使用SD卡
            File file = new File(Environment.getExternalStorageDirectory(), IMAGECACHE_PATH + getFileNameForUrl(url));
            if(!file.exists())
            {
                //不存在图片缓存，则创建
                getFileForNet(url);
                // getFileForNet deletes a partial file on IOException, so a missing file means the
                // download failed.
                if(!file.exists())
                {
                    //下载失败
                    return null;
                }
            }
            bitmap = getBitmapForFile(file,bmpWidth,bmpHeight);
        }
        else
        {
            //SD不可用，直接从服务器获取
            bitmap = getBitmapForNet(url,bmpWidth,bmpHeight);
        }
        return bitmap;
    }
    /**从文件系统获取Bitmap*/
    private static Bitmap getBitmapForFile(File file,int newBmpWidth,int newBmpHeight)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        if(newBmpWidth > 0 && newBmpHeight > 0)
        {
            options.inJustDecodeBounds = true;  
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int wScale = options.outWidth / newBmpWidth;
            int hScale = options.outHeight / newBmpHeight;
            int scale;
            if(wScale > hScale)
            {
                scale = wScale;
            }
            else
            {
                scale = hScale;
            }
            // A target larger than the image makes both integer ratios 0, which would be an
            // invalid sample size, so 1 is used.
            if(scale <= 0)
            {
                scale = 1;
            }
            options.inSampleSize = scale;
        }
        // Reset so the second call decodes pixels; with no size given, the full-size image is
        // decoded.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return bitmap;
    }
    /**从网络文件下载并缓存*/
    private static void getFileForNet(final String url)
    {
        InputStream is = null;
        FileOutputStream fos = null;
        try 
        {
            URL u = new URL(url);
            URLConnection conn = u.openConnection(); 
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.getContentLength();
            is = conn.getInputStream();
            File file = new File(Environment.getExternalStorageDirectory(),IMAGECACHE_PATH + getFileNameForUrl(url));
            if(!file.getParentFile().exists())
            {
                file.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(file);
            byte[] data = new byte[512];
            int len;
            while ((len = is.read(data)) > 0) 
            {
                fos.write(data, 0, len);  // 循环写入到本地文件
            }
            fos.flush();
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
            //下载中断，不留下残缺的缓存文件
            new File(Environment.getExternalStorageDirectory(),IMAGECACHE_PATH + getFileNameForUrl(url)).delete();
        } 
        finally
        {
            if(is != null)
            {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if(fos != null)
            {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }
    /**从网络获取文件*/
    private static Bitmap getBitmapForNet(final String url,int newBmpWidth,int newBmpHeight)
    {
        byte imgdata[];
        Bitmap bitmap = null;
        InputStream is = null;
        try 
        {
            URLConnection conn = (new URL(url)).openConnection();
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setConnectTimeout(5*1000);
            conn.setReadTimeout(5*1000);
            is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte data[] = new byte[512];
            int len;
            while((len = is.read(data)) > 0)
            {
                bos.write(data, 0, len);
            }
            imgdata = bos.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            if(newBmpWidth > 0 && newBmpHeight > 0)
            {
                options.inJustDecodeBounds = true;  
                BitmapFactory.decodeByteArray(imgdata, 0, imgdata.length, options);
                int wScale = options.outWidth / newBmpWidth;
                int hScale = options.outHeight / newBmpHeight;
                int scale;
                if(wScale > hScale)
                {
                    scale = wScale;
                }
                else
                {
                    scale = hScale;
                }
                if(scale <= 0)
                {
                    scale = 1;
                }
                options.inSampleSize = scale;
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(imgdata, 0, imgdata.length, options);
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }
        finally
        {
            if(is != null)
            {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
    /**
     * getBitmapJudge, getFileForNet and getFileForUrl all build the path from this name, so they
     * agree on where a URL's file lives.
     */
    private static String getFileNameForUrl(String url)
    {
        String str = DataTranslaterBase64.md5(url);
        Logger.d(TAG, "filename:" + str);
        return str;
    }
    /**根据URL获取存储的本地文件对象，不存在时返回Null*/
    public static File getFileForUrl(String url)
    {
        if(url == null)
        {
            return null;
        }
        File file = new File(Environment.getExternalStorageDirectory(),IMAGECACHE_PATH + getFileNameForUrl(url));
        if(!file.exists())
        {
            file = null;
        }
        return file;
    }
    /**
     * 检测SDCard是否可用
     */
    public static boolean isCanUseSdCard() 
    {
        try 
        {
            return Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
        } catch (Exception e) 
        {
            e.printStackTrace();
        }
        return false;
    }
    
}
