/*
 * Holds one coin log row as three Strings, set once by the constructor and only read back;
 * CoinsDetailAdapter shows them in title_tv, coinlog_tv and addtime_tv.
 */
package com.rentenex.jc.Account.Bean;

public class CoinsDetailBean {

    private String explain;
    private String coin_log;
    private String addtime;

    public CoinsDetailBean(String explain, String coin_log, String addtime) {
        this.explain = explain;
        this.coin_log = coin_log;
        this.addtime = addtime;
    }

    public String getExplain() {
        return explain;
    }

    public String getCoin_log() {
        return coin_log;
    }

    public String getAddtime() {
        return addtime;
    }
}
