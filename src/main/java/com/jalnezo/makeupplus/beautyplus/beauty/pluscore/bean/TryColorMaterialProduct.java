/*
 * Stores one product entry as a greenDAO entity: names, brand, category, texture, picture, price
 * strings and identifiers, tied to a try-color material through the materialPid key. Once the DAO
 * layer calls __setDaoSession, the entity can delete, refresh and update itself through its own
 * DAO. It can also load its TryColorMaterial lazily, caching it against the key it was loaded for.
 * syncData merges server values into a stored entity while keeping its row id and its session
 * link, and setTryColorMaterial keeps the cached object and materialPid in step.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.BeanDaoSession;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.TryColorMaterialProductDao;

import org.greenrobot.greendao.DaoException;

/**
 * Database entity with a to-one link to TryColorMaterial through materialPid. The linked object is
 * loaded lazily from the attached BeanDaoSession and cached.
 */
public class TryColorMaterialProduct extends BaseBean {
    private Long id;
    private String pro_uuid;
    private String color_uuid;
    private String color_id;
    private String category_id;
    private String product_id;
    private String texture;
    private String name;
    private String color_name;
    private String brand_id;
    private String brand_name;
    private String descript;
    private String pic;
    private String price;
    private String coin;
    private long insertOrder;
    /**
     * Foreign key to the linked TryColorMaterial's id. Changing it through setMaterialPid or
     * syncData makes the cached relation stale, and getTryColorMaterial reloads on its next call.
     */
    private Long materialPid;

    private TryColorMaterial tryColorMaterial;
    /**
     * Key that the cached tryColorMaterial was loaded or set for. It is transient, so it is not
     * stored with the entity. Null means either nothing is cached yet or the cached key was itself
     * null.
     */
    private transient Long tryColorMaterial__resolvedKey;

    /** Used to resolve relations */
    private transient BeanDaoSession daoSession;
    /** Used for active entity operations. */
    private transient TryColorMaterialProductDao myDao;


    /**
     * Takes materialPid before insertOrder. It leaves the session, the DAO and the cached relation
     * unset, so the active-entity calls throw until __setDaoSession runs.
     */
    public TryColorMaterialProduct(Long id, String pro_uuid, String color_uuid, String color_id, String category_id, String product_id, String texture, String name, String color_name, String brand_id, String brand_name, String descript, String pic, String price, String coin, Long materialPid, long insertOrder) {
        this.id = id;
        this.pro_uuid = pro_uuid;
        this.color_uuid = color_uuid;
        this.color_id = color_id;
        this.category_id = category_id;
        this.product_id = product_id;
        this.texture = texture;
        this.name = name;
        this.color_name = color_name;
        this.brand_id = brand_id;
        this.brand_name = brand_name;
        this.descript = descript;
        this.pic = pic;
        this.price = price;
        this.coin = coin;
        this.materialPid = materialPid;
        this.insertOrder = insertOrder;
    }

    public TryColorMaterialProduct() {
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(BeanDaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears myDao as well, which detaches the entity: delete, refresh, update
        // and getTryColorMaterial then throw DaoException.
        myDao = daoSession != null ? daoSession.getTryColorMaterialProductDao() : null;
    }
    public String getBrand_id() {
        return brand_id;
    }
    public String getBrand_name() {
        return brand_name;
    }
    public String getCategory_id() {
        return category_id;
    }
    public String getCoin() {
        return coin;
    }
    public String getColor_id() {
        return color_id;
    }
    public String getColor_name() {
        return color_name;
    }
    public String getColor_uuid() {
        return color_uuid;
    }
    public String getDescript() {
        return descript;
    }
    public Long getId() {
        return id;
    }

    public long getInsertOrder() {
        return insertOrder;
    }

    public Long getMaterialPid() {
        return materialPid;
    }
    public String getName() {
        return name;
    }
    public String getPic() {
        return pic;
    }
    public String getPrice() {
        return price;
    }
    public String getPro_uuid() {
        return pro_uuid;
    }
    public String getProduct_id() {
        return product_id;
    }

    public String getTexture() {
        return texture;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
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
    public void setColor_id(String color_id) {
        this.color_id = color_id;
    }
    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }
    public void setColor_uuid(String color_uuid) {
        this.color_uuid = color_uuid;
    }
    public void setDescript(String descript) {
        this.descript = descript;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setInsertOrder(long insertOrder) {
        this.insertOrder = insertOrder;
    }
    public void setMaterialPid(Long materialPid) {
        this.materialPid = materialPid;
    }
    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public void setPro_uuid(String pro_uuid) {
        this.pro_uuid = pro_uuid;
    }
    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }
    /**
     * Copies every server-side field, including materialPid and insertOrder, but keeps id, the
     * session, the DAO and the cached relation. Because materialPid may change, the next
     * getTryColorMaterial call reloads when the new key differs from the resolved one.
     */
    public void syncData(@NonNull TryColorMaterialProduct serviceProduct) {
        brand_id = serviceProduct.brand_id;
        brand_name = serviceProduct.brand_name;
        category_id = serviceProduct.category_id;
        coin = serviceProduct.coin;
        color_id = serviceProduct.color_id;
        color_name = serviceProduct.color_name;
        descript = serviceProduct.descript;
        name = serviceProduct.name;
        pic = serviceProduct.pic;
        price = serviceProduct.price;
        product_id = serviceProduct.product_id;
        texture = serviceProduct.texture;
        color_uuid = serviceProduct.color_uuid;
        pro_uuid = serviceProduct.pro_uuid;
        materialPid = serviceProduct.materialPid;
        insertOrder = serviceProduct.insertOrder;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Checked first so that a detached entity fails with a DaoException instead of a
        // NullPointerException.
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

    /** To-one relationship, resolved on first access. */
    public TryColorMaterial getTryColorMaterial() {
        Long __key = this.materialPid;
        // Reloads whenever no key is resolved or the key differs. Example: with materialPid 5, the
        // first call loads id 5 and records 5, and later calls return the cached object; after
        // setMaterialPid(7) the equals check fails and id 7 is loaded. With materialPid null the
        // resolved key stays null, so every call goes back to the session.
        if (tryColorMaterial__resolvedKey == null
                || !tryColorMaterial__resolvedKey.equals(__key)) {
            final BeanDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock. Only the pair of assignments below is synchronized,
            // so the cached object and its key are always written together.
            TryColorMaterial tryColorMaterialNew = (TryColorMaterial) daoSession.getTryColorMaterialDao().load(__key);
            synchronized (this) {
                tryColorMaterial = tryColorMaterialNew;
            	tryColorMaterial__resolvedKey = __key;
            }
        }
        return tryColorMaterial;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setTryColorMaterial(TryColorMaterial tryColorMaterial) {
        synchronized (this) {
            this.tryColorMaterial = tryColorMaterial;
            // A null material, or one with a null id, sets materialPid to null. The resolved key
            // is set to the same value, so a following getTryColorMaterial returns this object
            // without loading, unless that key is null, in which case it loads again.
            materialPid = tryColorMaterial == null ? null : tryColorMaterial.getId();
            tryColorMaterial__resolvedKey = materialPid;
        }
    }
}
