/*
 * Lets the user type a name and generate a picture from one combine template. The combine id
 * arrives as a string extra, and each onResume fetches the template detail to set the title and
 * preview image. The generate button sends the id and the trimmed name to GenerateApi, and a
 * successful response hands the picture URL and the current title to ResultActivity. A ProgressTip
 * is shown while the generate request runs and is hidden when it ends or when the name is empty.
 * Both requests are registered through addRequest.
 */
package cn.bd.bigbox.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import cn.bd.aide.lib.net.Result;
import cn.bd.aide.lib.net.ResultCallback;
import cn.bd.aide.lib.net.ResultChecker;
import cn.bd.aide.lib.util.IntentUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;
import cn.bd.bigbox.R;
import cn.bd.bigbox.abs.AbsTitleActivity;
import cn.bd.bigbox.api.CombineApi;
import cn.bd.bigbox.api.GenerateApi;
import cn.bd.bigbox.entity.CombineDetail;
import cn.bd.bigbox.entity.GeneratedPicture;
import cn.bd.bigbox.view.ProgressTip;

public class PictureGenerateActivity extends AbsTitleActivity {

    private SmartImageView imageView;
    private EditText nameInput;
    private Button generateButton;

    /**
     * Parsed from the "combine_id" extra in onPreCreate, and used by both the detail request and
     * the generate request.
     */
    private int combineId;
    /**
     * Stays unset until a detail request succeeds. The generate callback reads it at response
     * time, so a generate reply that arrives before the detail passes a null title to
     * ResultActivity.
     */
    String title;

    private String name;

    public static void start(Context context, int combineId) {
        IntentUtils.startActivity(context, PictureGenerateActivity.class,
                new Pair<String, String>("combine_id", String.valueOf(combineId)));
    }

    ScrollView rootScroll;
    ProgressTip progressTip;
    /**
     * The title always replaces the header text. The image is loaded only when imageUrl is
     * non-empty, with detail_default_bg passed for both drawable arguments.
     */
    private void bindDetail(CombineDetail detail) {
        title = detail.title;
        setTitleText(title);
        if (detail.imageUrl == null || TextUtils.isEmpty((detail.imageUrl))) {
            return;
        }
        imageView.setImageUrl(detail.imageUrl, R.drawable.detail_default_bg, R.drawable.detail_default_bg, null);
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        imageView = (SmartImageView) contentView.findViewById(R.id.pic_iv);
        nameInput = (EditText) contentView.findViewById(R.id.name_et);
        generateButton = (Button) contentView.findViewById(R.id.generate_btn);
        rootScroll = (ScrollView) findViewById(R.id.root);

        // The name field also gets a click listener, so a tap on it reaches onClick and scrolls
        // the form down.
        setOnClickListeners(this, R.id.generate_btn, R.id.name_et);
    }

    @Override
    protected void onPreCreate() {
        Intent intent = getIntent();
        String combineIdStr = intent.getStringExtra("combine_id");

        combineId = Integer.parseInt(combineIdStr);
    }

    @Override
    protected String getHeadTitle() {
        return title;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_picture_generate;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.name_et:
                // The scroll is posted to run 100 ms later instead of at once, so it happens after
                // the current click has been handled, and it moves the root ScrollView to its
                // bottom.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootScroll.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 100);
                break;
            case R.id.generate_btn: {
                // Created on the first click and reused for later clicks.
                if (progressTip == null) {
                    progressTip = new ProgressTip(this);
                }
                // Shown before the name is checked, so the empty-name path must hide it again
                // before returning.
                progressTip.show();
                name = nameInput.getText().toString().trim();
                // Input made only of spaces becomes "" after trim and is rejected with a toast,
                // without sending a request.
                if (name.equals("") || TextUtils.isEmpty(name)) {
                    ToastUtils.show(this, R.string.hint_input_name);
                    progressTip.hide();
                    return;
                }
                addRequest(GenerateApi.generate(this, combineId, name).execute(new ResultCallback<GeneratedPicture>() {
                    @Override
                    public void onResult(int code, Result<GeneratedPicture> result) {
                        // Hidden before the result is checked, so it goes away on success and on
                        // failure alike.
                        if (progressTip != null) {
                            progressTip.hide();
                        }
                        // ResultChecker reports failures itself with request_fail. Only a passing
                        // result opens ResultActivity, with result.data.url and the title held at
                        // that moment.
                        if (!ResultChecker.isFailed(PictureGenerateActivity.this, code, result, R.string.request_fail)) {
                            // success
                            ResultActivity.start(PictureGenerateActivity.this, result.data.url, title);
                        }
                    }
                }));
            }

            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so coming back to this screen reloads the
        // detail and rebinds the title and image.
        addRequest(CombineApi.getDetail(this, combineId).execute(new ResultCallback<CombineDetail>() {
            @Override
            public void onResult(int code, Result<CombineDetail> result) {
                if (!ResultChecker.isFailed(PictureGenerateActivity.this, code, result, R.string.request_fail)) {
                    bindDetail(result.data);
                }
            }
        }));
    }
}
