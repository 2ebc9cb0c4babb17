/*
 * Plain data holder for a list of products and an int next value, with getters and setters and no
 * checks on either.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.trend.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;

import java.util.List;

public class ProductList extends BaseBean {

    private List<Product> list;
    private int next;

    public List<Product> getList() {
        return list;
    }

    public int getNext() {
        return next;
    }

    public void setList(List<Product> list) {
        this.list = list;
    }

    public void setNext(int next) {
        this.next = next;
    }
}
