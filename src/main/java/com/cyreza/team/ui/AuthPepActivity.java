/*
 * Collects identity-verification material for a personal account (from 0) or an organization (any
 * other from value), and posts it with the uid from sp. On start it queries the current
 * verification state, and initViewVisible uses that state to show either the input form
 * (svContent) or a status tip (llTip). Each photo slot launches ChangePictureActivity with its own
 * request code from 1 to 7. onActivityResult passes matching results to Utils.handleRov with the
 * handler, and the handler's cases for the same codes store the path in a field and display it.
 * doSubmit checks the fields and stored paths for the current mode, posts them and finishes the
 * screen when the server returns code 1.
 */
package com.cyreza.team.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.album.ChangePictureActivity;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.engine.VerSumm;
import com.cyreza.team.server.BaseDataService.DataServiceResponder;
import com.cyreza.team.server.BaseDataService.DataServiceResult;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.YebanDialogInterface;
import com.cyreza.team.server.imp.AuthServer;
import com.cyreza.team.server.imp.CheckAuthServer;
import com.cyreza.team.server.imp.VerSummServer;
import com.cyreza.team.util.ToastUtil;
import com.cyreza.team.util.UniversalImageUtil;
import com.cyreza.team.util.Utils;

import java.io.File;
import java.util.ArrayList;

