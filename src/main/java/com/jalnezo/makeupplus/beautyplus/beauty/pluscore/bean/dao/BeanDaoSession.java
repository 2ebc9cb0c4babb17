/*
 * Builds a greenDAO session over one Database for the bean entities imported above. The
 * constructor works in three passes: it clones each DAO's entry from the supplied config map and
 * gives the clone an identity scope of the requested type, then builds each DAO on its clone with
 * this session, then registers each DAO under its entity class. The passes must keep this order,
 * because a DAO reads its config when built and registration needs the built DAO. Everything is
 * assigned once in the constructor, and the getters hand out those same instances.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.AccountUser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Banner;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Brand;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BrandCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Chat;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ChatFiled;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Country;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.EyeBrow;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.FacialFeaturePart;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.FacialFeaturePartConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.FacialPartScore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MakeupFilter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MaterialCourseAd;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MaterialError;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.NativeOnlineBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.PlatformInformation;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductColor;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductShape;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.RecentMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ShadeBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.SharePlatformBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Subject;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcreteConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupWeight;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ToolColorShape;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ToolColorShapeEyebrow;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterialProduct;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryHomeCategoryBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryMakeupBanner;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.UploadPicBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductTypeMix;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding one DAO per entity, each built from its own copy of the shared config.
 */
public class BeanDaoSession extends AbstractDaoSession {

    /**
     * Each config field holds this session's own clone of the shared entry for one DAO class. The
     * same object is passed to that DAO's constructor, so the field and the DAO refer to the same
     * identity scope.
     */
    private final DaoConfig accountUserConfig;
    private final DaoConfig bannerConfig;
    private final DaoConfig brandConfig;
    private final DaoConfig brandCategoryConfig;
    private final DaoConfig chatConfig;
    private final DaoConfig chatFiledConfig;
    private final DaoConfig countryConfig;
    private final DaoConfig customMakeupConcreteConfig;
    private final DaoConfig eyeBrowConfig;
    /**
     * Config for the FacialFeaturePart entity, cloned from the FacialFeaturePartDao entry, despite
     * ending in Config; the next field serves the FacialFeaturePartConfig entity.
     */
    private final DaoConfig facialFeaturePartConfig;
    /**
     * Config for the FacialFeaturePartConfig entity, cloned from the FacialFeaturePartConfigDao
     * entry; the doubled suffix is the entity name plus Config, so keep the two fields paired
     * correctly when editing.
     */
    private final DaoConfig facialFeaturePartConfigConfig;
    private final DaoConfig facialPartScoreConfig;
    private final DaoConfig makeupFilterConfig;
    private final DaoConfig materialCourseAdConfig;
    private final DaoConfig materialErrorConfig;
    private final DaoConfig nativeOnlineBeanConfig;
    private final DaoConfig platformInformationConfig;
    private final DaoConfig productConfig;
    private final DaoConfig productColorConfig;
    private final DaoConfig productShapeConfig;
    private final DaoConfig productTypeConfig;
    private final DaoConfig productTypeMixConfig;
    private final DaoConfig recentMakeupConcreteConfig;
    private final DaoConfig shadeBeanConfig;
    private final DaoConfig sharePlatformBeanConfig;
    private final DaoConfig subjectConfig;
    private final DaoConfig themeMakeupCategoryConfig;
    /**
     * Config for the ThemeMakeupConcrete entity; themeMakeupConcreteConfigConfig below belongs to
     * the separate ThemeMakeupConcreteConfig entity.
     */
    private final DaoConfig themeMakeupConcreteConfig;

    /**
     * Config for the ThemeMakeupConcreteConfig entity, cloned from ThemeMakeupConcreteConfigDao's
     * entry; swapping it with themeMakeupConcreteConfig would build each DAO on the other table's
     * settings.
     */
    private final DaoConfig themeMakeupConcreteConfigConfig;
    private final DaoConfig themeMakeupMaterialConfig;
    private final DaoConfig themeMakeupWeightConfig;
    private final DaoConfig toolColorShapeConfig;
    private final DaoConfig toolColorShapeEyebrowConfig;
    private final DaoConfig tryColorMaterialConfig;
    private final DaoConfig tryColorMaterialProductConfig;
    private final DaoConfig tryHomeCategoryBeanConfig;

