/*
 * Binds each IntegralDetailBean to one list row inflated from the layout id given to the
 * constructor. BaseQuickAdapter calls convert for every row it shows, and convert copies the
 * title, the change amount and the add time strings into the row's three text views.
 */
package com.rentenex.jc.Account.Adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentenex.jc.Account.Bean.IntegralDetailBean;
import com.rentenex.jc.R;

import java.util.List;

public class IntegralDetailAdapter extends BaseQuickAdapter<IntegralDetailBean, BaseViewHolder> {

    private Context mContext = null;

    public IntegralDetailAdapter(int layoutResId, List<IntegralDetailBean> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralDetailBean item) {
        // The change value is shown as delivered, with no formatting or sign added here.
        String title = item.getTitle();
        String change = item.getChange();
        String addtime = item.getAddtime();
        helper.setText(R.id.title_tv,title);
        helper.setText(R.id.change_tv,change);
        helper.setText(R.id.addtime_tv,addtime);
    }

}
