/*
 * Picker activity that shows one WheelView list and returns the chosen entry to its caller. The
 * "from" extra picks the list: 0 uses the passed channels or the default three, 1 the bank names,
 * and 76 the years from 1950 to the current year. Other values set no items here. The wheel
 * listener keeps select current, and the OK button returns it as the "data" extra with RESULT_OK.
 */
package com.cyreza.team.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.log.Logs;
import com.cyreza.team.util.TimeRender;
import com.cyreza.team.util.ToastUtil;
import com.cyreza.team.util.Utils;
import com.cyreza.team.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChangeChanelActivity extends BaseActivity implements
        View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_channel);
        init();

    }

    private int from;

    private void init() {
        from = getIntent().getIntExtra("from", 0);
        String[] cn = getIntent().getStringArrayExtra("cn");
        String sel = getIntent().getStringExtra("sel");

        // A passed list replaces the default channels only when it is non-empty.
        if (cn != null && cn.length > 0) {
            channels = cn;
        }
        WheelView wheelView = (WheelView) findViewById(R.id.wv_channel);
        // Every mode first positions the wheel by looking up sel in channels via Utils.getCunPos;
        // year mode overrides this position below.
        wheelView.setSelection(Utils.getCunPos(sel, channels));
        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);
        TextView confirm = (TextView) findViewById(R.id.tv_ok);
        confirm.setOnClickListener(this);
        if (from == 0) {
            wheelView.setItems(Arrays.asList(channels));
            // The three-argument launch sends no sel extra, so select starts null until the wheel
            // reports a pick.
            select = sel;
        } else if (from == 1) {
            // Bank mode ignores sel and preselects the first bank.
            select = arrBank[0];
            wheelView.setItems(Arrays.asList(arrBank));
        } else if (from == 76) {
            List<String> list = new ArrayList<String>();
            // Years 1950 to the current year; a year maps to index year - 1950, so 1950 is index 0.
            for (int i = 1950; i <= TimeRender.getYear(); i++) {
                list.add(i + "");
            }
            wheelView.setItems(list);
            int year = TimeRender.getYear();
            select = year + "";
            wheelView.setSelection(year - 1950);
        }

        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Logs.d("", "selectedIndex: " + selectedIndex + ", item: "
                        + item);
                select = item;
            }
        });
    }

    private String[] channels = new String[]{"出行", "坐诊", "培训"};

    private String[] arrBank = new String[]{"中国工商银行", "中国建设银行", "中国农业银行",
            "交通银行", "招商银行", "中国银行", "中国民生银行", "中国光大银行", "北京银行 ", "上海浦东发展银行",
            "中信银行", "兴业银行", "中国邮政储蓄银行", "华夏银行", "平安银行",};

    /**
     * code serves as both the mode and the request code, so the caller's onActivityResult sees a
     * requestCode equal to the mode passed here.
     */
    public static void launch(Activity activity, int code, String[] channels,
                              String sel) {
        Intent intent = new Intent(activity, ChangeChanelActivity.class);
        intent.putExtra("from", code);
        intent.putExtra("cn", channels);
        intent.putExtra("sel", sel);
        activity.startActivityForResult(intent, code);
    }

    public static void launch(Activity activity, int code, String[] channels) {
        Intent intent = new Intent(activity, ChangeChanelActivity.class);
        intent.putExtra("from", code);
        intent.putExtra("cn", channels);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Value returned on OK; onSelected updates it on each wheel change.
     */
    private String select = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;

            case R.id.tv_ok:
                // 返回结果
                if (from == 76) {
                    // Only year mode is checked: a negative TimeRender.getYear(select) shows a
                    // toast and keeps the picker open instead of returning.
                    if (TimeRender.getYear(select) < 0) {
                        ToastUtil.showToast(this, "选择年份大于当前年份");
                        return;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("data", select);
                setResult(RESULT_OK, intent);
                finish();

                break;

            default:
                break;
        }

    }

}