    private final DaoConfig tryMakeupBannerConfig;
    private final DaoConfig uploadPicBeanConfig;
    /**
     * DAO fields are final and set once, so each getter returns the same instance for the life of
     * the session, bound to this session's cloned config.
     */
    private final AccountUserDao accountUserDao;
    private final BannerDao bannerDao;
    private final BrandDao brandDao;
    private final BrandCategoryDao brandCategoryDao;
    private final ChatDao chatDao;
    private final ChatFiledDao chatFiledDao;
    private final CountryDao countryDao;
    private final CustomMakeupConcreteDao customMakeupConcreteDao;
    private final EyeBrowDao eyeBrowDao;
    private final FacialFeaturePartDao facialFeaturePartDao;
    private final FacialFeaturePartConfigDao facialFeaturePartConfigDao;
    private final FacialPartScoreDao facialPartScoreDao;
    private final MakeupFilterDao makeupFilterDao;
    private final MaterialCourseAdDao materialCourseAdDao;
    private final MaterialErrorDao materialErrorDao;
    private final NativeOnlineBeanDao nativeOnlineBeanDao;
    private final PlatformInformationDao platformInformationDao;
    private final ProductDao productDao;
    private final ProductColorDao productColorDao;
    private final ProductShapeDao productShapeDao;
    private final ProductTypeDao productTypeDao;
    private final ProductTypeMixDao productTypeMixDao;
    private final RecentMakeupConcreteDao recentMakeupConcreteDao;
    private final ShadeBeanDao shadeBeanDao;
    private final SharePlatformBeanDao sharePlatformBeanDao;
    private final SubjectDao subjectDao;
    private final ThemeMakeupCategoryDao themeMakeupCategoryDao;
    private final ThemeMakeupConcreteDao themeMakeupConcreteDao;

    private final ThemeMakeupConcreteConfigDao themeMakeupConcreteConfigDao;
    private final ThemeMakeupMaterialDao themeMakeupMaterialDao;
    private final ThemeMakeupWeightDao themeMakeupWeightDao;
    private final ToolColorShapeDao toolColorShapeDao;
    private final ToolColorShapeEyebrowDao toolColorShapeEyebrowDao;
    private final TryColorMaterialDao tryColorMaterialDao;
    private final TryColorMaterialProductDao tryColorMaterialProductDao;
    private final TryHomeCategoryBeanDao tryHomeCategoryBeanDao;

    private final TryMakeupBannerDao tryMakeupBannerDao;
    private final UploadPicBeanDao uploadPicBeanDao;
    /**
     * The map must hold an entry for every DAO class looked up below: a missing key makes get
     * return null, and the chained clone call then throws NullPointerException before the session
     * is usable. The type argument decides what every DAO here caches.
     */
    public BeanDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Must come first in a Java constructor; the base session keeps the database that the DAOs
        // built below work against.
        super(db);

