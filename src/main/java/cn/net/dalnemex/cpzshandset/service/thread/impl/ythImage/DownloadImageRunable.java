/*
 * Reconciles a set of images on a worker thread: it evicts cached bitmaps that appear in
 * beforeImages but not in currentImages, downloads every non-empty entry of currentImages through
 * MBitmapService, then posts message 8 to the Handler once all downloads have returned.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.ythImage;

import android.os.Handler;

import cn.net.dalnemex.cpzshandset.common.bitmap.MBitmapService;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.valsavik.prot.utils.StrUtils;

import java.util.List;

public class DownloadImageRunable implements Runnable
{
    private Handler          mHandler;

    private List<String>     currentImages, beforeImages;

    private MBitmapService   bitmapService;

    public DownloadImageRunable(Handler mHandler, List<String> currentImages, List<String> beforeImages, MBitmapService bitmapService)
    {
        this.mHandler = mHandler;
        this.currentImages = currentImages;
        this.beforeImages = beforeImages;
        this.bitmapService = bitmapService;
    }

    @Override
    public void run()
    {
        // 先清除不需要使用的图片
        if (beforeImages != null && currentImages != null)
        {
            // Only entries absent from the new list are evicted; with before [a, b] and current
            // [b, c], only a is cleared and b's cached bitmap is kept.
            for (String temp : beforeImages)
            {
                if (!currentImages.contains(temp))
                    bitmapService.clearCache(temp);

            }
        }
        // 下载图片
        for (int i = 0; i < currentImages.size(); i++)
        {
            // Skipped entries still advance i, so the logged index matches the position in
            // currentImages.
            if (!StrUtils.isEmpty(currentImages.get(i)))
            {
                LogUtil.d("echo", "第 " + i + " 下载完成：" + bitmapService.justDownloadImage(currentImages.get(i)));
            }
        }

        // 通知主线程图片下载完成
        mHandler.sendEmptyMessage(8);

    }

}
