/*
 * Holds one recharge row as three Strings set once by the constructor; RechargeDetailAdapter puts
 * them in the coins row's title_tv, coinlog_tv and addtime_tv.
 */
package com.rentenex.jc.Account.Bean;

public class RechargeDetailBean {

    private String order_id;
    private String coin;
    private String pay_time;

    public RechargeDetailBean(String order_id, String coin, String pay_time) {
        this.order_id = order_id;
        this.coin = coin;
        this.pay_time = pay_time;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getCoin() {
        return coin;
    }

    public String getPay_time() {
        return pay_time;
    }
}
