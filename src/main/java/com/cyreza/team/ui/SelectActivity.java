/*
 * Offers a two-pane picker over DepartDao data. The left list holds the top-level entries (parent
 * "-1"), the right list holds the children of the left entry tapped last, and a grid shows the
 * entries chosen so far. The "from" extra, which launch sets to the request code, is passed to
 * every DAO lookup and decides how the right list behaves. With 1, a tap returns that entry as the
 * "office" result and closes the screen; otherwise taps toggle a multi-selection that is written
 * through to the DAO with dao.update(id, 1 or 0) and mirrored in the grid. curDepart tracks the
 * left entry whose children are shown and is handed to the add screen.
 */
package com.cyreza.team.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.cyreza.team.R;
import com.cyreza.team.adapter.JobLeftAdapter;
import com.cyreza.team.adapter.OffTopAdapter;
import com.cyreza.team.adapter.OfficeAdapter;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.dataexp.Depart;
import com.cyreza.team.dataexp.DepartDao;
import com.cyreza.team.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private ListView listView2;
    /**
     * Each list is bound to its adapter once and only changed in place, so every clear, addAll or
     * remove must be followed by notifyDataSetChanged on the matching adapter.
     */
    private List<Depart> lv2Data = new ArrayList<Depart>();
    private List<Depart> lv1Data = new ArrayList<Depart>();
    private List<Depart> gvData = new ArrayList<Depart>();
    private JobLeftAdapter lvAdapter1;
    private OffTopAdapter gvAdapter;
    private OfficeAdapter lvAdapter2;
    private int from;
    private DepartDao dao;
    private Depart curDepart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_job);
        dao = new DepartDao();
        from = getIntent().getIntExtra("from", 0);
        initHeader(this, "返回", "选择科室", "", this);
        // initLv1 must run first, because initLv2 reads lv1Data and calls listView.setSelection.
        initLv1();
        initLv2();
        initGv();
    }

    /**
     * Undoes the selection of grid entry pos. The DAO flag is cleared by id, the matching
     * right-list row is unmarked if it is among the rows now shown, and the grid entry is dropped.
     * The id is read before the removal, because afterwards pos may point at another entry.
     */
    public void remove(int pos) {
        String id = gvData.get(pos).getId();
        dao.update(id, 0);
        for (int i = 0; i < lv2Data.size(); i++) {
            if (lv2Data.get(i).getId().equals(id)) {
                lv2Data.get(i).setIsSelect(0);
                lvAdapter2.notifyDataSetChanged();
            }
        }
        gvData.remove(pos);
        gvAdapter.notifyDataSetChanged();
    }

    private void initGv() {
        GridView gv = (GridView) findViewById(R.id.gv_top);
        gvAdapter = new OffTopAdapter(gvData, this);
        gv.setAdapter(gvAdapter);
    }

    public static void launch(Activity act, int code) {
        Intent intent = new Intent(act, SelectActivity.class);
        intent.putExtra("from", code);
        act.startActivityForResult(intent, code);
    }

    private void initLv2() {
        listView2 = (ListView) findViewById(R.id.listView2);
        lvAdapter2 = new OfficeAdapter(lv2Data, this);
        listView2.setAdapter(lvAdapter2);
        if (lv1Data != null && lv1Data.size() > 0)
            setData(lvAdapter2, lv1Data.get(0).getId(), lv2Data);
        // Scrolls the left list to its first row, the row that initLv1 marked selected.
        listView.setSelection(0);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id "0" row opens the add screen for the current left entry instead of being
                // selected.
                if (lv2Data.get(position).getId().equals("0"))
                    AddOfficeActivity.launch(SelectActivity.this, curDepart);
                else if (from == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("office", (Serializable) lv2Data.get(position));
                    dao.update();
                    dao.update(lv2Data.get(position).getId(), 1);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // The grid is capped at 8 entries. A tap that would add a ninth is refused
                    // before the selection state is toggled; a chosen entry can still be removed.
                    if (gvData.size() >= 8 && lv2Data.get(position).getIsSelect() == 0) {
                        ToastUtil.showToast(SelectActivity.this, "最多选择8个");
                        return;
                    }
                    if (lv2Data.get(position).getIsSelect() == 0) {
                        lv2Data.get(position).setIsSelect(1);
                        dao.update(lv2Data.get(position).getId(), 1);
                        gvData.add(lv2Data.get(position));
                    } else {
                        lv2Data.get(position).setIsSelect(0);
                        dao.update(lv2Data.get(position).getId(), 0);
                        gvData.remove(lv2Data.get(position));
                    }
                    gvAdapter.notifyDataSetChanged();
                    lvAdapter2.notifyDataSetChanged();
                }
            }
        });
    }

    private void initLv1() {
        listView = (ListView) findViewById(R.id.listView1);
        lvAdapter1 = new JobLeftAdapter(lv1Data, this);
        listView.setAdapter(lvAdapter1);
        // The first left entry starts selected and current, so the right list opens on its
        // children.
        List<Depart> ds = dao.getList("-1", from);
        if (ds != null && ds.size() > 0) {
            lv1Data.clear();
            lv1Data.addAll(ds);
            lv1Data.get(0).setIsSelect(1);
            curDepart = lv1Data.get(0);
            lvAdapter1.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                curDepart = lv1Data.get(position);
                // Marks exactly the tapped row selected and clears every other row, so only one
                // left row is highlighted.
                for (int i = 0; i < lv1Data.size(); i++) {
                    if (i == position)
                        lv1Data.get(i).setIsSelect(1);
                    else
                        lv1Data.get(i).setIsSelect(0);
                }
                lvAdapter1.notifyDataSetChanged();
                String pid = lv1Data.get(position).getId();
                setData(lvAdapter2, pid, lv2Data);
            }
        });
    }

    /**
     * Keeps the old contents when the DAO returns null or nothing, so a left entry without
     * children leaves the previous right list showing.
     */
    private void setData(BaseAdapter adapter, String id, List<Depart> data) {
        List<Depart> ds = dao.getList(id, from);
        if (ds != null && ds.size() > 0) {
            data.clear();
            data.addAll(ds);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_top_bar_left:
                finish();
                break;
        }
    }
}
