package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.BeanDaoSession;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ProductTypeDao;

/**
 * Entity with only an id. attach is called by the greenDAO session when it loads or stores the
 * entity.
 */
@Deprecated
public class ProductType {

    private long id;

    /** Used to resolve relations */
    private transient BeanDaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProductTypeDao productTypeDao;


    public ProductType() {
    }

    public ProductType(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attach(BeanDaoSession daoSession) {
        this.daoSession = daoSession;
        productTypeDao = daoSession != null ? daoSession.getProductTypeDao() : null;
    }

}
