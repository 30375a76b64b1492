/*
 * Binds each MessageBean to one list row inflated from the layout id given to the constructor.
 * BaseQuickAdapter calls convert for every row it shows; convert writes the title and creation
 * time as plain text and renders the content as HTML.
 */
package com.rentenex.jc.Account.Adapter;

import android.content.Context;
import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentenex.jc.Account.Bean.MessageBean;
import com.rentenex.jc.R;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    private Context mContext = null;

    public MessageAdapter(int layoutResId, List<MessageBean> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        String msgtitle = item.getTitle();
        String msgcontent = item.getContent();
        String msgcreated_at = item.getCreated_at();
        helper.setText(R.id.msg_title_tv,msgtitle);
        // Html.fromHtml turns markup in the content into styled text, so tags show as formatting
        // rather than as literal characters.
        helper.setText(R.id.msg_content_tv, Html.fromHtml(msgcontent));
        helper.setText(R.id.msg_created_at_tv,msgcreated_at);
    }

}
