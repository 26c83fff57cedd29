/*
 * Recalculates an order's price as the user edits the quote or steps a reward percent, then
 * submits the new amounts to the server. init reads the IoverLay and keeps its money in his.
 * getRequire then fetches fee rules asynchronously, sets the commission rule (percent or fixed)
 * and raises his by a commission. resetMoney runs on every quote edit, and the two percent buttons
 * recompute reward, commission and total. Each of these leaves diff as his minus the total shown.
 * doReSet parses the displayed amounts back out of the text views and posts them only when the
 * total is not below his.
 */
package com.cyreza.team.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.engine.Alary;
import com.cyreza.team.engine.IoverLay;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.ChangeMoneyServer;
import com.cyreza.team.server.imp.QueryByAlaryServer;
import com.cyreza.team.util.ToastUtil;
import com.cyreza.team.util.Utils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Edits the price of the IoverLay passed in the "il" extra. After a successful server update, the
 * changed il is returned with RESULT_OK.
 */
public class ChangeMoneyActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvTotal;
	private TextView tvCommission;
	private TextView tvReword;
	private EditText etQuote;
	private String total;
	private EditText etPercent;
	private TextView tvExtra;
	private TextView pin;
	/**
	 * The amount the new total is compared against: the IoverLay's money at launch, plus the
	 * commission that getRequire adds once the fee rules arrive.
	 */
	private double his;
	private IoverLay il;
	private String quote;
	private TextView tvConfirm;
	private String rew;
	private String comText;
	private boolean isPer = true;
	private boolean isPerCom  = true;
	private double rewordPercent = 0.01;
	private double comPercent = 0.01;
	private String comStr = "100";
	private String rewordStr = "100";
	/**
	 * his minus the last computed total; it is zero or negative when the new total reaches or
	 * exceeds his.
	 */
	private double diff;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_change_money);
		super.onCreate(savedInstanceState);
		initHeader(this, R.drawable.back, "修改费用", "", this);
		init();
		getRequire();
	}

	/**
	 * init calls getMoney on the "il" extra straight away, so this screen must be started with
	 * that extra, as launch does.
	 */
	public static void launch(Activity act,int code,IoverLay il){
		Intent intent = new Intent(act,ChangeMoneyActivity.class);
		intent.putExtra("il", il);
		act.startActivityForResult(intent, code);
	}
	
	private void init() {
		il = (IoverLay) getIntent().getSerializableExtra("il");
		his = il.getMoney();
		findViewById(R.id.iv_add_btn).setOnClickListener(this);
		findViewById(R.id.iv_malus_btn).setOnClickListener(this);
		pin = (TextView) findViewById(R.id.tv_pin);
		etQuote = (EditText) findViewById(R.id.et_quote);
		tvReword = (TextView) findViewById(R.id.tv_reword);
		etPercent = (EditText) findViewById(R.id.et_percent);
		tvCommission = (TextView) findViewById(R.id.tv_commission);
		tvTotal = (TextView) findViewById(R.id.tv_total);
		tvExtra  = (TextView) findViewById(R.id.tv_want);
		tvConfirm = (TextView) findViewById(R.id.tv_confirm);
		tvConfirm.setOnClickListener(this);
		// Only quote edits trigger resetMoney. Typing into etPercent recalculates nothing until a
		// percent button is pressed.
		etQuote.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				resetMoney();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * The commission on a quote by the fee rule, in whole yuan: comPercent percent of it, or the
	 * fixed comStr (0 when that is not a whole number, as resetMoney counts it).
	 */
	private int commission(int quote){
		return isPerCom ? (int) (quote*comPercent/100) : (Utils.isNumeric(comStr) ? Integer.parseInt(comStr) : 0);
	}
	
	private void resetMoney(){
		
		String  q = etQuote.getText().toString().trim();
		// A non-numeric or empty quote leaves every view, diff and il unchanged.
		if(Utils.isNumeric(q)){
			double quote = Double.parseDouble(q);
			if(isPerCom){
				// comPercent is a percentage, and the result is truncated. Quote 500 at 2 gives
				// (int)(500*2/100) = 10.
				int com = (int) (quote*comPercent/100);
				tvCommission.setText("￥"+com);
				pin.setText(comPercent+"%");
			}else{
				// A fixed commission is shown as it stands, and pin shows it as a share of the
				// quote: comStr "100" on quote 400 gives "25.00%". With a zero quote, pin is left
				// as it was.
				tvCommission.setText("￥"+comStr);
				if(!TextUtils.isEmpty(comStr) && quote > 0){
					pin.setText(new DecimalFormat("#0.00").format((Double.parseDouble(comStr)/quote*100))+"%");
				}
			}
			// The commission is read back from the view just set, so both branches end on one
			// path. A fixed comStr that is not numeric counts as 0.
			String cstr = tvCommission.getText().toString().trim();
			
			if(cstr.length()>1 && cstr.contains("￥")){
				cstr = cstr.substring(1);
			}
			
			double com;
			if(Utils.isNumeric(cstr)){
				com = Double.parseDouble(cstr);
			}else{
				com = 0.0;
			}
			
			// This total is quote plus commission only. A reward shown earlier by the percent
			// buttons is left out until a button is pressed again.
			double total = quote + com;
			
			// diff = his - total. With his 600, a total of 510 gives diff 90 and no text.
			// A total of 650 gives "还需托管￥50.0".
			diff = his - total;
			if(diff >0){
				tvExtra.setText("");
			}else{
				tvExtra.setText("还需托管￥"+Math.abs(diff));
			}
			tvTotal.setText("￥"+total);
			// il now holds the typed quote as money and the commission as offers; doReSet returns
			// this il on success.
			il.setMoney(quote);
			il.setOfferp(0);
			il.setOffers(com);
		}
	}
	
	private void getRequire() {
		
		IRequParams p = new IRequParams();
		
		p.add(sp.getString("uid", ""));
		
		// The reply is asynchronous and does not rerun resetMoney. Edits made before it arrives
		// use the default commission rule and the unraised his.
		IHttpClient.post(p, new QueryByAlaryServer(new BaseDataService.DataServiceResponder() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(BaseDataService.DataServiceResult result) {
				// Entries with atype 1 set the reward rule and atype 2 the commission rule; other
				// atypes are ignored. dtype 1 takes a percent from getAlary, and any other dtype
				// takes a fixed string from getAlaryStr. A later entry with the same atype
				// overrides an earlier one.
				if(result.code == 1){
					List<Alary> als  = (List<Alary>) result.result;
					if(als != null){
						Alary al;
						for(int i =0;i<als.size();i++){
							al = als.get(i);
							if(al.getAtype() == 1){
								if(al.getDtype() == 1){
									isPer = true;
									rewordPercent = al.getAlary();
								}else{
									rewordStr = al.getAlaryStr();
									isPer = false;
								}
							}else if(al.getAtype() == 2){
								if(al.getDtype() == 1){
									isPerCom = true;
									comPercent = al.getAlary();
								}else{
									comStr = al.getAlaryStr();
									isPerCom = false;
								}
							}
						}
						
					}
					
					// Raises his by the commission. his 1000 at comPercent 2 becomes 1020. With the
					// default 0.01 the added amount truncates to 0.
					int cm = (int) (his * comPercent/100);
					his = his+cm;
				}
			}
		}, Constants.QUERYBYALARY));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_top_bar_left:
			finish();
			break;
		case R.id.iv_malus_btn:
			String perText  = etPercent.getText().toString().trim().replace("%", "");
			// Expects text such as "5%"; text that is not a whole number counts as 1.
			int per = Utils.isNumeric(perText) ? Integer.parseInt(perText) : 1;
			per--;
			// Clamped at 1: "1%" minus one gives 0, which is set back to 1 with a toast.
			if(per<1){
				per = 1;
				ToastUtil.showToast(this, "最小只能为1%");
			}
			etPercent.setText(per+"%");
			String quoteText = etQuote.getText().toString().trim();
			if(!TextUtils.isEmpty(quoteText) && Utils.isNumeric(quoteText)){
				int quoteNum = Integer.parseInt(quoteText);
				// Integer math: quote 250 at 3% gives a reward of 7; the commission follows the
				// fee rule as resetMoney does, 5% of 250 giving 12 and a total of 269.
				int rewordNum = quoteNum * per/100;
				int com = commission(quoteNum);
				
				// Unlike resetMoney, the buttons update only the text views and diff; il is not
				// touched.
				tvReword.setText("￥"+rewordNum);
				tvCommission.setText("￥"+com);
				tvTotal.setText("￥"+(quoteNum+rewordNum+com));
				diff = his - (quoteNum+rewordNum+com);
			}
			break;
		case R.id.iv_add_btn:
			String percentText  = etPercent.getText().toString().trim().replace("%", "");
			int percent = Utils.isNumeric(percentText) ? Integer.parseInt(percentText) : 1;
			percent++;
			// Clamped at 100 the same way: "100%" plus one stays at 100.
			if(percent > 100){
				percent = 100;
				ToastUtil.showToast(this, "最大只能为100%");
			}
			etPercent.setText(percent+"%");
			String quoteStr = etQuote.getText().toString().trim();
			if(!TextUtils.isEmpty(quoteStr) && Utils.isNumeric(quoteStr)){
				int quote = Integer.parseInt(quoteStr);
				int reword = quote * percent/100;
				int comm = commission(quote);
				tvReword.setText("￥"+reword);
				tvCommission.setText("￥"+comm);
				tvTotal.setText("￥"+(quote+reword+comm));
				diff = his - (quote+reword+comm);
			}
			break;
		case R.id.tv_confirm:
			doReSet();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the request from what the views last displayed. The quote is taken as typed, and the
	 * reward, commission and total have a leading "￥" stripped.
	 */
	private void doReSet(){
		quote = etQuote.getText().toString().trim();
		if(quote.length()>1 && quote.contains("￥")){
			quote = quote.substring(1);
		}
		
		rew = tvReword.getText().toString().trim();
		if(rew.length()>1 &&rew.contains("￥")){
			rew = rew.substring(1);
		}
		
		comText = tvCommission.getText().toString().trim();
		if(comText.length()>1 &&comText.contains("￥")){
			comText = comText.substring(1);
		}
		
		total = tvTotal.getText().toString().trim();
		if(total.length()>1 && total.contains("￥")){
			total = total.substring(1);
			// Offera is set only when the total text has "￥" and more than one character.
			il.setOffera(Double.parseDouble(total));
		}
		
		// A total below his is refused. With his 1020 and a total of 1000, the toast shows and
		// nothing is sent; equal or higher totals go to the server.
		if((his- Double.parseDouble(total))>0){
			ToastUtil.showToast("只能增加金额");
		}else{
			IRequParams p = new IRequParams();
			
			p.add(sp.getString("uid", ""));
			p.add(il.getId());
			p.add(quote);
			p.add(rew);
			p.add(comText);
			p.add(total);
			// Sends |diff| from the last recalculation (typing or the percent buttons) as the
			// additional amount.
			p.add(String.valueOf(Math.abs(diff)));
			mShowDialog();
			IHttpClient.post(p, new ChangeMoneyServer(new BaseDataService.DataServiceResponder() {
				@Override
				public void onResult(BaseDataService.DataServiceResult result) {
					mDismissDialog();
					// On a failed code the dialog closes and the screen stays open with its
					// values.
					if(result.code == 1){
						Intent intent = new Intent();
						intent.putExtra("il", il);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}, Constants.CHANGESORDERPRICE));
		}
	
	}

}