public class AuthPepActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mode read from the launch extra: 0 selects personal verification and any other value the
     * organization layout; a missing extra defaults to 0.
     */
    private int from;
    private EditText etName, etCard;
    private ImageView jobLeft, jobRight, queRight, queLeft, cardLeft, cardRight;
    private LinearLayout llJob, llQue;
    private TextView tvTitle, right, tvStatus, tvCause, tvRecommit;
    private ScrollView svContent;
    /**
     * 认证提示框
     */
    private LinearLayout llTip;
    /**
     * Business-licence photo slot, shown only in organization mode; its picks use request code 7.
     */
    private ImageView mec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_auth);
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Personal-mode state query that posts the uid to Constants.CHECKVERIFY. Codes 1 and 13 both
     * carry a status string in result.result and tip text in result.extra. Any other code only
     * dismisses the progress dialog and leaves svContent and llTip untouched.
     */
    private void getAuth() {
        mShowDialog();
        IRequParams p = new IRequParams();
        p.add(sp.getString("uid", ""));
        IHttpClient.post(p, new CheckAuthServer(new DataServiceResponder() {

            @Override
            public void onResult(DataServiceResult result) {
                mDismissDialog();
                if (result.code == 1 || result.code == 13) {// 个人认证
                    status = (String) result.result;
                    msg = result.extra;
                    initViewVisible();
                }
            }
        }, Constants.CHECKVERIFY));
    }

    /**
     * Organization-mode state query against Constants.QUERYSERVICE. On code 1 only the status is
     * taken from the VerSumm, so msg keeps its current value, and a null summary changes nothing.
     * Any other code shows the form and the submit button so that a first submission can be made.
     */
    private void getData() {
        mShowDialog();
        IRequParams p = new IRequParams();
        p.add(sp.getString("uid", ""));
        IHttpClient.post(p, new VerSummServer(new DataServiceResponder() {

            @Override
            public void onResult(DataServiceResult result) {
                mDismissDialog();
                if (result.code == 1) {
                    VerSumm vs = (VerSumm) result.result;
                    if (vs != null) {
                        status = vs.getStatus();
                        initViewVisible();
                    }
                } else {
                    svContent.setVisibility(View.VISIBLE);
                    llTip.setVisibility(View.GONE);
                    right.setVisibility(View.VISIBLE);
                }
            }
        }, Constants.QUERYSERVICE));
    }

    /**
     * Verification state and tip text, written by the two query callbacks and read by
     * initViewVisible; both stay null until a query succeeds.
     */
    private String status, msg;

    /**
     * Maps status to the visible block. "0" and "1" hide the form and the submit button and show
     * the tip with msg. "2" shows the tip plus the status line, the recommit link and the submit
     * button. "-1" and any other value, including null, show the form. Example: with status "2",
     * svContent stays hidden until tv_commit is tapped.
     */
    private void initViewVisible() {
        if ("-1".equals(status)) {//未认证
            svContent.setVisibility(View.VISIBLE);
            llTip.setVisibility(View.GONE);

            right.setVisibility(View.VISIBLE);
        } else if ("0".equals(status)) {//审核中
            svContent.setVisibility(View.GONE);
            llTip.setVisibility(View.VISIBLE);
            tvCause.setText(msg);
            tvStatus.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
            tvRecommit.setVisibility(View.GONE);

        } else if ("1".equals(status)) {
            svContent.setVisibility(View.GONE);
            tvRecommit.setVisibility(View.GONE);
            llTip.setVisibility(View.VISIBLE);
            tvCause.setText(msg);
            tvStatus.setVisibility(View.GONE);
            right.setVisibility(View.GONE);

        } else if ("2".equals(status)) {// 可重新提交
            tvStatus.setVisibility(View.VISIBLE);
            tvRecommit.setVisibility(View.VISIBLE);
            svContent.setVisibility(View.GONE);
            llTip.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            tvCause.setText(msg);
        } else {
            right.setVisibility(View.VISIBLE);
            svContent.setVisibility(View.VISIBLE);
            llTip.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views and registers this activity as click listener for the title picker, the
     * seven photo slots and the recommit link. The header's back and submit ids are not registered
     * here; initHeader receives this listener as well.
     */
    private void initViews() {
        right = (TextView) findViewById(R.id.tv_top_bar_right);
        from = getIntent().getIntExtra("from", 0);
        etName = (EditText) findViewById(R.id.et_name);
        etCard = (EditText) findViewById(R.id.et_card);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        jobLeft = (ImageView) findViewById(R.id.iv_job_left);
        jobRight = (ImageView) findViewById(R.id.iv_job_right);
        queLeft = (ImageView) findViewById(R.id.iv_que_left);
        queRight = (ImageView) findViewById(R.id.iv_que_right);
        cardLeft = (ImageView) findViewById(R.id.iv_card_left);
        cardRight = (ImageView) findViewById(R.id.iv_card_right);
        mec = (ImageView) findViewById(R.id.iv_mec);
        llJob = (LinearLayout) findViewById(R.id.ll_job);
        llQue = (LinearLayout) findViewById(R.id.ll_que);
        svContent = (ScrollView) findViewById(R.id.sv);

        llTip = (LinearLayout) findViewById(R.id.ll_tip);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvCause = (TextView) findViewById(R.id.tv_cause);
        tvRecommit = (TextView) findViewById(R.id.tv_commit);

        tvTitle.setOnClickListener(this);
        jobLeft.setOnClickListener(this);
        jobRight.setOnClickListener(this);
        queLeft.setOnClickListener(this);
        queRight.setOnClickListener(this);
        cardLeft.setOnClickListener(this);
        cardRight.setOnClickListener(this);
        mec.setOnClickListener(this);
        tvRecommit.setOnClickListener(this);

        // Personal mode needs the professional title and the job and qualification photos, while
        // organization mode needs the licence photo instead; each branch then starts its own
        // status query.
        if (from == 0) {
            etName.setHint("填写您的真实姓名");
            etCard.setHint("填写您的身份证号");
            tvTitle.setVisibility(View.VISIBLE);
            llJob.setVisibility(View.VISIBLE);
            llQue.setVisibility(View.VISIBLE);
            mec.setVisibility(View.GONE);
            initHeader(this, R.drawable.back, "个人认证", "提交", this);
            getAuth();
        } else {
            getData();
            etName.setHint("填写机构名称");
            etCard.setHint("填写法人身份证号");
            tvTitle.setVisibility(View.GONE);
            llJob.setVisibility(View.GONE);
            llQue.setVisibility(View.GONE);
            mec.setVisibility(View.VISIBLE);
            initHeader(this, R.drawable.back, "机构认证", "提交", this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_top_bar_right:// 提交
                doSubmit();
                break;

            // Reopens the form from the tip so that a rejected application can be resubmitted; in
            // that state the submit button is already visible.
            case R.id.tv_commit:
                svContent.setVisibility(View.VISIBLE);
                llTip.setVisibility(View.GONE);
                break;
            case R.id.tv_title:
                showTitle();
                break;

            // The request codes 1 to 7 passed here must match both the range check in
            // onActivityResult and the handler cases, or the chosen picture is dropped.
            case R.id.iv_job_left://执业证正面
                ChangePictureActivity.launch(this, 1, new ArrayList<String>(), 1);
                break;

            case R.id.iv_job_right://执业证反面
                ChangePictureActivity.launch(this, 2, new ArrayList<String>(), 1);

                break;

            case R.id.iv_que_left://资格证正面
                ChangePictureActivity.launch(this, 3, new ArrayList<String>(), 1);
                break;

            case R.id.iv_que_right://资格证反面
                ChangePictureActivity.launch(this, 4, new ArrayList<String>(), 1);
                break;

            case R.id.iv_mec://营业执照
                ChangePictureActivity.launch(this, 7, new ArrayList<String>(), 1);
                break;

            case R.id.iv_card_left://身份证正面
                ChangePictureActivity.launch(this, 5, new ArrayList<String>(), 1);
                break;

            case R.id.iv_card_right://身份证反面
                ChangePictureActivity.launch(this, 6, new ArrayList<String>(), 1);
                break;

            case R.id.ib_top_bar_left:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order, and only the first failing check shows a toast; nothing is sent
     * unless all of them pass. Title, job and qualification photos are required only when from is
     * 0, the licence only when from is 1, and the ID card photos in every mode.
     */
    private void doSubmit() {
        String name = etName.getText().toString().trim();
        String title = tvTitle.getText().toString().trim();
        String card = etCard.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, "请输入你的真实姓名");
        } else if (TextUtils.isEmpty(title) && from == 0) {
            ToastUtil.showToast(this, "请选择你的职称");
        } else if (TextUtils.isEmpty(card)) {
            ToastUtil.showToast(this, "请输入你的身份证号");
        } else if ((TextUtils.isEmpty(pathJobLeft) || TextUtils.isEmpty(pathJobRight)) && from == 0) {
            ToastUtil.showToast(this, "请添加执业证照片");
        } else if ((TextUtils.isEmpty(pathQueLeft) || TextUtils.isEmpty(pathQueRight)) && from == 0) {
            ToastUtil.showToast(this, "请添加资格证照片");
        } else if ((TextUtils.isEmpty(pathCardLeft) || TextUtils.isEmpty(pathCardRight))) {
            ToastUtil.showToast(this, "请添加身份证照片");
        } else if (TextUtils.isEmpty(pathMec) && from == 1) {
            ToastUtil.showToast(this, "请添加营业执照");

        } else {
            // Parameters are appended in a fixed order: uid, mode, name and ID number, then the
            // title in personal mode. Each file is preceded by a "png" entry. Personal mode sends
            // ID front and back, job front and back, then qualification front and back;
            // organization mode sends ID front and back, then the licence.
            IRequParams p = new IRequParams();
            p.add(sp.getString("uid", ""));
            p.add(from + "");
            p.add(name);
            p.add(card);
            if (from == 0) {
                p.add(title);
                p.add("png");
                p.add(new File(pathCardLeft));
                p.add("png");
                p.add(new File(pathCardRight));
                p.add("png");
                p.add(new File(pathJobLeft));
                p.add("png");
                p.add(new File(pathJobRight));
                p.add("png");
                p.add(new File(pathQueLeft));
                p.add("png");
                p.add(new File(pathQueRight));

            } else {
                p.add("png");
                p.add(new File(pathCardLeft));
                p.add("png");
                p.add(new File(pathCardRight));
                p.add("png");
                p.add(new File(pathMec));

            }
            // Only result code 1 closes the screen; other codes dismiss the dialog and keep the
            // entered data for another attempt.
            mShowDialog();
            IHttpClient.post(p, new AuthServer(new DataServiceResponder() {

                @Override
                public void onResult(DataServiceResult result) {
                    mDismissDialog();
                    if (result.code == 1) {
                        finish();
                    }
                }
            }, Constants.ADDVERIFY));
        }
    }

    /**
     * Title choices; showTitle writes titles[pos], so the dialog's position must lie between 0 and
     * 8.
     */
    private String[] titles = new String[]{"主任医师", "副主任医师", "主治医师", "住院医师",
            "教授", "副教授", "讲师", "主任护师", "副主任护师"};

    private void showTitle() {
        Utils.getPopDialog(this, new YebanDialogInterface() {

            @Override
            public void itemClick(int pos) {
                tvTitle.setText(titles[pos]);
            }
        }, titles, "选择职称", -1);
    }

    /**
     * Starts this screen with the mode passed as the "from" extra that initViews reads.
     */
    public static void launch(Context ctx, int from) {
        Intent intent = new Intent(ctx, AuthPepActivity.class);
        intent.putExtra("from", from);
        ctx.startActivity(intent);
    }

    /**
     * Local paths of the chosen photos, null until the handler stores one; doSubmit treats null
     * and empty alike as missing.
     */
    private String pathJobLeft, pathJobRight, pathQueLeft, pathQueRight, pathCardLeft, pathCardRight, pathMec;

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the activity. msg.what is the request code and msg.obj the picture path. Each
     * case stores the path and shows it in the matching slot; unknown codes are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String path = (String) msg.obj;
            switch (msg.what) {
                case 1://执业证正面
                    pathJobLeft = path;
                    UniversalImageUtil.mDisplay(path, jobLeft);
                    break;

                case 2:// 执业证反面
                    pathJobRight = path;
                    UniversalImageUtil.mDisplay(path, jobRight);
                    break;

                case 3://资格证正面
                    pathQueLeft = path;
                    UniversalImageUtil.mDisplay(path, queLeft);
                    break;

                case 4://资格证反面
                    pathQueRight = path;
                    UniversalImageUtil.mDisplay(path, queRight);
                    break;

                case 5://身份证正面
                    pathCardLeft = path;
                    UniversalImageUtil.mDisplay(path, cardLeft);
                    break;

                case 6://身份证反面
                    pathCardRight = path;
                    UniversalImageUtil.mDisplay(path, cardRight);
                    break;

                case 7:// 营业执照
                    pathMec = path;
                    UniversalImageUtil.mDisplay(path, mec);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Only request codes 1 to 7 with RESULT_OK reach Utils.handleRov, so a cancelled pick keeps
     * the previously stored path. super.onActivityResult runs for every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 7 || requestCode == 6 || requestCode == 5 || requestCode == 4 || requestCode == 3 || requestCode == 2
                || requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Utils.handleRov(data, handler, requestCode);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