       // Cloning gives this session its own copy, so initIdentityScope attaches a cache to the
       // copy, not to the shared map entry that other sessions made from the same map would also
       // clone. With IdentityScopeType.Session, loading the same key twice through one DAO returns
       // the same object; with None, each load builds a new one.
       accountUserConfig = daoConfigMap.get(AccountUserDao.class).clone();
        accountUserConfig.initIdentityScope(type);
        bannerConfig = daoConfigMap.get(BannerDao.class).clone();
        bannerConfig.initIdentityScope(type);
        brandConfig = daoConfigMap.get(BrandDao.class).clone();
        brandConfig.initIdentityScope(type);
        brandCategoryConfig = daoConfigMap.get(BrandCategoryDao.class).clone();
        brandCategoryConfig.initIdentityScope(type);
        chatConfig = daoConfigMap.get(ChatDao.class).clone();
        chatConfig.initIdentityScope(type);
        chatFiledConfig = daoConfigMap.get(ChatFiledDao.class).clone();
        chatFiledConfig.initIdentityScope(type);
        countryConfig = daoConfigMap.get(CountryDao.class).clone();
        countryConfig.initIdentityScope(type);
        customMakeupConcreteConfig = daoConfigMap.get(CustomMakeupConcreteDao.class).clone();
        customMakeupConcreteConfig.initIdentityScope(type);
        eyeBrowConfig = daoConfigMap.get(EyeBrowDao.class).clone();
        eyeBrowConfig.initIdentityScope(type);
        // Note the pairing: facialFeaturePartConfig comes from FacialFeaturePartDao's entry, not
        // from the FacialFeaturePartConfig entity's.
        facialFeaturePartConfig = daoConfigMap.get(FacialFeaturePartDao.class).clone();
        facialFeaturePartConfig.initIdentityScope(type);
        // The FacialFeaturePartConfig entity's DAO entry goes into the field with the doubled
        // suffix.
        facialFeaturePartConfigConfig = daoConfigMap.get(FacialFeaturePartConfigDao.class).clone();
        facialFeaturePartConfigConfig.initIdentityScope(type);
        facialPartScoreConfig = daoConfigMap.get(FacialPartScoreDao.class).clone();
        facialPartScoreConfig.initIdentityScope(type);
        makeupFilterConfig = daoConfigMap.get(MakeupFilterDao.class).clone();
        makeupFilterConfig.initIdentityScope(type);
        materialCourseAdConfig = daoConfigMap.get(MaterialCourseAdDao.class).clone();
        materialCourseAdConfig.initIdentityScope(type);
        materialErrorConfig = daoConfigMap.get(MaterialErrorDao.class).clone();
        materialErrorConfig.initIdentityScope(type);
        nativeOnlineBeanConfig = daoConfigMap.get(NativeOnlineBeanDao.class).clone();
        nativeOnlineBeanConfig.initIdentityScope(type);
        platformInformationConfig = daoConfigMap.get(PlatformInformationDao.class).clone();
        platformInformationConfig.initIdentityScope(type);
        productConfig = daoConfigMap.get(ProductDao.class).clone();
        productConfig.initIdentityScope(type);
        productColorConfig = daoConfigMap.get(ProductColorDao.class).clone();
        productColorConfig.initIdentityScope(type);
        productShapeConfig = daoConfigMap.get(ProductShapeDao.class).clone();
        productShapeConfig.initIdentityScope(type);
        productTypeConfig = daoConfigMap.get(ProductTypeDao.class).clone();
        productTypeConfig.initIdentityScope(type);
        productTypeMixConfig = daoConfigMap.get(ProductTypeMixDao.class).clone();
        productTypeMixConfig.initIdentityScope(type);
        recentMakeupConcreteConfig = daoConfigMap.get(RecentMakeupConcreteDao.class).clone();
        recentMakeupConcreteConfig.initIdentityScope(type);
        shadeBeanConfig = daoConfigMap.get(ShadeBeanDao.class).clone();
        shadeBeanConfig.initIdentityScope(type);
        sharePlatformBeanConfig = daoConfigMap.get(SharePlatformBeanDao.class).clone();
        sharePlatformBeanConfig.initIdentityScope(type);
        subjectConfig = daoConfigMap.get(SubjectDao.class).clone();
        subjectConfig.initIdentityScope(type);
        themeMakeupCategoryConfig = daoConfigMap.get(ThemeMakeupCategoryDao.class).clone();
        themeMakeupCategoryConfig.initIdentityScope(type);
        // The ThemeMakeupConcrete entity's entry goes into themeMakeupConcreteConfig; the next
        // block fills themeMakeupConcreteConfigConfig for the ThemeMakeupConcreteConfig entity.
        themeMakeupConcreteConfig = daoConfigMap.get(ThemeMakeupConcreteDao.class).clone();
        themeMakeupConcreteConfig.initIdentityScope(type);

        // Same clone-then-scope pair as above, for the ThemeMakeupConcreteConfig entity; the clone
        // must happen before initIdentityScope so the scope lands on the session's copy.
        themeMakeupConcreteConfigConfig = daoConfigMap.get(ThemeMakeupConcreteConfigDao.class).clone();
        themeMakeupConcreteConfigConfig.initIdentityScope(type);
        themeMakeupMaterialConfig = daoConfigMap.get(ThemeMakeupMaterialDao.class).clone();
        themeMakeupMaterialConfig.initIdentityScope(type);
        themeMakeupWeightConfig = daoConfigMap.get(ThemeMakeupWeightDao.class).clone();
        themeMakeupWeightConfig.initIdentityScope(type);
        toolColorShapeConfig = daoConfigMap.get(ToolColorShapeDao.class).clone();
        toolColorShapeConfig.initIdentityScope(type);
        toolColorShapeEyebrowConfig = daoConfigMap.get(ToolColorShapeEyebrowDao.class).clone();
        toolColorShapeEyebrowConfig.initIdentityScope(type);
        tryColorMaterialConfig = daoConfigMap.get(TryColorMaterialDao.class).clone();
        tryColorMaterialConfig.initIdentityScope(type);
        tryColorMaterialProductConfig = daoConfigMap.get(TryColorMaterialProductDao.class).clone();
        tryColorMaterialProductConfig.initIdentityScope(type);

