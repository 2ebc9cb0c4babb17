/*
 * Stores one makeup product as a greenDAO entity: server fields such as category, brand, price,
 * archive url and md5, plus a local downloaded flag and an insertion order. Once __setDaoSession
 * has given it a session, the object can delete, refresh and update itself and lazily load its
 * eyebrow shapes and product type mixes. Without a session, each of those calls throws
 * DaoException. syncFromServer copies server-side fields from a fresh copy and keeps the local
 * state, and the Downloadable methods map onto the downloaded flag and an in-memory
 * DownloadingState.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.BeanDaoSession;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ProductDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.Downloadable;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadingState;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Product extends BaseBean implements Downloadable {

    private String brand_id;
    private String brand_logo;
    private String brand_name;
    private String category_id;
    private String coin;
    private String default_pic;
    /**
     * Marked deprecated; the Downloadable methods work through downloaded instead, and nothing in
     * this class reads this field besides its getter.
     */
    @Deprecated
    private Integer downloadState;
    private boolean downloaded;
    /**
     * Created with every instance and never replaced, so getDownloadingState never returns null;
     * it is not among the constructor arguments.
     */
    private DownloadingState downloadingState = new DownloadingState();
    private Boolean hasProductColor;
    private String hot_title;
    private long id;
    private long insertOrder;
    private String is_hot;
    private String md5;
    private String name;
    private String price;
    private String product_id;
    private String taobao_id;
    private String zipurl;

    /**
     * Cache for getEyebrows: null means not loaded yet or reset, and the first getter call fills
     * it.
     */
    @Deprecated
    private List<ProductShape> eyebrows;
    private List<ProductTypeMix> productTypeMixList;

    /** Used to resolve relations */
    private transient BeanDaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProductDao myDao;

    public Product() {
    }

    /**
     * Sets every persisted column but leaves downloadingState and both relation caches at their
     * initial values, so the relations load lazily later.
     */
    public Product(long id, String category_id, String product_id, String name, String price, String coin, String is_hot, String hot_title, String brand_id, String brand_name, String brand_logo, String default_pic, String zipurl, String md5, Integer downloadState, Boolean hasProductColor, String taobao_id, long insertOrder, boolean downloaded) {
        this.id = id;
        this.category_id = category_id;
        this.product_id = product_id;
        this.name = name;
        this.price = price;
        this.coin = coin;
        this.is_hot = is_hot;
        this.hot_title = hot_title;
        this.brand_id = brand_id;
        this.brand_name = brand_name;
        this.brand_logo = brand_logo;
        this.default_pic = default_pic;
        this.zipurl = zipurl;
        this.md5 = md5;
        this.downloadState = downloadState;
        this.hasProductColor = hasProductColor;
        this.taobao_id = taobao_id;
        this.insertOrder = insertOrder;
        this.downloaded = downloaded;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(BeanDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getProductDao() : null;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public String getBrand_id() {
        return this.brand_id;
    }

    public String getBrand_logo() {
        return this.brand_logo;
    }

    public String getBrand_name() {
        return this.brand_name;
    }

    public String getCategory_id() {
        return this.category_id;
    }

    public String getCoin() {
        return this.coin;
    }

    public String getDefault_pic() {
        return this.default_pic;
    }

    public Integer getDownloadState() {
        return this.downloadState;
    }

    public boolean getDownloaded() {
        return this.downloaded;
    }

    @Override
    @NonNull
    public DownloadingState getDownloadingState() {
        return this.downloadingState;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ProductShape> getEyebrows() {
        // The query runs outside the lock, and the result is stored only if no other thread stored
        // one first. Two concurrent first calls may both query, but both then return the same
        // cached list.
        if (eyebrows == null) {
            BeanDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Keyed by this entity's id, so id must be set before the first access.
            List<ProductShape> eyebrowsNew = daoSession.getProductShapeDao().queryForProduct(id);
            synchronized (this) {
                if (eyebrows == null) {
                    eyebrows = eyebrowsNew;
                }
            }
        }
        return eyebrows;
    }

    public Boolean getHasProductColor() {
        return this.hasProductColor;
    }

    public String getHot_title() {
        return this.hot_title;
    }

    public long getId() {
        return this.id;
    }

    public long getInsertOrder() {
        return this.insertOrder;
    }

    public String getIs_hot() {
        return this.is_hot;
    }

    public String getMd5() {
        return this.md5;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public boolean getPersistentDownloaded() {
        // Backs the persistent side of Downloadable with the same field as getDownloaded, so
        // setDownloaded and setPersistentDownloaded change one value.
        return Product.this.downloaded;
    }

    public String getPrice() {
        return this.price;
    }

    /**
     * Same lazy, lock-guarded pattern as getEyebrows, querying product type mixes by this
     * product's id.
     */
    public List<ProductTypeMix> getProductTypeMixList() {
        if (productTypeMixList == null) {
            BeanDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ProductTypeMix> result = daoSession.getProductTypeMixDao().queryForProduct(id);
            synchronized (this) {
                if (productTypeMixList == null) {
                    productTypeMixList = result;
                }
            }
        }
        return productTypeMixList;
    }

    public String getProduct_id() {
        return this.product_id;
    }

    public String getTaobao_id() {
        return this.taobao_id;
    }

    public String getZipurl() {
        return this.zipurl;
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

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEyebrows() {
        // Holding the object lock keeps this from racing the store step in getEyebrows; lists
        // already returned to callers are not changed.
        eyebrows = null;
    }

    /**
     * Makes the next getProductTypeMixList call query again; lists already handed out stay as they
     * were.
     */
    public synchronized void resetProductTypeMixList() {
        productTypeMixList = null;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setDefault_pic(String default_pic) {
        this.default_pic = default_pic;
    }

    public void setDownloadState(Integer downloadState) {
        this.downloadState = downloadState;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setHasProductColor(Boolean hasProductColor) {
        this.hasProductColor = hasProductColor;
    }

    public void setHot_title(String hot_title) {
        this.hot_title = hot_title;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInsertOrder(long insertOrder) {
        this.insertOrder = insertOrder;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setPersistentDownloaded(boolean downloaded) {
        Product.this.downloaded = downloaded;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setTaobao_id(String taobao_id) {
        this.taobao_id = taobao_id;
    }

    public void setZipurl(String zipurl) {
        this.zipurl = zipurl;
    }

    /**
     * Copies twelve server-side fields from the given product. It leaves id, product_id,
     * taobao_id, insertOrder, downloadState, hasProductColor, downloaded, downloadingState and the
     * relation caches as they are, so local download status survives a catalog refresh. A null
     * argument throws NullPointerException, and the copied values stay in memory until update is
     * called.
     */
    public void syncFromServer(Product product) {
        setCategory_id(product.getCategory_id());
        setName(product.getName());
        setPrice(product.getPrice());
        setCoin(product.getCoin());
        setIs_hot(product.getIs_hot());
        setHot_title(product.getHot_title());
        setBrand_id(product.getBrand_id());
        setBrand_name(product.getBrand_name());
        setBrand_logo(product.getBrand_logo());
        setDefault_pic(product.getDefault_pic());
        setZipurl(product.getZipurl());
        setMd5(product.getMd5());
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current column values back through the DAO; changes made to the cached
        // relation lists are not written by this call.
        myDao.update(this);
    }
}
