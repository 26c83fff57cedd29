/*
 * Binds a list of orders to Android list rows, each showing a picture, name, time, price and type
 * icon, plus a status line and buttons chosen from the order's rel, status, joinStatus and
 * commstatus values. getView picks the case and calls handleBom, which writes the status text and
 * the button labels. The click listeners read those labels back to choose an action in doRevoke or
 * doConfirm. Network actions post the user's uid and the order id through IHttpClient behind a
 * progress dialog. On a result code of 1 they update or remove the entry in trims and call
 * notifyDataSetChanged so the rows redraw.
 */
package com.cyreza.team.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreza.team.R;
import com.cyreza.team.base.BaseActivity;
import com.cyreza.team.constant.Constants;
import com.cyreza.team.engine.IoverLay;
import com.cyreza.team.server.BaseDataService.DataServiceResponder;
import com.cyreza.team.server.BaseDataService.DataServiceResult;
import com.cyreza.team.server.IHttpClient;
import com.cyreza.team.server.IRequParams;
import com.cyreza.team.server.YebanDialogInterface;
import com.cyreza.team.server.imp.GoOrderServer;
import com.cyreza.team.server.imp.JoinOrderServer;
import com.cyreza.team.ui.ChangeMoneyActivity;
import com.cyreza.team.ui.CommentActivity;
import com.cyreza.team.ui.PayActivity;
import com.cyreza.team.util.ToastUtil;
import com.cyreza.team.util.UniversalImageUtil;
import com.cyreza.team.util.Utils;

import java.util.List;

public class TrimsAdapter extends BaseAdapter {

	/**
	 * The same list object the caller passed in, so entries removed or updated here change the
	 * caller's list too.
	 */
	private List<IoverLay> trims;
	/**
	 * Supplies the progress dialog methods, the preference store sp that holds "uid", and the base
	 * for every screen launched from a row.
	 */
	private BaseActivity context;

