/*
 * Shows a centered placeholder image before the task runs, then loads the real image afterwards.
 * doInBackground does nothing, so the file is decoded in onPostExecute on the main thread, within
 * the limits 480 and 800. If decoding fails, the placeholder is shown again. Centering is done by
 * translating the activity's shared matrix.
 */
package com.c35.mtd.pushmail.activity;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.ImageUtil;

/**
 * 图片下载器
 * 
 */
final class ImageFullLoadTask extends AsyncTask<Object, Object, Object> {
    final ImageFullActivity activity;

    ImageFullLoadTask(ImageFullActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return null;
    }

    /**
     * 任务执行结束后执行
     */
    @Override
    protected final void onPostExecute(Object result0) {
        // With no imagePath nothing changes, and the placeholder from onPreExecute stays on
        // screen.
        if (activity.imagePath != null) {
            activity.mZoomView.setImageMatrix(activity.matrix);

            activity.bmp = ImageUtil.loadImage(activity.imagePath, 480, 800);
            if (activity.bmp != null) {
                activity.bmpWidth = activity.bmp.getWidth();
                activity.bmpHeight = activity.bmp.getHeight();
                // Centering uses integer division: a view width of 720 and a bitmap width of 480
                // give a shift of 120, and a bitmap wider than the view gives a negative shift.
                activity.matrix.postTranslate((activity.width - activity.bmp.getWidth()) / 2, (activity.height - activity.bmp.getHeight()) / 2);
                activity.mZoomView.setImageMatrix(activity.matrix);
                activity.mZoomView.setImageBitmap(activity.bmp);
            } else {
                activity.bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_bg);
                activity.bmpWidth = activity.bmp.getWidth();
                activity.bmpHeight = activity.bmp.getHeight();
                activity.matrix.postTranslate((activity.width - activity.bmp.getWidth()) / 2, (activity.height - activity.bmp.getHeight()) / 2);
                activity.mZoomView.setImageMatrix(activity.matrix);
                activity.mZoomView.setImageBitmap(activity.bmp);
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_bg);
        activity.matrix.postTranslate((activity.width - activity.bmp.getWidth()) / 2, (activity.height - activity.bmp.getHeight()) / 2);
        activity.mZoomView.setImageMatrix(activity.matrix);
        activity.mZoomView.setImageBitmap(activity.bmp);
        // The matrix is reset so that onPostExecute's translation starts from zero instead of
        // adding to the placeholder's offset.
        activity.matrix.setTranslate(0, 0);
    }
}
