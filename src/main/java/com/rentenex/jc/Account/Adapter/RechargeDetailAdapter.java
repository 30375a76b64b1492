/*
 * Binds each RechargeDetailBean to one list row inflated from the layout id given to the
 * constructor. BaseQuickAdapter calls convert for every row it shows, and convert copies the order
 * id, the coin amount and the pay time into the row's three text views.
 */
package com.rentenex.jc.Account.Adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentenex.jc.Account.Bean.RechargeDetailBean;
import com.rentenex.jc.R;

import java.util.List;

public class RechargeDetailAdapter extends BaseQuickAdapter<RechargeDetailBean, BaseViewHolder> {

    private Context mContext = null;

    public RechargeDetailAdapter(int layoutResId, List<RechargeDetailBean> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeDetailBean item) {
        // The order id, coin amount and pay time go into the same view ids that the coin-detail
        // rows use, so one layout with these views suits both adapters.
        String title = item.getOrder_id();
        String coinlog = item.getCoin();
        String addtime = item.getPay_time();
        helper.setText(R.id.title_tv,title);
        helper.setText(R.id.coinlog_tv,coinlog);
        helper.setText(R.id.addtime_tv,addtime);
    }

}