	public TrimsAdapter(BaseActivity context, List<IoverLay> trims) {
		this.context = context;
		this.trims = trims;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty one.
		return trims == null ? 0 : trims.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflate and look up child views only when there is no row to reuse; the holder is kept
		// as the row's tag so reused rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.trim_item, null);
			holder.type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.money = (TextView) convertView.findViewById(R.id.tv_crash);
			holder.track = (TextView) convertView.findViewById(R.id.tv_track);
			holder.revoke = (TextView) convertView.findViewById(R.id.tv_revoke);
			holder.modify = (TextView) convertView.findViewById(R.id.tv_modify);
			holder.confirm = (TextView) convertView
					.findViewById(R.id.tv_confirm);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_local_icon);
			holder.typeIcon = (ImageView) convertView
					.findViewById(R.id.iv_type);
			holder.finish = (ImageView) convertView.findViewById(R.id.iv_finish);
			holder.pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are set again on every bind because a reused row still carries listeners that
		// captured its previous position.
		holder.revoke.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doRevoke(holder.revoke.getText().toString().trim(), position);
			}
		});
		holder.confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label set in handleBom picks the action here: 修改费用, 资金托管, 评价, 申请取消, 同意取消 or 付款.
				// Any other label does nothing.
				doConfirm(holder.confirm.getText().toString().trim(), position);
			}
		});

		// Final so the anonymous listeners below can capture this order.
		final IoverLay il = trims.get(position);

		if (TextUtils.isEmpty(il.getPic())) {
			holder.pic.setVisibility(View.GONE);
		} else {
			String pic = il.getPic();
			// The picture field may hold several comma-separated addresses and only the first is
			// shown, e.g. "a.jpg,b.jpg" displays "a.jpg".
			if (pic.contains(",")) {
				pic = pic.split(",")[0];
			}
			UniversalImageUtil.mDisplay(pic, holder.pic);
			holder.pic.setVisibility(View.VISIBLE);
		}

		holder.title.setText(il.getName());
		holder.time.setText(il.getTime());
		holder.money.setText("￥" + il.getMoney());
		// otype values 0 to 4 each map to one icon; any other value sets no icon.
		if (il.getOtype() == 0) {
			holder.typeIcon.setImageResource(R.drawable.type_xing);
		} else if (il.getOtype() == 1) {
			holder.typeIcon.setImageResource(R.drawable.type_pei);
		} else if (il.getOtype() == 2) {
			holder.typeIcon.setImageResource(R.drawable.type_zuo);
		} else if (il.getOtype() == 3) {
			holder.typeIcon.setImageResource(R.drawable.type_pi);
		} else if (il.getOtype() == 4) {
			holder.typeIcon.setImageResource(R.drawable.type_zhuan);
		}
		// rel 0 takes the received branch and shows the city; any other rel takes the initiated
		// branch labelled 发起.
		if (il.getRel() == 0) {
			// 接单
			holder.type.setText("" + il.getCity());
			holder.icon.setImageResource(R.drawable.icon_jie);
			if (il.getStatus() == 1 && il.getJoinStatus() == 3) {
				// 已咨询
				handleBom("已咨询", holder, 0, 0, "", 0, "", 1, "    接单    ");
				holder.finish.setVisibility(View.GONE);
				holder.delete.setVisibility(View.GONE);
				// Replaces the confirm listener set above, so 接单 posts a join request; doConfirm
				// has no branch for that label.
				holder.confirm.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						doConsOrOrder("", "2", il, position);
					}
				});
			} else if (il.getStatus() == 1 && il.getJoinStatus() == 2) {
				// 已接单
				handleBom("已接单", holder, 0, 0, "", 0, "", 0, "");
				holder.finish.setVisibility(View.GONE);
				holder.delete.setVisibility(View.GONE);
			} else if (il.getStatus() == 1 && il.getJoinStatus() == 0) {
				// 你没接单，订单发布中
				handleBom("已咨询", holder, 0, 0, "", 0, "", 1, "    接单    ");
				holder.finish.setVisibility(View.GONE);
				holder.delete.setVisibility(View.GONE);
				holder.confirm.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						doConsOrOrder("", "2", il, position);
					}
				});
			} else if (il.getStatus() == 4) {
				// 完成订单
				if (il.getCommstatus() == 0 || il.getCommstatus() == 2) {
					handleBom("已收到付款 等待评价", holder, 0, 0, "", 0, "", 1, "    评价    ");
					holder.finish.setVisibility(View.GONE);
					holder.delete.setVisibility(View.GONE);
				} else {
					handleBom("", holder, 0, 0, "", 0, "", 0, "  ");
					holder.finish.setVisibility(View.VISIBLE);
					holder.delete.setVisibility(View.GONE);
					holder.delete.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							doRevoke("取消", position);
						}
					});
				}
			} else if ((il.getStatus() == 2 && il.getJoinStatus() == 1)) {
				holder.delete.setVisibility(View.GONE);
				holder.finish.setVisibility(View.GONE);
				// 申请取消 on this row goes through doConfirm to doDelete with type "8".
				handleBom("订单成交 等待付款", holder, 0, 0, "", 0, "", 1, "申请取消");
			} else if (il.getStatus() == 8) {
				holder.delete.setVisibility(View.GONE);
				holder.finish.setVisibility(View.GONE);
				handleBom("已申请取消,等待对方同意", holder, 0, 0, "", 0, "", 0, "");
			}
		} else {
			// 发起
			holder.type.setText("发起");
			holder.icon.setImageResource(R.drawable.icon_fa);
			if (il.getStatus() == 0) {
				// 未支付
				handleBom("", holder, 0, 1, "    删除    ", 0, "", 1, "资金托管");
				holder.finish.setVisibility(View.GONE);
				holder.delete.setVisibility(View.GONE);
			} else if (il.getStatus() == 1 && il.getJoinStatus() == 0) {
				// 未接单
				handleBom("资金已托管 邀请已发布", holder, 0, 1, "    取消    ", 0, "",
						1, "修改费用");
				holder.finish.setVisibility(View.GONE);
				holder.delete.setVisibility(View.GONE);
			} else if ((il.getStatus() == 1 && il.getJoinStatus() == 3)||(il.getStatus() == 1 && il.getJoinStatus() == 2)) {
				// 接单未确认
				handleBom("咨询&接单", holder, 0, 1, "    取消    ", 0, "", 1, "修改费用");
				holder.finish.setVisibility(View.GONE);
				holder.delete.setVisibility(View.GONE);
			} else if (il.getStatus() == 2) {
				// 订单成交
				handleBom("订单成交", holder, 0, 0, "", 0, "", 1, "    付款    ");
				holder.finish.setVisibility(View.GONE);
				holder.delete.setVisibility(View.GONE);
			} else if (il.getStatus() == 4) {
				// 完成订单
				if (il.getCommstatus() == 0 || il.getCommstatus() == 3) {
					handleBom("订单完成 等待评价", holder, 0, 0, "", 0, "", 1, "    评价    ");
					holder.finish.setVisibility(View.GONE);
					holder.delete.setVisibility(View.GONE);
				} else {
					handleBom("", holder, 0, 0, "", 0, "", 0, "  ");
					holder.finish.setVisibility(View.VISIBLE);
					holder.delete.setVisibility(View.GONE);
					holder.delete.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							doRevoke("取消", position);
						}
					});
				}
			} else if (il.getStatus() == 8) {
				holder.delete.setVisibility(View.GONE);
				holder.finish.setVisibility(View.GONE);
				handleBom("对方请求取消", holder, 0, 0, "", 0, "", 1, "同意取消");
			} else if (il.getStatus() == 7) {
				holder.delete.setVisibility(View.GONE);
				holder.finish.setVisibility(View.GONE);
				handleBom("对方请求取消", holder, 0, 0, "", 0, "", 1, "同意取消");
			}
		}

		return convertView;
	}

	/**
	 * Posts uid, order id, type and msg to the join endpoint. Both 接单 buttons call it with type
	 * "2" and an empty msg.
	 */
	private void doConsOrOrder(String msg, final String type,final IoverLay il,
			final int position) {
		// The dialog is dismissed in onResult whatever the result code.
		context.mShowDialog();
		IRequParams p = new IRequParams();
		p.add(context.sp.getString("uid", ""));
		p.add(il.getId());
		p.add(type);
		p.add(msg);
	    IHttpClient.post(p, new JoinOrderServer(new DataServiceResponder() {
			
			@Override
			public void onResult(DataServiceResult result) {
				context.mDismissDialog();
				if (result.code == 1) {
					// Example: a received order with status 1 and joinStatus 3 shows 接单; a code of
					// 1 sets joinStatus 2, so the redraw shows 已接单 with no buttons.
					trims.get(position).setJoinStatus(2);
					notifyDataSetChanged();
				}
			}
		}, Constants.JOINQUESORDER));
	}

	/**
	 * A flag of 1 makes its button visible and any other value hides it; every call here passes 0
	 * for track and modify. The label strings double as action keys for the click listeners.
	 */
	private void handleBom(String statusStr, ViewHolder holder, int viTrack,
			int viRevoke, String revokeStr, int viModify, String modifyStr,
			int viConfirm, String confirmStr) {
		holder.track.setVisibility(viTrack == 1 ? View.VISIBLE : View.GONE);
		holder.revoke.setVisibility(viRevoke == 1 ? View.VISIBLE : View.GONE);
		holder.modify.setVisibility(viModify == 1 ? View.VISIBLE : View.GONE);
		holder.confirm.setVisibility(viConfirm == 1 ? View.VISIBLE : View.GONE);
		holder.status.setText(statusStr);
		holder.modify.setText(modifyStr);
		holder.confirm.setText(confirmStr);
		holder.revoke.setText(revokeStr);

	}

	/**
	 * The 取消 and 删除 labels both post type "5" to the order endpoint after a confirm dialog; they
	 * differ only in prompt and toast text. Other labels do nothing.
	 */
	private void doRevoke(String label, final int pos) {
		if ("取消".equals(label)) {
			Utils.getPopDialog(context, new YebanDialogInterface() {

				@Override
				public void itemClick(int po) {
					// Index 0 is the first dialog entry, 确定; choosing 取消 sends nothing.
					if (po == 0) {
						// 确定
						context.mShowDialog();
						IRequParams p = new IRequParams();
						p.add(context.sp.getString("uid", ""));
						// pos is the index captured when the row was bound, read again when the
						// user confirms.
						p.add(trims.get(pos).getId());
						p.add("5");
						IHttpClient.post(p, new GoOrderServer(
								new DataServiceResponder() {

									@Override
									public void onResult(
											DataServiceResult result) {
										context.mDismissDialog();
										if (result.code == 1) {
											ToastUtil.showToast("取消成功");
											// Removing by index shifts later entries up one place;
											// the redraw rebinds them with their new positions.
											trims.remove(pos);
											notifyDataSetChanged();
										}
									}
								}, Constants.GOORDER));
					}
				}
			}, new String[] { "确定", "取消" }, "确定取消吗", -1);
		} else if ("删除".equals(label)) {
			Utils.getPopDialog(context, new YebanDialogInterface() {

				@Override
				public void itemClick(int po) {
					if (po == 0) {
						// 确定
						context.mShowDialog();
						IRequParams p = new IRequParams();
						p.add(context.sp.getString("uid", ""));
						p.add(trims.get(pos).getId());
						p.add("5");
						IHttpClient.post(p, new GoOrderServer(
								new DataServiceResponder() {

									@Override
									public void onResult(
											DataServiceResult result) {
										context.mDismissDialog();
										if (result.code == 1) {
											ToastUtil.showToast("删除成功");
											trims.remove(pos);
											notifyDataSetChanged();
										}
									}
								}, Constants.GOORDER));
					}
				}
			}, new String[] { "确定", "取消" }, "确定删除吗？", -1);
		}
	}

	/**
	 * The number given to each launch is the request code the launched screen is opened with.
	 */
	private void doConfirm(String label, int pos) {
		if ("修改费用".equals(label)) {
			ChangeMoneyActivity.launch(context, 3, trims.get(pos));
		} else if ("资金托管".equals(label)) {
			PayActivity.launch(context, trims.get(pos), 4);
		} else if ("评价".equals(label)) {
			CommentActivity.launch(context, trims.get(pos), 5);
		} else if ("申请取消".equals(label)) {
			// Type "8" requests a cancel; on success the entry's status becomes 8 and the row
			// shows the waiting text.
			doDelete("8", trims.get(pos).getId(), pos);
		} else if ("同意取消".equals(label)) {
			// Type "7" accepts the other side's cancel; on success the row is removed.
			doDelete("7", trims.get(pos).getId(), pos);
		} else if ("付款".equals(label)) {
			// paid with the trade password on the order's own screen
			Utils.launchDetail(context, trims.get(pos));
		}
	}

	/**
	 * Posts uid, order id and type to the order endpoint. The result handler only knows types "8"
	 * and "7", so any other type changes nothing locally even on success.
	 */
	private void doDelete(final String type, String orderId,final int pos) {
		context.mShowDialog();
		IRequParams p = new IRequParams();
		p.add(context.sp.getString("uid", ""));
		p.add(orderId);
		p.add(type);
		IHttpClient.post(p, new GoOrderServer(new DataServiceResponder() {

			@Override
			public void onResult(DataServiceResult result) {
				context.mDismissDialog();
				if (result.code == 1) {
					// Compared as strings because type is passed as the same String that was
					// posted.
					if ("8".equals(type)) {
						trims.get(pos).setStatus(8);
						notifyDataSetChanged();
					} else if ("7".equals(type)) {
						trims.remove(pos);
						notifyDataSetChanged();
					}
				}

			}
		}, Constants.GOORDER));
	}

	/**
	 * Caches one row's child views so a reused row is rebound without searching the view tree
	 * again.
	 */
	class ViewHolder {
		TextView type;
		TextView status;
		TextView title;
		TextView track;
		TextView revoke;
		TextView modify;
		TextView confirm;
		TextView time;
		TextView money;

		ImageView icon;
		ImageView typeIcon;
		/**
		 * Shown only for finished orders whose rating step is over.
		 */
		ImageView finish;
		ImageView pic;
		/**
		 * Hidden in every branch of getView, although some branches still attach a listener to it.
		 */
		ImageView delete;
	}

}
