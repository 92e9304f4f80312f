/*
 * Shows a generated picture from a URL and lets the user share it or save it to the device
 * gallery. The URL and title arrive as extras read in onPreCreate; the title names the screen and
 * also the saved image. Saving loads the bitmap and inserts it into MediaStore on a worker thread.
 * The thread then reports back through a Handler with message 1 for success or 0 for failure, and
 * the Handler shows the matching toast.
 */
package cn.bd.bigbox.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;
import android.widget.Button;

import cn.bd.aide.lib.util.BitmapUtils;
import cn.bd.aide.lib.util.IntentUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;
import cn.bd.bigbox.R;
import cn.bd.bigbox.abs.AbsTitleActivity;
import cn.bd.bigbox.common.share.SharePopupWindow;

public class ResultActivity extends AbsTitleActivity {

    private SmartImageView imageView;
    private Button shareButton;
    private Button saveButton;

    String imageUrl;
    String title;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, so its
     * toasts run on the UI thread even though the save thread sends the messages.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // what 0 means the save failed, either because the bitmap could not be loaded or
                // because MediaStore gave back no URI; what 1 means the image was inserted.
                case 0: {
                    ToastUtils.show(ResultActivity.this, getString(R.string.toast_save_image_fail));
                }
                break;
                case 1: {
                    ToastUtils.show(ResultActivity.this, getString(R.string.toast_save_image_success));
                }
                break;
            }

            super.handleMessage(msg);
        }

    };

    /**
     * Both values travel as string extras named "url" and "title", which onPreCreate reads back.
     */
    public static void start(Context context, String url, String title) {
        IntentUtils.startActivity(context, ResultActivity.class,
                new Pair<String, String>("url", url),
                new Pair<String, String>("title", title));
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        imageView = (SmartImageView) contentView.findViewById(R.id.pic_iv);
        shareButton = (Button) contentView.findViewById(R.id.share_btn);
        saveButton = (Button) contentView.findViewById(R.id.save_btn);

        // Relies on imageUrl having been read from the intent in onPreCreate before the content
        // view is created.
        imageView.setImageUrl(imageUrl);

        setOnClickListeners(contentView, R.id.share_btn, R.id.save_btn);
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();

        imageUrl = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected String getHeadTitle() {
        return title;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_result_layout;
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share_btn:
                // The share popup is anchored to the view with id result and carries the
                // share_content text plus a fixed link.
                new SharePopupWindow(this).show(findViewById(R.id.result), getString(R.string.share_content), "http://www.baidu.com/");
                break;
            case R.id.save_btn:
                // Loading a bitmap from a URL and writing to MediaStore both block, so they run on
                // a new thread. The result reaches the UI only through handler.
                new Thread() {
                    public void run(){

                        Bitmap bitmap = BitmapUtils.loadBitmap(imageUrl);
                        if(bitmap != null){
                            // insertImage returns the new image's content URI as a string, or null
                            // when the insert fails. The screen title becomes the image title, and
                            // no description is given.
                            String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, title, null);
                            android.os.Message msg = new android.os.Message();
                            if(url != null){
                                msg.what = 1;
                            }else{
                                msg.what = 0;
                            }
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    }
                }.start();
                break;
        }
    }


}
