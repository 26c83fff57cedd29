/*
 * Drives a location picker inside a drawer. A ListView shows Depart entries from AreaDao, starting
 * with the children of id "1", and each tap either drills one level down, queries the server for
 * hospitals under a leaf, or submits a chosen hospital. Before each replacement of the shown list,
 * a snapshot of it goes into the first empty of three history lists, and doBack restores the most
 * recent one. The isHos flag records that the list now holds server results, which switches a leaf
 * tap from querying to submitting. Entries with id "0" and the office row start other screens;
 * onActivityResult turns their results into further posts, and a successful hospital update closes
 * the drawer.
 */
package com.cyreza.team.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyreza.team.R;
import com.cyreza.team.adapter.SelAdapter;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.dataexp.AreaDao;
import com.cyreza.team.dataexp.Depart;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.QueryHosServer;
import com.cyreza.team.server.imp.UpdateDepartServer;
import com.cyreza.team.server.imp.UpdateHosServer;

import java.util.ArrayList;
import java.util.List;

public class SelActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private SelAdapter adapter;
    /**
     * sels backs the adapter and is only changed in place (clear then addAll), so the adapter
     * keeps reading the same list object; every change must be followed by notifyDataSetChanged.
     */
    private List<Depart> sels;
    private ListView selContent;
    private AreaDao dao;
    private DrawerLayout mDrawerLayout;
    private LinearLayout menu;
    /**
     * hisLevel1, hisLevel2 and hisLevel3 hold snapshots of the list shown before each drill down.
     * They fill in order 1, 2, 3, and doBack empties them in reverse order.
     */
    private List<Depart> hisLevel1;
    private List<Depart> hisLevel2;
    private List<Depart> hisLevel3;
    /**
     * True only while the list shows hospitals returned by getHos. doBack resets it, so after any
     * back step a leaf tap queries again instead of submitting.
     */
    private boolean isHos = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        setContentView(R.layout.act_sel);
        super.onCreate(savedInstanceState);
        initViews();
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SelActivity.class));
    }

    private void initViews() {
        hisLevel1 = new ArrayList<Depart>();
        hisLevel2 = new ArrayList<Depart>();
        hisLevel3 = new ArrayList<Depart>();
        dao = new AreaDao();
        findViewById(R.id.rl_select_office).setOnClickListener(this);
        findViewById(R.id.ib_top_bar_left_menu).setOnClickListener(this);
        findViewById(R.id.ib_top_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_top_bar_right).setOnClickListener(this);
        findViewById(R.id.rl_select_hos).setOnClickListener(this);

        selContent = (ListView) findViewById(R.id.lv_sel_content);
        menu = (LinearLayout) findViewById(R.id.ll_menu);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        sels = new ArrayList<Depart>();
        adapter = new SelAdapter(this, sels);
        selContent.setAdapter(adapter);
        selContent.setOnItemClickListener(this);
        setData("1");
    }

    private void setData(String id) {
        // Replaces the shown list only when the lookup returns entries; a null or empty result
        // leaves the previous list on screen.
        List<Depart> ls = dao.getList(id);
        if (ls != null && ls.size() > 0) {
            sels.clear();
            sels.addAll(ls);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_top_bar_left:
                finish();
                break;
            case R.id.rl_select_office:
                // Request code 1 is the code onActivityResult matches to read the chosen office
                // back.
                SelectActivity.launch(this, 1);
                break;
            case R.id.rl_select_hos:
                mDrawerLayout.openDrawer(menu);
                break;
            case R.id.ib_top_bar_left_menu:
                doBack();
                break;
        }
    }

    /**
     * Example: after two drill-downs, hisLevel1 holds the root list, hisLevel2 holds the list
     * shown before the second drill-down, and hisLevel3 is empty. The first call restores the
     * second level and the next call restores the root. With all three empty there is nothing to
     * restore, so the drawer is closed instead.
     */
    private void doBack() {
        isHos = false;
        if (hisLevel3 != null && hisLevel3.size() > 0) {
            sels.clear();
            sels.addAll(hisLevel3);
            hisLevel3.clear();
            adapter.notifyDataSetChanged();
        } else if (hisLevel2 != null && hisLevel2.size() > 0) {
            sels.clear();
            sels.addAll(hisLevel2);
            hisLevel2.clear();
            adapter.notifyDataSetChanged();
        } else if (hisLevel1 != null && hisLevel1.size() > 0) {
            sels.clear();
            sels.addAll(hisLevel1);
            hisLevel1.clear();
            adapter.notifyDataSetChanged();
        } else {
            mDrawerLayout.closeDrawer(menu);
        }
    }

    /**
     * Below the first level the back key steps up one level and is consumed; at the first level
     * default back handling closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && hisLevel1.size() > 0) {
            doBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // There are three outcomes. Id "0" opens the add screen, an entry with children in AreaDao
        // drills down, and an entry without children is a leaf, handled by the server path that
        // isHos selects.
        Depart si = sels.get(pos);
        if (si != null) {
            if (si.getId().equals("0")) {
                AddHosActivity.launch(this, Constants.CODE_FROM_ADD);
            } else {
                List<Depart> dep = dao.getList(si.getId());
                if (dep != null && dep.size() > 0) {
                    // The snapshot fills the first empty history slot; when all three are already
                    // filled, the list is replaced without a snapshot.
                    if (hisLevel1 != null && hisLevel1.size() == 0) {
                        hisLevel1.addAll(sels);
                    } else if (hisLevel2 != null && hisLevel2.size() == 0) {
                        hisLevel2.addAll(sels);
                    } else if (hisLevel3 != null && hisLevel3.size() == 0) {
                        hisLevel3.addAll(sels);
                    }
                    sels.clear();
                    sels.addAll(dep);
                    adapter.notifyDataSetChanged();

                } else {
                    // A leaf in the local area data leads to getHos, which loads hospitals for it;
                    // a leaf tapped among those hospitals is then submitted.
                    if (isHos)
                        doSubmit(si);
                    else
                        getHos(si.getMd5name());
                }
            }
        }
    }

    private void getHos(String md5name) {
        IRequParams p = new IRequParams();
        // Parameters are positional: the order of the add calls is the order in which the request
        // carries them.
        p.add(4);
        p.add(md5name);
        IHttpClient.post(p, new QueryHosServer(new BaseDataService.DataServiceResponder() {

            @Override
            public void onResult(BaseDataService.DataServiceResult result) {
                // Only code 1 with a non-empty list changes the screen; any other result leaves
                // both the list and isHos unchanged.
                if (result.code == 1) {
                    @SuppressWarnings("unchecked")
                    List<Depart> dps = (List<Depart>) result.result;
                    if (dps != null && dps.size() > 0) {
                        if (hisLevel1 != null && hisLevel1.size() == 0) {
                            hisLevel1.addAll(sels);
                        } else if (hisLevel2 != null && hisLevel2.size() == 0) {
                            hisLevel2.addAll(sels);
                        } else if (hisLevel3 != null && hisLevel3.size() == 0) {
                            hisLevel3.addAll(sels);
                        }
                        sels.clear();
                        sels.addAll(dps);
                        adapter.notifyDataSetChanged();
                        // Set after the swap, so the next leaf tap on this list goes to doSubmit.
                        isHos = true;
                    }
                }
            }
        }, Constants.QUERYHOSPITALBYAREA));
    }

    private void doSubmit(Depart si) {
        // The dialog shown here is dismissed in the callback whatever the result code, but the
        // drawer closes only on code 1.
        mShowDialog();
        IRequParams p = new IRequParams();
        // The user id comes from the inherited shared preferences sp, with an empty string when
        // none is stored.
        p.add(sp.getString("uid", ""));
        p.add(si.getName());
        p.add("科室");
        p.add(si.getCou());
        p.add(si.getPro());
        p.add(si.getCity());
        p.add(si.getLon());
        p.add(si.getLan());
        IHttpClient.post(p, new UpdateHosServer(new BaseDataService.DataServiceResponder() {

            @Override
            public void onResult(BaseDataService.DataServiceResult result) {
                mDismissDialog();
                if (result.code == 1) {
                    mDrawerLayout.closeDrawer(menu);
                }
            }
        }, Constants.UPDATEHOS_ACTION));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches require RESULT_OK, and data is read only inside them, so a cancelled child
        // screen reaches neither branch.
        if (requestCode == Constants.CODE_FROM_ADD && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String addr = data.getStringExtra("addr");
            String lan = data.getStringExtra("lan");
            String lon = data.getStringExtra("lon");
            String city = data.getStringExtra("city");
            String pro = data.getStringExtra("pro");
            // The country and the department label are fixed here; the other values come from the
            // returned extras.
            doAdd(pro, "中国", "科室", name, addr, lan, lon, city);
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // The office extra is the Depart that SelectActivity puts into its result when it was
            // launched with code 1.
            Depart dp = (Depart) data.getSerializableExtra("office");
            doUpdateDepart(dp);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void doUpdateDepart(Depart dp) {
        mShowDialog();
        IRequParams p = new IRequParams();
        p.add(sp.getString("uid", ""));
        p.add(dp.getName());
        // The callback only dismisses the dialog; the outcome of the request does not change the
        // screen.
        IHttpClient.post(p, new UpdateDepartServer(new BaseDataService.DataServiceResponder() {

            @Override
            public void onResult(BaseDataService.DataServiceResult result) {
                mDismissDialog();

            }
        }, Constants.UPDATEHOSDEPART));
    }

    private void doAdd(String pro, String country, String depart, String name, String addr, String lan, String lon, String city) {
        mShowDialog();
        IRequParams p = new IRequParams();
        // Sends the same positional layout as doSubmit (uid, name, label, country, pro, city, lon,
        // lan) to the same action, so the two methods must stay in step.
        p.add(sp.getString("uid", ""));
        p.add(name);
        p.add(depart);
        p.add(country);
        p.add(pro);
        p.add(city);
        p.add(lon);
        p.add(lan);
        IHttpClient.post(p, new UpdateHosServer(new BaseDataService.DataServiceResponder() {

            @Override
            public void onResult(BaseDataService.DataServiceResult result) {
                mDismissDialog();
                if (result.code == 1) {
                    mDrawerLayout.closeDrawer(menu);
                }
            }
        }, Constants.UPDATEHOS_ACTION));
    }
}