        // Each clone-and-scope pair is independent of the others, so new entities can be added
        // anywhere in this pass, as long as a pair comes before its DAO is constructed below.
        tryHomeCategoryBeanConfig = daoConfigMap.get(TryHomeCategoryBeanDao.class).clone();
        tryHomeCategoryBeanConfig.initIdentityScope(type);

        tryMakeupBannerConfig = daoConfigMap.get(TryMakeupBannerDao.class).clone();
        tryMakeupBannerConfig.initIdentityScope(type);
        uploadPicBeanConfig = daoConfigMap.get(UploadPicBeanDao.class).clone();
        uploadPicBeanConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, since each DAO takes its
        // config as it stands at construction. Passing this gives every DAO a reference back to
        // the session that owns it.
        accountUserDao = new AccountUserDao(accountUserConfig, this);
        bannerDao = new BannerDao(bannerConfig, this);
        brandDao = new BrandDao(brandConfig, this);
        brandCategoryDao = new BrandCategoryDao(brandCategoryConfig, this);
        chatDao = new ChatDao(chatConfig, this);
        chatFiledDao = new ChatFiledDao(chatFiledConfig, this);
        countryDao = new CountryDao(countryConfig, this);
        customMakeupConcreteDao = new CustomMakeupConcreteDao(customMakeupConcreteConfig, this);
        eyeBrowDao = new EyeBrowDao(eyeBrowConfig, this);
        // FacialFeaturePartDao is built on facialFeaturePartConfig and FacialFeaturePartConfigDao
        // on the doubled-suffix field; each DAO must receive the config cloned from its own
        // class's map entry.
        facialFeaturePartDao = new FacialFeaturePartDao(facialFeaturePartConfig, this);
        facialFeaturePartConfigDao = new FacialFeaturePartConfigDao(facialFeaturePartConfigConfig, this);
        facialPartScoreDao = new FacialPartScoreDao(facialPartScoreConfig, this);
        makeupFilterDao = new MakeupFilterDao(makeupFilterConfig, this);
        materialCourseAdDao = new MaterialCourseAdDao(materialCourseAdConfig, this);
        materialErrorDao = new MaterialErrorDao(materialErrorConfig, this);
        nativeOnlineBeanDao = new NativeOnlineBeanDao(nativeOnlineBeanConfig, this);
        platformInformationDao = new PlatformInformationDao(platformInformationConfig, this);
        productDao = new ProductDao(productConfig, this);
        productColorDao = new ProductColorDao(productColorConfig, this);
        productShapeDao = new ProductShapeDao(productShapeConfig, this);
        productTypeDao = new ProductTypeDao(productTypeConfig, this);
        productTypeMixDao = new ProductTypeMixDao(productTypeMixConfig, this);
        recentMakeupConcreteDao = new RecentMakeupConcreteDao(recentMakeupConcreteConfig, this);
        shadeBeanDao = new ShadeBeanDao(shadeBeanConfig, this);
        sharePlatformBeanDao = new SharePlatformBeanDao(sharePlatformBeanConfig, this);
        subjectDao = new SubjectDao(subjectConfig, this);
        themeMakeupCategoryDao = new ThemeMakeupCategoryDao(themeMakeupCategoryConfig, this);
        // ThemeMakeupConcreteDao takes themeMakeupConcreteConfig, while
        // ThemeMakeupConcreteConfigDao below takes themeMakeupConcreteConfigConfig, matching the
        // map keys used in the first pass.
        themeMakeupConcreteDao = new ThemeMakeupConcreteDao(themeMakeupConcreteConfig, this);

        themeMakeupConcreteConfigDao = new ThemeMakeupConcreteConfigDao(themeMakeupConcreteConfigConfig, this);
        themeMakeupMaterialDao = new ThemeMakeupMaterialDao(themeMakeupMaterialConfig, this);
        themeMakeupWeightDao = new ThemeMakeupWeightDao(themeMakeupWeightConfig, this);
        toolColorShapeDao = new ToolColorShapeDao(toolColorShapeConfig, this);
        toolColorShapeEyebrowDao = new ToolColorShapeEyebrowDao(toolColorShapeEyebrowConfig, this);
        tryColorMaterialDao = new TryColorMaterialDao(tryColorMaterialConfig, this);
        tryColorMaterialProductDao = new TryColorMaterialProductDao(tryColorMaterialProductConfig, this);

