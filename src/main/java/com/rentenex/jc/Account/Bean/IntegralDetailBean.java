/*
 * Holds one row for IntegralDetailAdapter as three Strings set once by the constructor, shown in
 * title_tv, change_tv and addtime_tv in that order.
 */
package com.rentenex.jc.Account.Bean;

public class IntegralDetailBean {

    private String title;
    private String change;
    private String addtime;

    public IntegralDetailBean(String title, String change, String addtime) {
        this.title = title;
        this.change = change;
        this.addtime = addtime;
    }

    public String getTitle() {
        return title;
    }

    public String getChange() {
        return change;
    }

    public String getAddtime() {
        return addtime;
    }
}
