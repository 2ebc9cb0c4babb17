/*
 * Holds one shape record as a greenDAO entity with a lazily resolved to-one link to a Product
 * through p_id. The DAO session attaches a BeanDaoSession with __setDaoSession. From then on,
 * getProduct loads the Product through ProductDao and caches it, and delete, refresh and update
 * forward to the entity's own ProductShapeDao. Until a session is attached, or after it is cleared
 * with null, delete, refresh and update throw DaoException, and so does getProduct whenever it has
 * to load; the plain getters and setters work either way.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.BeanDaoSession;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ProductDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ProductShapeDao;

import org.greenrobot.greendao.DaoException;

public class ProductShape extends BaseBean {
    private Long k_id;
    private long id;
    private Integer downloadState;
    private String zip;
    private String thumbnail;
    private String minversion;
    private String maxversion;
    private Long p_id;

    private Product product;

    /**
     * Records the p_id value that product was loaded for; a mismatch with p_id tells getProduct
     * that the cached object is stale.
     */
    private transient Long product__resolvedKey;

/** Used to resolve relations */
private transient BeanDaoSession daoSession;

/** Used for active entity operations. */
private transient ProductShapeDao myDao;

public ProductShape(Long k_id, long id, Integer downloadState, String zip,
        String thumbnail, String minversion, String maxversion, Long p_id) {
    this.k_id = k_id;
    this.id = id;
    this.downloadState = downloadState;
    this.zip = zip;
    this.thumbnail = thumbnail;
    this.minversion = minversion;
    this.maxversion = maxversion;
    this.p_id = p_id;
}

public ProductShape() {
}

public Long getK_id() {
    return this.k_id;
}

public void setK_id(Long k_id) {
    this.k_id = k_id;
}

public long getId() {
    return this.id;
}

public void setId(long id) {
    this.id = id;
}

public Integer getDownloadState() {
    return this.downloadState;
}

public void setDownloadState(Integer downloadState) {
    this.downloadState = downloadState;
}

public String getZip() {
    return this.zip;
}

public void setZip(String zip) {
    this.zip = zip;
}

public String getThumbnail() {
    return this.thumbnail;
}

public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
}

public String getMinversion() {
    return this.minversion;
}

public void setMinversion(String minversion) {
    this.minversion = minversion;
}

public String getMaxversion() {
    return this.maxversion;
}

public void setMaxversion(String maxversion) {
    this.maxversion = maxversion;
}

public Long getP_id() {
    return this.p_id;
}

public void setP_id(Long p_id) {
    this.p_id = p_id;
}

public Product getProduct() {
    Long p_id = this.p_id;
    // Reloads whenever no key has been resolved yet or p_id has changed since the last load. For
    // example, after loading for p_id 5, a call to setP_id(7) makes the next call load 7. When
    // p_id is null the resolved key stays null, so every call goes back to the DAO.
    if (product__resolvedKey == null || !product__resolvedKey.equals(p_id)) {
        final BeanDaoSession daoSession = this.daoSession;
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        ProductDao targetDao = daoSession.getProductDao();
        Product productNew = targetDao.load(p_id);
        // The lock covers only the store, so product and its resolved key are written together;
        // the load itself runs unlocked.
        synchronized (this) {
            product = productNew;
        	product__resolvedKey = p_id;
        }
    }
    return product;
}

/** called by internal mechanisms, do not call yourself. */
public void setProduct(Product product) {
    synchronized (this) {
        this.product = product;
        // Keeps p_id in step with the linked object, so the next getProduct finds the key matching
        // and returns this object without a load; passing null clears both.
        p_id = product == null ? null : product.getId();
        product__resolvedKey = p_id;
    }
}

/**
 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
 * Entity must attached to an entity context.
 */
public void delete() {
    if (myDao == null) {
        throw new DaoException("Entity is detached from DAO context");
    }
    myDao.delete(this);
}

/**
 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
 * Entity must attached to an entity context.
 */
public void refresh() {
    if (myDao == null) {
        throw new DaoException("Entity is detached from DAO context");
    }
    myDao.refresh(this);
}

/**
 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
 * Entity must attached to an entity context.
 */
public void update() {
    if (myDao == null) {
        throw new DaoException("Entity is detached from DAO context");
    }
    myDao.update(this);
}

/** called by internal mechanisms, do not call yourself. */
public void __setDaoSession(BeanDaoSession daoSession) {
    this.daoSession = daoSession;
    // Passing null detaches the entity, which sets myDao to null and makes delete, refresh and
    // update throw.
    myDao = daoSession != null ? daoSession.getProductShapeDao() : null;
}
	}
