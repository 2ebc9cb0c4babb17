/*
 * Wraps the history list in data; getData returns the field as stored, null when the answer held
 * none.
 */
package com.obtelio.usercenter.cosmeticbag.bean;

import java.util.List;

/**
 * Answer of mixed/get_user_history: {data: [CosmeticHistoryDataBean]}.
 */
public class CosmeticHistoryBean {
    private List<CosmeticHistoryDataBean> data;

    public List<CosmeticHistoryDataBean> getData() {
        return data;
    }
}
