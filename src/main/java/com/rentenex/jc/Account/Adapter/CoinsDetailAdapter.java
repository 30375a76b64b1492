/*
 * Binds each CoinsDetailBean to one list row inflated from the layout id given to the constructor.
 * BaseQuickAdapter calls convert for every row it shows, and convert copies the explanation, the
 * coin log and the add time strings into the row's three text views.
 */
package com.rentenex.jc.Account.Adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentenex.jc.Account.Bean.CoinsDetailBean;
import com.rentenex.jc.R;

import java.util.List;

public class CoinsDetailAdapter extends BaseQuickAdapter<CoinsDetailBean, BaseViewHolder> {

    private Context mContext = null;

    public CoinsDetailAdapter(int layoutResId, List<CoinsDetailBean> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, CoinsDetailBean item) {
        // The row layout is expected to contain title_tv, coinlog_tv and addtime_tv, because each
        // setText finds its view by these ids.
        String title = item.getExplain();
        String coinlog = item.getCoin_log();
        String addtime = item.getAddtime();
        helper.setText(R.id.title_tv,title);
        helper.setText(R.id.coinlog_tv,coinlog);
        helper.setText(R.id.addtime_tv,addtime);
    }

}
