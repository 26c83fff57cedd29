/*
 * Builds and submits a new order for the channel passed in the "chanel" extra, then hands the
 * created order to a payment screen. onCreate requests the commission rules from the server and
 * lays out the form for the channel, and a watcher on the quote field keeps the commission, rate
 * and total labels current. Row clicks open picker screens whose results come back through
 * onActivityResult to fill labels, the place fields and the image list. doPublish reads the form
 * into a request for the add-order service and, on success, opens PayActivity with an IoverLay
 * whose result closes this screen. The paths list and curAdd are shared by goImg,
 * onActivityResult, the handler and handleImg to keep the four picture slots in step.
 */
package com.cyreza.team.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.album.Bimp;
import com.cyreza.team.album.ChangePictureActivity;
import com.cyreza.team.album.ImageShowActivity;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.dataexp.Depart;
import com.cyreza.team.engine.Alary;
import com.cyreza.team.engine.IoverLay;
import com.cyreza.team.server.BaseDataService;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.imp.PublishServer;
import com.cyreza.team.server.imp.QueryByAlaryServer;
import com.cyreza.team.util.ToastUtil;
import com.cyreza.team.util.UniversalImageUtil;
import com.cyreza.team.util.Utils;
import com.cyreza.team.view.date.ScreenInfo;
import com.cyreza.team.view.date.WheelMain;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 创建订单页面
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener {
	private static final int CODE_DATA = 4;

	/**
	 * Both strings serve as the date dialog title and as the key showDate compares against to pick
	 * the label that receives the chosen time.
	 */
	private static final String STR_FROM = "请选择开始时间";
	private static final String STR_TO = "请选择结束时间";
	private EditText etFromHos;

	/**
	 * Filled in doPublish and kept as a field so the publish callback can add the order id and the
	 * request-code 20 result can return it to the caller.
	 */
	private IoverLay il;

	/**
	 * 随行人员
	 */
	public static final int CODE_SUIXING = 6;
	/**
	 * 出行目的
	 */
	public static final int CODE_PURPOSE = 7;
	/**
	 * 选择职称
	 */
	public static final int CODE_JOB = 8;
	/**
	 * 发布方式
	 */
	private static final int CODE_MODE = 9;
	/**
	 * Request code for the picture picker; the image viewer uses Constants.CODE_PIC_HANDLE, so
	 * onActivityResult can tell the two results apart.
	 */
	private static final int CODE_PIC = 3;
	/**
	 * 培训所需资料
	 */
	public static final int CODE_STU = 10;

	/**
	 * Index of the slot showing the add icon, which equals the picture count from 0 to 4; goImg
	 * compares the tapped slot with it.
	 */
	private int curAdd = 0;
	/**
	 * Local image paths in slot order; handleImg draws them and doPublish uploads each one as a
	 * File.
	 */
	private ArrayList<String> paths = new ArrayList<String>();
	private ImageView iv1, iv2, iv3, iv4;
	private View dividerMens;
	private TextView tvArrive, tvOffice, tvTo, tvPurpose, tvJob;// 出行目的地，科室，到，出行目的，职称要求
	private EditText etTitle, etContent, etQuote, etPercent, etContact, etTel;
	private TextView tvReword, tvCommission, tvTotal, tvMens, tvMode, tvWho;

	private RelativeLayout rlMens, rlWho;

	private EditText etCanCount;

	/**
	 * Holds the "chanel" intent extra; it picks the layout in initViews, the purpose picker and
	 * the channel code and extra fields in doPublish.
	 */
	private String chanel;
	private String addr;
	private String city;
	private String pro;
	/**
	 * Filled with the other place fields from the AddHosActivity result; until then both stay "0".
	 */
	private String lan = "0", lon = "0";

	/**
	 * Sent only when the publish mode is not "群发".
	 */
	private String mensId;// 选中人员的id

	private RelativeLayout rlFromHos;
	private View divFromHos;
	private RelativeLayout rlCanCount;
	private View divCanCount;
	private RelativeLayout rlCanhui;
	private View divCanhui;
	private RelativeLayout rlJieCount;
	private View divJieCount;
	private ImageView ivMalusJie;
	private ImageView ivAddJie;
	private EditText etJieCount;
	private TextView tvCanhui;
	private TextView tvFrom;
	private TextView pin;
	/**
	 * Set from the office picker result (request code 1); doPublish sends its md5 name, or ""
	 * while it is null.
	 */
	private Depart dp;
	private List<Alary> als;

	/**
	 * Fixed commission amount shown by the quote watcher when isPerCom is false; getRequire may
	 * replace it with the server value.
	 */
	private String comStr = "100";
	private String rewordStr = "100";

	/**
	 * Rates in percent units, since the watcher divides by 100; the defaults hold until the
	 * getRequire response arrives.
	 */
	private double rewordPercent = 0.01;
	private double comPercent = 0.01;

	private boolean isPer = true;
	/**
	 * True means the commission is a percentage of the quote; false means comStr is a fixed
	 * amount.
	 */
	private boolean isPerCom = true;
	/**
	 * Raw companion data from the picker, sent unchanged for "出行"; it uses "$" and "#" as
	 * separators that onActivityResult turns into display text.
	 */
	private String suiMens = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before initViews looks up its views.
		setContentView(R.layout.act_publish);
		super.onCreate(savedInstanceState);
		// The rules request is asynchronous, so a quote typed before its response is priced with
		// the default rates.
		getRequire();
		initViews();
	}

	/**
	 * Posts the stored uid to the rules service. On code 1 each Alary is applied by atype, 1 for
	 * the reward and 2 for the commission, and by dtype, 1 for a percentage from getAlary and
	 * anything else for a fixed string from getAlaryStr. A later entry with the same atype
	 * overrides an earlier one, and other atype values are ignored. Any other response code keeps
	 * the defaults.
	 */
	private void getRequire() {
		IRequParams p = new IRequParams();
		p.add(sp.getString("uid", ""));
		IHttpClient.post(p, new QueryByAlaryServer(
				new BaseDataService.DataServiceResponder() {

					@Override
					public void onResult(BaseDataService.DataServiceResult result) {
						if (result.code == 1) {
							als = (List<Alary>) result.result;
							if (als != null) {
								for (int i = 0; i < als.size(); i++) {
									Alary al = als.get(i);
									if (al.getAtype() == 1) {
										if (al.getDtype() == 1) {
											isPer = true;
											rewordPercent = al.getAlary();
										} else {
											rewordStr = al.getAlaryStr();
											isPer = false;
										}
									} else if (al
											.getAtype() == 2) {
										if (al.getDtype() == 1) {
											isPerCom = true;
											comPercent = al
													.getAlary();
										} else {
											comStr = al.getAlaryStr();
											isPerCom = false;
										}
									}
								}
							}
						}
					}
				}, Constants.QUERYBYALARY));
	}

	private void initViews() {
		String title = "创建新邀请";

		pin = (TextView) findViewById(R.id.tv_pin);

		// With no extra, chanel is null, no branch below matches and the layout keeps its own
		// visibility and the default title.
		chanel = getIntent().getStringExtra("chanel");
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv4 = (ImageView) findViewById(R.id.iv4);

		findViewById(R.id.tv_data_from_name).setOnClickListener(this);
		findViewById(R.id.tv_data_to_name).setOnClickListener(this);

		findViewById(R.id.tv_data_from).setOnClickListener(this);
		findViewById(R.id.tv_data_to).setOnClickListener(this);

		etTitle = (EditText) findViewById(R.id.et_title);
		etContent = (EditText) findViewById(R.id.et_content);
		etQuote = (EditText) findViewById(R.id.et_quote);
		etPercent = (EditText) findViewById(R.id.et_percent);// 百分比之一
		etContact = (EditText) findViewById(R.id.et_contact);
		etTel = (EditText) findViewById(R.id.et_telnum);

		tvArrive = (TextView) findViewById(R.id.tv_arrive);
		tvOffice = (TextView) findViewById(R.id.tv_office);
		tvFrom = (TextView) findViewById(R.id.tv_data_from);
		tvTo = (TextView) findViewById(R.id.tv_data_to);

		tvJob = (TextView) findViewById(R.id.tv_job_requier);
		tvPurpose = (TextView) findViewById(R.id.tv_purpose);

		tvReword = (TextView) findViewById(R.id.tv_reword);
		tvCommission = (TextView) findViewById(R.id.tv_commission);
		tvTotal = (TextView) findViewById(R.id.tv_total);
		tvMode = (TextView) findViewById(R.id.tv_publish_mode);
		tvMode.setText("群发");

		tvMens = (TextView) findViewById(R.id.tv_mens);
		tvWho = (TextView) findViewById(R.id.tv_who);

		dividerMens = findViewById(R.id.v_divider_mens);

		rlFromHos = (RelativeLayout) findViewById(R.id.rl_fromhos);
		divFromHos = findViewById(R.id.v_div_fromhos);
		etFromHos = (EditText) findViewById(R.id.et_fromhos);

		rlCanCount = (RelativeLayout) findViewById(R.id.rl_can_count);
		divCanCount = findViewById(R.id.v_div_cancount);
		etCanCount = (EditText) findViewById(R.id.et_cancount);

		rlCanhui = (RelativeLayout) findViewById(R.id.rl_canhui);
		rlCanhui.setOnClickListener(this);
		divCanhui = findViewById(R.id.v_div_canhui);
		tvCanhui = (TextView) findViewById(R.id.tv_caihui);

		rlJieCount = (RelativeLayout) findViewById(R.id.rl_jie_count);
		divJieCount = findViewById(R.id.v_div_jie_count);

		ivMalusJie = (ImageView) findViewById(R.id.iv_malus_btn_jie);
		ivMalusJie.setOnClickListener(this);
		ivAddJie = (ImageView) findViewById(R.id.iv_add_btn_jie);
		ivAddJie.setOnClickListener(this);
		etJieCount = (EditText) findViewById(R.id.et_percent_jie);

		TextView tvArrName = (TextView) findViewById(R.id.tv_arrive_name);
		TextView tvPurpseName = (TextView) findViewById(R.id.tv_purpse_name);

		// "出行" hides the host hospital, attendee count, attendee info and jie count rows; "培训"
		// shows the first three of these; "坐诊" shows only the jie count row.
		if ("出行".equals(chanel)) {
			rlFromHos.setVisibility(View.GONE);
			divFromHos.setVisibility(View.GONE);

			rlCanCount.setVisibility(View.GONE);
			divCanCount.setVisibility(View.GONE);

			rlCanhui.setVisibility(View.GONE);
			divCanhui.setVisibility(View.GONE);

			rlJieCount.setVisibility(View.GONE);
			divJieCount.setVisibility(View.GONE);

			tvArrName.setText("目的地            ");
			tvPurpseName.setText("出行目的        ");

			title = "创建新邀请";

			etTitle.setHint("一句话描述您的邀请需求");
			etContent.setHint("详情描述,例如:性别、年龄、症状等");
		} else if ("培训".equals(chanel)) {
			rlFromHos.setVisibility(View.VISIBLE);
			divFromHos.setVisibility(View.VISIBLE);

			rlCanCount.setVisibility(View.VISIBLE);
			divCanCount.setVisibility(View.VISIBLE);

			rlCanhui.setVisibility(View.VISIBLE);
			divCanhui.setVisibility(View.VISIBLE);

			rlJieCount.setVisibility(View.GONE);
			divJieCount.setVisibility(View.GONE);

			tvArrName.setText("培训地点        ");
			tvPurpseName.setText("所需资料        ");

			title = "创建新培训";

			etTitle.setHint("填写培训主题");
			etContent.setHint("填写培训详情");
		} else if ("坐诊".equals(chanel)) {

			rlFromHos.setVisibility(View.GONE);
			divFromHos.setVisibility(View.GONE);

			rlCanCount.setVisibility(View.GONE);
			divCanCount.setVisibility(View.GONE);

			rlCanhui.setVisibility(View.GONE);
			divCanhui.setVisibility(View.GONE);

			rlJieCount.setVisibility(View.VISIBLE);
			divJieCount.setVisibility(View.VISIBLE);

			tvArrName.setText("目的地            ");
			tvPurpseName.setText("出行目的        ");

			title = "创建新坐诊";

			etTitle.setHint("一句话描述您的坐诊需求");
			etContent.setHint("详情描述");
		}

		// onClick treats tv_top_bar_right as publish and ib_top_bar_left as back.
		initHeader(this, R.drawable.back, title, "创建", this);
		findViewById(R.id.rl_purpose).setOnClickListener(this);
		findViewById(R.id.rl_arrive).setOnClickListener(this);
		findViewById(R.id.rl_office).setOnClickListener(this);
		findViewById(R.id.rl_job_requier).setOnClickListener(this);
		findViewById(R.id.rl_quote).setOnClickListener(this);

		findViewById(R.id.rl_publish_mode).setOnClickListener(this);
		findViewById(R.id.iv_add_btn).setOnClickListener(this);
		findViewById(R.id.iv_malus_btn).setOnClickListener(this);

		rlMens = (RelativeLayout) findViewById(R.id.rl_mens);
		rlMens.setOnClickListener(this);

		rlWho = (RelativeLayout) findViewById(R.id.rl_who);
		rlWho.setOnClickListener(this);

		initPic();

		// Prefills the contact fields from the stored profile values, or empty strings.
		etContact.setText(sp.getString("truename", ""));
		etTel.setText(sp.getString("mobile", ""));

		// Only onTextChanged does work; on every edit it recomputes the commission, the rate label
		// and the total.
		etQuote.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String q = etQuote.getText().toString().trim();
				if (Utils.isNumeric(q)) {
					double quote = Double.parseDouble(q);

					if (isPerCom) {
						// With a percentage commission the amount is comPercent percent of the
						// quote, cut to an int, e.g. 5 and 2000 give 100. The default 0.01 with a
						// quote of 1000 gives 0.1, shown as 0.
						int com = (int) (comPercent * quote / 100);
						tvCommission.setText("￥" + com);
						pin.setText(comPercent + "%");

					} else {
						tvCommission.setText("￥" + comStr);

						// With a fixed commission the label shows what share of the quote it is,
						// e.g. "100" on 2000 gives "5.00%"; a quote of 0 has no share.
						if (!TextUtils.isEmpty(comStr) && quote > 0) {
							pin.setText(new DecimalFormat("#0.00")
									.format(Double.parseDouble(comStr) / quote
											* 100)
									+ "%");
						}
					}
					// The total reads the commission back from its label and strips the leading
					// "￥", so it works the same for the percentage and fixed branches.
					String cstr = tvCommission.getText().toString().trim();

					if (cstr.length() > 1 && cstr.contains("￥")) {
						cstr = cstr.substring(1);
					}

					double com = 0;
					if (Utils.isNumeric(cstr)) {
						com = Double.parseDouble(cstr);
					}

					// Adds doubles before concatenating, so a quote of 2000 with a commission of
					// 100 shows "￥2100.0".
					tvTotal.setText("￥" + (quote + com));
				} else {
					// Empty or non-numeric quotes blank all three labels so no stale amount stays
					// on screen.
					tvCommission.setText("");
					pin.setText("");
					tvTotal.setText("");
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Opens a date-time wheel dialog that starts at the current time; confirm writes to tvFrom
	 * when titleStr is STR_FROM and to tvTo otherwise.
	 */
	private void showDate(final String titleStr) {
		final Calendar calendar = Calendar.getInstance();
		View timepickerview = View.inflate(this, R.layout.timepicker, null);
		TextView title = (TextView) timepickerview.findViewById(R.id.tv_title);
		title.setText(titleStr);
		TextView confirm = (TextView) timepickerview
				.findViewById(R.id.tv_confirm);
		TextView cancel = (TextView) timepickerview
				.findViewById(R.id.tv_cancel);
		ScreenInfo screenInfo = new ScreenInfo(this);
		final WheelMain wheelMain = new WheelMain(timepickerview, true);
		wheelMain.screenheight = screenInfo.getHeight();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		wheelMain.initDateTimePicker(year, month, day, hour, min);
		final Dialog dialog = new Dialog(this, R.style.custerm_dialog);
		dialog.setContentView(timepickerview);
		dialog.show();
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String time = wheelMain.getTime();

				// When Utils.isNotPast rejects the time, the dialog stays open and a toast asks not
				// to pick a past time.
				if (Utils.isNotPast(time)) {
					if (titleStr.equals(STR_FROM)) {
						tvFrom.setText(time);
					} else {
						tvTo.setText(time);
					}
					dialog.dismiss();
				} else {
					ToastUtil.showToast("请勿选择过去的时间");
				}

			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Starting state with no pictures: only the first slot is visible, showing the add icon, which
	 * matches handleImg's empty case with curAdd at 0.
	 */
	private void initPic() {
		iv1.setImageResource(R.drawable.add);
		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);
		iv4.setOnClickListener(this);

		iv1.setVisibility(View.VISIBLE);
		iv2.setVisibility(View.GONE);
		iv3.setVisibility(View.GONE);
		iv4.setVisibility(View.GONE);
	}

	/**
	 * Started for a result so the caller receives the "over" extra this screen sets after a paid
	 * order.
	 */
	public static void launch(Activity context, String chanel, int code) {
		Intent intent = new Intent(context, PublishActivity.class);
		intent.putExtra("chanel", chanel);
		context.startActivityForResult(intent, code);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_top_bar_right:
			doPublish();
			break;
		case R.id.iv_malus_btn:
			// Takes the digits before the last "%", for example "5%" gives 5, then steps down with
			// a floor of 1.
			String perText = etPercent.getText().toString().trim();
			int per = Integer.parseInt(perText.substring(0, perText.lastIndexOf("%")));
			per--;
			if (per < 1) {
				per = 1;
				ToastUtil.showToast(this, "最小只能为1%");
			}
			etPercent.setText(per + "%");

			String quoteText = etQuote.getText().toString().trim();
			if (!TextUtils.isEmpty(quoteText) && Utils.isNumeric(quoteText)) {
				int quoteNum = Integer.parseInt(quoteText);

				// Integer division truncates: a quote of 2000 at 4% gives a reward of 80, and the
				// total below is 2000 + 80 + 1 = 2081.
				int rewordNum = quoteNum * per / 100;

				int com = 1;

				tvReword.setText("￥" + rewordNum);

				tvCommission.setText("￥" + com);

				tvTotal.setText("￥" + (quoteNum + rewordNum + com));
			}
			break;
		case R.id.iv_add_btn:
			// Same as the minus case but stepping up with a ceiling of 100; at 50% a quote of 2000
			// gives 1000 and a total of 3001.
			String percentText = etPercent.getText().toString().trim();
			int percent = Integer.parseInt(percentText.substring(0, percentText.lastIndexOf("%")));
			percent++;
			if (percent > 100) {
				percent = 100;
				ToastUtil.showToast(this, "最大只能为100%");
			}
			etPercent.setText(percent + "%");
			String quoteStr = etQuote.getText().toString().trim();
			if (!TextUtils.isEmpty(quoteStr) && Utils.isNumeric(quoteStr)) {
				int quote = Integer.parseInt(quoteStr);

				int reword = quote * percent / 100;

				int comm = 1;

				tvReword.setText("￥" + reword);

				tvCommission.setText("￥" + comm);

				tvTotal.setText("￥" + (quote + reword + comm));
			}
			break;
		// Each slot passes its position 0 to 3 to goImg.
		case R.id.iv1:
			goImg(0);
			break;
		case R.id.iv2:
			goImg(1);
			break;
		case R.id.iv3:
			goImg(2);
			break;
		case R.id.iv4:
			goImg(3);
			break;

		case R.id.iv_malus_btn_jie:
			// Non-numeric text counts as 0, so a minus tap on an empty field gives 10, the floor
			// of this stepper.
			String lessText = etJieCount.getText().toString().trim();
			int lessCount = Utils.isNumeric(lessText) ? Integer.parseInt(lessText) : 0;
			lessCount -= 10;
			if (lessCount < 10) {
				lessCount = 10;
			}
			etJieCount.setText(lessCount + "");
			break;
		case R.id.iv_add_btn_jie:
			// Steps up by 10 with no upper limit; an empty field becomes 10.
			String moreText = etJieCount.getText().toString().trim();
			int moreCount = Utils.isNumeric(moreText) ? Integer.parseInt(moreText) : 0;
			moreCount += 10;
			etJieCount.setText(moreCount + "");
			break;
		// Each picker's request code selects the onActivityResult branch that handles its answer.
		case R.id.rl_arrive:
			AddHosActivity.launch(this, Constants.CODE_FROM_PUBLISH);
			break;
		case R.id.rl_office:// 科室
			SelectActivity.launch(this, 1);
			break;
		case R.id.tv_data_from_name:
		case R.id.tv_data_from:
			showDate(STR_FROM);
			break;
		case R.id.tv_data_to_name:
		case R.id.tv_data_to:
			showDate(STR_TO);
			break;
		case R.id.rl_job_requier:
			MensActivity.launch(PublishActivity.this, CODE_JOB);
			break;
		case R.id.rl_purpose:
			// "培训" uses CODE_STU, whose result does not hide the companions row; CODE_PURPOSE
			// results do hide it.
			if ("出行".equals(chanel)) {
				MensActivity.launch(PublishActivity.this, CODE_PURPOSE);
			} else if ("培训".equals(chanel)) {
				MensActivity.launch(PublishActivity.this, CODE_STU);
			} else if ("坐诊".equals(chanel)) {
				MensActivity.launch(PublishActivity.this, CODE_PURPOSE);
			}
			break;
		case R.id.rl_canhui:
			// Request code 25 returns the edited attendee text to onActivityResult, which writes
			// it back to tvCanhui.
			FeedBackActivity.launch(this, 25, tvCanhui.getText().toString().trim());
			break;
		case R.id.rl_mens:// 随行人员
			MensActivity.launch(PublishActivity.this, CODE_SUIXING);
			break;
		case R.id.rl_publish_mode:
			ChangeModeActivity.launch(PublishActivity.this, CODE_MODE);
			break;

		case R.id.ib_top_bar_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * getTxtAndTip shows a toast for an empty field and returns its text; this method returns
	 * early only for a quote under 1000, empty coordinates or an empty total.
	 */
	private void doPublish() {

		String sendStatus;

		String title = getTxtAndTip(etTitle, "请输入标题");
		String content = getTxtAndTip(etContent, "请输入内容");
		String arrive = getTxtAndTip(tvArrive, "请输入目的地");
		// The office label is read here only for its toast; the request carries dp's md5 name
		// instead.
		getTxtAndTip(tvOffice, "请选择科室");
		String from = getTxtAndTip(tvFrom, "请选择开始时间");
		String to = getTxtAndTip(tvTo, "请选择结束时间");
		String requier = getTxtAndTip(tvJob, "请选择职称要求");
		String purpose = getTxtAndTip(tvPurpose, "请选择出行目的");
		String quote = getTxtAndTip(etQuote, "请填写邀请报价");
		// A quote of 999 stops here with a toast; an empty quote skips the check.
		if (!TextUtils.isEmpty(quote)) {
			double quoteValue = Double.parseDouble(quote);
			if (quoteValue < 1000) {
				ToastUtil.showToast("出行方报酬不能低于1000元");
				return;
			}
		}
		String reword = getTxtAndTip(tvReword, "请输入发起人报酬");
		String commission = getTxtAndTip(tvCommission, "请输入平台佣金");
		String total = getTxtAndTip(tvTotal, "请输入合计金额");
		String contact = getTxtAndTip(etContact, "请输入联系人");
		String tel = getTxtAndTip(etTel, "请填写联系电话");
		String mode = getTxtAndTip(tvMode, "请选择发布方式");

		// Parameters are added one after another with no keys, so inserting or moving one shifts
		// every later value, including the channel extras and images at the end.
		IRequParams p = new IRequParams();

		p.add(sp.getString("uid", ""));// 手机端发起人

		// Channel codes: "出行" 0, "培训" 1, "坐诊" 2, "转诊" 4; any other value adds no code.
		if ("出行".equals(chanel)) {
			p.add("0");
		} else if ("培训".equals(chanel)) {
			p.add("1");
		} else if ("坐诊".equals(chanel)) {
			p.add("2");
		} else if ("坐诊".equals(chanel)) {
			p.add("3");
		} else if ("转诊".equals(chanel)) {
			p.add("4");
		}

		p.add(title);
		p.add(content);
		p.add(arrive);
		p.add(dp != null ? dp.getMd5name() : "");
		p.add(from);

		p.add(to);
		p.add(requier);
		p.add(quote);

		p.add(reword);
		p.add(commission);
		p.add(total);

		p.add(contact);
		p.add(tel);

		// The mode label "群发" maps to 1 and any other label to 2, which also appends mensId
		// further down.
		if ("群发".equals(mode)) {
			sendStatus = "1";
		} else {
			sendStatus = "2";
		}
		p.add(sendStatus);// 发送类别
		// A fixed country, then the place fields from AddHosActivity, with longitude ahead of
		// latitude.
		p.add("中国");
		p.add(pro);
		p.add(city);
		p.add(addr);
		p.add(lon);
		p.add(lan);

		// Channel-specific values are appended after the shared ones in the order set for each
		// channel.
		if ("出行".equals(chanel)) {
			p.add(purpose);
			p.add(suiMens);
		}

		if ("培训".equals(chanel)) {
			p.add(purpose);
			String fromHos = getTxtAndTip(etFromHos, "请填写主办医院");
			p.add(fromHos);
			String canCount = getTxtAndTip(etCanCount, "请输入参会人数");
			p.add(canCount);

			String canhui = getTxtAndTip(tvCanhui, "请填写参会人员情况");
			p.add(canhui);

		}

		if ("坐诊".equals(chanel)) {
			p.add(purpose);
			p.add(etJieCount.getText().toString().trim());
		}

		if ("2".equals(sendStatus)) {
			p.add(mensId);
		}

		// An image count, then a "png" tag and a File for each path.
		if (paths != null && paths.size() > 0) {
			p.add(paths.size() + "");
			for (int i = 0; i < paths.size(); i++) {
				p.add("png");
				p.add(new File(paths.get(i)));
			}
		}

		// il carries the order's name, office, place, money and time to PayActivity and back to
		// the caller.
		il = new IoverLay();

		il.setName(title);
		il.setdMd5(dp != null ? dp.getMd5name() : "");
		il.setDrawAbleId(R.drawable.over_icon_me);

		if (TextUtils.isEmpty(lan) || TextUtils.isEmpty(lon)) {
			ToastUtil.showToast("请填写完整");
			return;
		}

		if (TextUtils.isEmpty(lan) || TextUtils.isEmpty(lon)) {
			ToastUtil.showToast("请输入目的地");
			return;
		}

		// Without a chosen place, lan and lon are still "0", so the overlay sits at 0,0.
		il.setLan(Double.parseDouble(lan));
		il.setLon(Double.parseDouble(lon));

		if (TextUtils.isEmpty(total)) {
			return;
		}

		// total is the label text without "￥", for example "2100.0".
		il.setMoney(Double.parseDouble(total));

		il.setFrom(from);
		il.setTo(to);
		String time = from + "~" + to;
		il.setTime(time);

		// The progress dialog is dismissed as soon as a response arrives, whatever its code.
		mShowDialog();
		IHttpClient.post(p, new PublishServer(new BaseDataService.DataServiceResponder() {

			@Override
			public void onResult(BaseDataService.DataServiceResult result) {
				mDismissDialog();
				if (result.code == 1) {
					ToastUtil.showToast("创建成功");

					// On code 1 the result holds the new order id and douExtra the value stored as
					// the user's own money; PayActivity returns under request code 20.
					il.setId((String) result.result);
					il.setMyMoney(result.douExtra);
					PayActivity.launch(PublishActivity.this, il,
							20);

				}
			}
		}, Constants.ADDORDER));
	}

	/**
	 * Removes every "￥", so "￥100" gives "100", and trims; on an empty result it shows the tip and
	 * still returns "", leaving the decision to the caller.
	 */
	public String getTxtAndTip(TextView tv, String tip) {
		String txt = tv.getText().toString().trim();
		if (txt.contains("￥")) {
			txt = txt.replace("￥", "");
		}
		if (TextUtils.isEmpty(txt)) {
			ToastUtil.showToast(this, tip);
		}
		return txt;
	}

	/**
	 * Tapping the slot with the add icon opens the picker with the current paths; tapping a filled
	 * slot opens the viewer at that position, whose result replaces the list.
	 */
	private void goImg(int pos) {
		if (curAdd == pos) {
			ChangePictureActivity.launch(this, CODE_PIC, paths, 4);
		} else {
			ImageShowActivity.launch(Constants.CODE_PIC_HANDLE, this, paths, pos, false, true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The viewer returns the remaining list; a missing or empty list clears every picture.
		if (requestCode == Constants.CODE_PIC_HANDLE && resultCode == RESULT_OK) {
			ArrayList<String> ary = data.getStringArrayListExtra("paths");
			if (ary != null && ary.size() > 0) {
				paths.clear();
				paths.addAll(ary);
				handleImg();
			} else {
				paths.clear();
				handleImg();
			}

		} else if (requestCode == Constants.CODE_FROM_PUBLISH && resultCode == RESULT_OK) {
			// Stores the place fields used by doPublish and shows only the name.
			String name = data.getStringExtra("name");
			addr = data.getStringExtra("addr");
			lan = data.getStringExtra("lan");
			lon = data.getStringExtra("lon");
			city = data.getStringExtra("city");
			pro = data.getStringExtra("pro");
			tvArrive.setText(name);
		} else if (requestCode == CODE_PIC && resultCode == RESULT_OK) {// 图片
			// Clears the list, then Utils.handleRov posts messages to the handler, which rebuilds
			// paths and the slots.
			paths.clear();
			Utils.handleRov(data, handler);
		} else if (requestCode == CODE_SUIXING && resultCode == RESULT_OK) {// 随行人员
			suiMens = data.getStringExtra("data");
			// Turns "$" into three spaces and "#" into "名" and a line break, so "a$b#" shows as "a
			// b名" plus a newline.
			tvMens.setText(suiMens.replace("$", "   ").replace("#", "名\n"));
		} else if (requestCode == CODE_PURPOSE && resultCode == RESULT_OK) {// 出行目的
			String txt = data.getStringExtra("data");
			tvPurpose.setText(txt);

			// Picking a purpose through CODE_PURPOSE hides the companions row; the CODE_STU branch
			// below leaves it alone.
			dividerMens.setVisibility(View.GONE);
			rlMens.setVisibility(View.GONE);
		} else if (requestCode == CODE_STU && resultCode == RESULT_OK) {
			String txt = data.getStringExtra("data");
			tvPurpose.setText(txt);
		} else if (requestCode == CODE_JOB && resultCode == RESULT_OK) {// 选择职称
			String txt = data.getStringExtra("data");
			tvJob.setText(txt);
		} else if (requestCode == CODE_MODE && resultCode == RESULT_OK) {// 选择发布方式
			String type = data.getStringExtra("type");
			String shanMens = data.getStringExtra("data");
			// The ids are kept for doPublish; "群发" hides the recipients row, any other mode shows
			// the returned names.
			mensId = data.getStringExtra("ids");
			tvMode.setText(type);
			if ("群发".equals(type)) {
				rlWho.setVisibility(View.GONE);
			} else {
				tvWho.setText(shanMens);
				rlWho.setVisibility(View.VISIBLE);
			}
		} else if (requestCode == 1 && resultCode == RESULT_OK) {// 科室
			// Request code 1 matches SelectActivity.launch(this, 1) in onClick.
			dp = (Depart) data.getSerializableExtra("office");
			tvOffice.setText(dp == null ? "" : dp.getName());
		} else if (requestCode == 20) {
			// The order exists once published, so the screen closes whether or not it was paid;
			// only a paid one is handed back to the map.
			if (resultCode == RESULT_OK) {
				data.getStringExtra("id");
				Intent intent = new Intent();
				// il is the object doPublish built, now carrying the id from the publish response.
				intent.putExtra("over", il);

				setResult(RESULT_OK, intent);
			}
			finish();

		} else if (requestCode == 25 && resultCode == RESULT_OK) {
			String strCanhui = data.getStringExtra("data");
			// Request code 25 matches the FeedBackActivity launch in onClick.
			tvCanhui.setText(strCanhui);
		}
		// Called after every branch so BaseActivity also sees each result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 旋转图片 压缩并保存图片
	 * 
	 * @param path
	 */
	private String rotatePic(String path) {
		// Loads the image through Bimp, rotates it by the degree Utils.readPictureDegree gives and
		// compresses it to a new path; if loading returns null, the original path is returned
		// unchanged.
		Bitmap bm = Bimp.revitionImageSize(path);
		if (bm != null) {
			int degree = Utils.readPictureDegree(path);
			Bitmap bitmap = Utils.rotatingImageView(degree, bm);

			// 压缩图片
			path = Utils.compressHeadPhoto(bitmap);
		}

		return path;
	}

	/**
	 * The no-argument Handler binds to the thread that creates the activity, so these callbacks
	 * run on the main thread and may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// No break here: each finished path is added and then falls into the refresh case;
			// CODE_ROV_FINISH only refreshes.
			case Constants.CODE_ROV_FINISH_ONE:
				String path = (String) msg.obj;
				paths.add(path);
				// 添加路径后继续刷新图片
			case Constants.CODE_ROV_FINISH:
				handleImg();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * With n pictures from 1 to 3, the first n slots show them, slot n shows the add icon and
	 * curAdd becomes n. With 4 there is no add slot and curAdd is 4, so goImg opens the viewer for
	 * every slot. Zero or more than four reset to the single add slot with curAdd 0.
	 */
	private void handleImg() {
		if (paths.size() == 1) {
			iv3.setVisibility(View.GONE);
			iv4.setVisibility(View.GONE);

			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.VISIBLE);

			iv2.setImageResource(R.drawable.add);

			curAdd = 1;

			UniversalImageUtil.mDisplay(paths.get(0), iv1);
		} else if (paths.size() == 2) {
			iv4.setVisibility(View.GONE);

			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.VISIBLE);
			iv3.setVisibility(View.VISIBLE);

			curAdd = 2;
			UniversalImageUtil.mDisplay(paths.get(1), iv2);
			UniversalImageUtil.mDisplay(paths.get(0), iv1);
			iv3.setImageResource(R.drawable.add);
		} else if (paths.size() == 3) {
			curAdd = 3;
			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.VISIBLE);
			iv3.setVisibility(View.VISIBLE);
			iv4.setVisibility(View.VISIBLE);

			UniversalImageUtil.mDisplay(paths.get(2), iv3);
			UniversalImageUtil.mDisplay(paths.get(1), iv2);
			UniversalImageUtil.mDisplay(paths.get(0), iv1);
			iv4.setImageResource(R.drawable.add);
		} else if (paths.size() == 4) {
			curAdd = 4;
			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.VISIBLE);
			iv3.setVisibility(View.VISIBLE);
			iv4.setVisibility(View.VISIBLE);

			UniversalImageUtil.mDisplay(paths.get(3), iv4);
			UniversalImageUtil.mDisplay(paths.get(2), iv3);
			UniversalImageUtil.mDisplay(paths.get(1), iv2);
			UniversalImageUtil.mDisplay(paths.get(0), iv1);
		} else {
			iv1.setVisibility(View.VISIBLE);
			iv1.setImageResource(R.drawable.add);
			curAdd = 0;

			iv2.setVisibility(View.GONE);
			iv3.setVisibility(View.GONE);
			iv4.setVisibility(View.GONE);
		}

	}

}