        tryHomeCategoryBeanDao = new TryHomeCategoryBeanDao(tryHomeCategoryBeanConfig, this);

        tryMakeupBannerDao = new TryMakeupBannerDao(tryMakeupBannerConfig, this);
        uploadPicBeanDao = new UploadPicBeanDao(uploadPicBeanConfig, this);

        // Registration maps each entity class to its DAO in the base session, which is how generic
        // calls that take an entity or its class, such as insert(entity), load(Product.class, key)
        // or queryBuilder(Product.class), find the right DAO. An entity class left unregistered
        // here is not reachable through those calls even though its DAO exists.
        registerDao(AccountUser.class, accountUserDao);
        registerDao(Banner.class, bannerDao);
        registerDao(Brand.class, brandDao);
        registerDao(BrandCategory.class, brandCategoryDao);
        registerDao(Chat.class, chatDao);
        registerDao(ChatFiled.class, chatFiledDao);
        registerDao(Country.class, countryDao);
        registerDao(CustomMakeupConcrete.class, customMakeupConcreteDao);
        registerDao(EyeBrow.class, eyeBrowDao);
        // The FacialFeaturePart and FacialFeaturePartConfig entity classes each get their own DAO
        // here, so a generic call with either class reaches a different table.
        registerDao(FacialFeaturePart.class, facialFeaturePartDao);
        registerDao(FacialFeaturePartConfig.class, facialFeaturePartConfigDao);
        registerDao(FacialPartScore.class, facialPartScoreDao);
        registerDao(MakeupFilter.class, makeupFilterDao);
        registerDao(MaterialCourseAd.class, materialCourseAdDao);
        registerDao(MaterialError.class, materialErrorDao);
        registerDao(NativeOnlineBean.class, nativeOnlineBeanDao);
        registerDao(PlatformInformation.class, platformInformationDao);
        registerDao(Product.class, productDao);
        registerDao(ProductColor.class, productColorDao);
        registerDao(ProductShape.class, productShapeDao);
        registerDao(ProductType.class, productTypeDao);
        registerDao(ProductTypeMix.class, productTypeMixDao);
        registerDao(RecentMakeupConcrete.class, recentMakeupConcreteDao);
        registerDao(ShadeBean.class, shadeBeanDao);
        registerDao(SharePlatformBean.class, sharePlatformBeanDao);
        registerDao(Subject.class, subjectDao);
        registerDao(ThemeMakeupCategory.class, themeMakeupCategoryDao);
        // ThemeMakeupConcrete and ThemeMakeupConcreteConfig are distinct entity classes, so they
        // are registered separately, each with the DAO built on its own config.
        registerDao(ThemeMakeupConcrete.class, themeMakeupConcreteDao);
        registerDao(ThemeMakeupConcreteConfig.class, themeMakeupConcreteConfigDao);
        registerDao(ThemeMakeupMaterial.class, themeMakeupMaterialDao);
        registerDao(ThemeMakeupWeight.class, themeMakeupWeightDao);
        registerDao(ToolColorShape.class, toolColorShapeDao);
        registerDao(ToolColorShapeEyebrow.class, toolColorShapeEyebrowDao);
        registerDao(TryColorMaterial.class, tryColorMaterialDao);
        registerDao(TryColorMaterialProduct.class, tryColorMaterialProductDao);
        registerDao(TryHomeCategoryBean.class, tryHomeCategoryBeanDao);
        registerDao(TryMakeupBanner.class, tryMakeupBannerDao);
        registerDao(UploadPicBean.class, uploadPicBeanDao);
    }

    /**
     * Returns the DAO built in the constructor, not a new one, so callers share its identity
     * scope; with IdentityScopeType.Session, an entity changed through one caller is the same
     * object another caller gets back for that key.
     */
    public ThemeMakeupConcreteConfigDao getThemeMakeupConcreteConfigDao() {
        return themeMakeupConcreteConfigDao;
    }

    public ThemeMakeupMaterialDao getThemeMakeupMaterialDao() {
        return themeMakeupMaterialDao;
    }

    public ThemeMakeupWeightDao getThemeMakeupWeightDao() {
        return themeMakeupWeightDao;
    }

    public ToolColorShapeDao getToolColorShapeDao() {
        return toolColorShapeDao;
    }

    public ToolColorShapeEyebrowDao getToolColorShapeEyebrowDao() {
        return toolColorShapeEyebrowDao;
    }

    /**
     * Like the other getters, this reads a final field, so it cannot return null once construction
     * has finished.
     */
    public TryColorMaterialDao getTryColorMaterialDao() {
        return tryColorMaterialDao;
    }

    public TryColorMaterialProductDao getTryColorMaterialProductDao() {
        return tryColorMaterialProductDao;
    }

    public TryHomeCategoryBeanDao getTryHomeCategoryBeanDao() {
        return tryHomeCategoryBeanDao;
    }

    public TryMakeupBannerDao getTryMakeupBannerDao() {
        return tryMakeupBannerDao;
    }

    public UploadPicBeanDao getUploadPicBeanDao() {
        return uploadPicBeanDao;
    }

    /**
     * Callers that hold this DAO beyond the session keep using this session's cache and database,
     * because the DAO was built with this session and its cloned config.
     */
    public AccountUserDao getAccountUserDao() {
        return accountUserDao;
    }

    public BannerDao getBannerDao() {
        return bannerDao;
    }

    public BrandDao getBrandDao() {
        return brandDao;
    }

    public BrandCategoryDao getBrandCategoryDao() {
        return brandCategoryDao;
    }

    public ChatDao getChatDao() {
        return chatDao;
    }

    public ChatFiledDao getChatFiledDao() {
        return chatFiledDao;
    }

    public CountryDao getCountryDao() {
        return countryDao;
    }

    public CustomMakeupConcreteDao getCustomMakeupConcreteDao() {
        return customMakeupConcreteDao;
    }

    public EyeBrowDao getEyeBrowDao() {
        return eyeBrowDao;
    }

    /**
     * Returns the DAO for the FacialFeaturePart entity, built on facialFeaturePartConfig; the next
     * getter serves the FacialFeaturePartConfig entity.
     */
    public FacialFeaturePartDao getFacialFeaturePartDao() {
        return facialFeaturePartDao;
    }

    /**
     * Returns the DAO for the FacialFeaturePartConfig entity, whose config field is
     * facialFeaturePartConfigConfig.
     */
    public FacialFeaturePartConfigDao getFacialFeaturePartConfigDao() {
        return facialFeaturePartConfigDao;
    }

    public MakeupFilterDao getMakeupFilterDao() {
        return makeupFilterDao;
    }

    public MaterialCourseAdDao getMaterialCourseAdDao() {
        return materialCourseAdDao;
    }

    public MaterialErrorDao getMaterialErrorDao() {
        return materialErrorDao;
    }

    public NativeOnlineBeanDao getNativeOnlineBeanDao() {
        return nativeOnlineBeanDao;
    }

    public PlatformInformationDao getPlatformInformationDao() {
        return platformInformationDao;
    }

    /**
     * The Product DAO returned here is the one registered under Product.class, so using it
     * directly or going through the session's generic methods with Product.class reaches the same
     * instance and cache.
     */
    public ProductDao getProductDao() {
        return productDao;
    }

    public ProductColorDao getProductColorDao() {
        return productColorDao;
    }

    public ProductShapeDao getProductShapeDao() {
        return productShapeDao;
    }

    public ProductTypeDao getProductTypeDao() {
        return productTypeDao;
    }

    public ProductTypeMixDao getProductTypeMixDao() {
        return productTypeMixDao;
    }

    public RecentMakeupConcreteDao getRecentMakeupConcreteDao() {
        return recentMakeupConcreteDao;
    }

    public SharePlatformBeanDao getSharePlatformBeanDao() {
        return sharePlatformBeanDao;
    }

    public SubjectDao getSubjectDao() {
        return subjectDao;
    }

    public ThemeMakeupCategoryDao getThemeMakeupCategoryDao() {
        return themeMakeupCategoryDao;
    }

    /**
     * Returns the DAO for the ThemeMakeupConcrete entity; the ThemeMakeupConcreteConfig entity has
     * its own getter, getThemeMakeupConcreteConfigDao.
     */
    public ThemeMakeupConcreteDao getThemeMakeupConcreteDao() {
        return themeMakeupConcreteDao;
    }
}
