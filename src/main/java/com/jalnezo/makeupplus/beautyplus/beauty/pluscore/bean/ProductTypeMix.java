/*
 * An entity row linking a product id to a product-type id, with a to-one link to the Product row.
 * A session must be attached before getProduct is called. The product is then loaded through the
 * session's ProductDao and cached. It is loaded again only when productId no longer equals the key
 * it was last loaded with.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.BeanDaoSession;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ProductDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ProductTypeMixDao;

import org.greenrobot.greendao.DaoException;

public class ProductTypeMix {

    private Long id;
    private Long productId;
    private Long productTypeId;
    private Product product;


    /** Used to resolve relations */
    private transient BeanDaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProductTypeMixDao productTypeMixDao;


    /**
     * The productId the cached product was loaded for. Null means no load has happened yet.
     */
    private transient Long resolvedProductId;


    public ProductTypeMix() {
    }

    public ProductTypeMix(Long id, Long productId, Long productTypeId) {
        this.id = id;
        this.productId = productId;
        this.productTypeId = productTypeId;
    }

    public Long getId() {
        return id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attach(BeanDaoSession daoSession) {
        this.daoSession = daoSession;
        productTypeMixDao = daoSession != null ? daoSession.getProductTypeMixDao() : null;
    }


    public void setId(Long id) {
        this.id = id;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public Long getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(Long productTypeId) {
        this.productTypeId = productTypeId;
    }

    /** To-one relationship, resolved on first access. */
    public Product getProduct() {
        Long __key = this.productId;
        // Example: after a load for productId 5, setProductId(7) makes the keys differ, so the
        // next call loads product 7. Repeated calls with id 7 return the cache without a query.
        if (resolvedProductId == null || !resolvedProductId.equals(__key)) {
            final BeanDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown when no session is attached, for example on an instance built with a
                // constructor and never passed to attach.
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductDao targetDao = daoSession.getProductDao();
            Product productNew = targetDao.load(__key);
            // Both fields are set together under the instance lock, so other code synchronizing on
            // this instance never sees a product paired with the wrong resolved key.
            synchronized (this) {
                product = productNew;
            	resolvedProductId = __key;
            }
        }
        return product;
    }


}
