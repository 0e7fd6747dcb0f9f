/*
 * Order record with status and operation codes; getStatus maps the numeric status to a display
 * label, and getAmountStr formats the amount through Utils.formatMoneyStr.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;
import com.bralavex.eWorld.utils.Utils;

public class OrderBean extends BaseBean {

	/**
	 * The status values are not contiguous: 0 and 1, then 30 and 40.
	 */
	public static final int STATUS_WAIT_PAY = 0;
	public static final int STATUS_PAYED = 1;
	public static final int STATUS_REFUND = 30;
	public static final int STATUS_END = 40;

	/**
	 * Operation codes, a separate set from the status values above.
	 */
	public static final int OPER_TYPE_DELETE = 1;
	public static final int OPER_TYPE_REFUND = 2;
	public static final int OPER_TYPE_REFUND_CANCEL = 3;

	public int id;

	public String order_no;

	public String type;

	public int goods_id;

	public String created_time;

	public String pay_time;

	public double amount;

	public int payment;//0：支付宝，1：微信

	public int status;

	public String finish_time;//最后变更状态的时间

	public String cover;//封面

	public int album_id;//专辑ID

	public String album_name;//专辑名称

	public String refund_time;

	public String trade_times;//访问次数

	public VideoCategoryBean video;

	public String getAmountStr(){

		return Utils.formatMoneyStr(amount);
	}

	/**
	 * Any status outside the four constants, such as 2, keeps the initial "未付款" label, because the
	 * switch has no default.
	 */
	public String getStatus(){

		String statusStr = "未付款";

		switch(status){

			case STATUS_WAIT_PAY:
				statusStr = "未付款";
				break;

			case STATUS_PAYED:
				statusStr = "已完成";
				break;

			case STATUS_REFUND:
				statusStr = "退款待审核";
				break;

			case STATUS_END:
				statusStr = "退款完成";
				break;
		}

		return statusStr;
	}
}
