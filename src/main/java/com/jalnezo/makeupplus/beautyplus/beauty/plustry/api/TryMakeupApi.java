/*
 * Builds request URLs for the try-on service on top of the base URL supplied by NetRequest. The
 * two static methods only return H5 page URLs for a subject or a product, which the caller loads
 * itself. The instance methods fill a UrlParams through UrlParamsBuilder, add endpoint-specific
 * keys, append the query after a '?', and pass the URL with RequestHeaders.buildHeaders() to the
 * inherited request method, which reports to the given callback.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.api;

import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfigChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.RequestHeaders;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParams;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UrlParamsBuilder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.LanguageUtils;

public class TryMakeupApi extends NetRequest {

    public static final String buildUrl(String beautyChannel) {
        UrlParams params = new UrlParams();
        // beautyChannel becomes the subject_id value with no emptiness check, unlike the optional
        // keys in buildProductListUrl; lang and country_code are always added too.
        params.add("subject_id", beautyChannel);
        params.add("lang", LanguageUtils.getLanguage());
        params.add("country_code", AppConfigChecker.getLocation().getCountry_code());
        return getBaseUrlBuilder().append("tryon/h5/subject").toString() + "?" + params.toQueryString();
    }

    public static String buildProductListUrl( String brandId, String productId, int hideButton, boolean isPreview) {
        UrlParams params = new UrlParams();

        // brandId and productId are each added only when non-empty, under the keys product_id and
        // color_id respectively, so an empty or null value omits its key entirely.
        if(!TextUtils.isEmpty( brandId)){params.add("product_id", brandId);}
        if(!TextUtils.isEmpty( productId)){params.add("color_id", productId);}

        params.add("lang", LanguageUtils.getLanguage());
        params.add("country_code", AppConfigChecker.getLocation().getCountry_code());
        // hideButton is sent only when it equals 1, while preview is always sent: hideButton 0
        // with isPreview false yields no hideButton key and preview=0.
        if(hideButton == 1){params.add("hideButton", hideButton);}
        params.add("preview", isPreview ? 1 : 0);
        return getBaseUrlBuilder().append("tryon/h5/product").toString() + "?" + params.toQueryString();
    }

    public void loadHotProducts(int pageNumber, BaseApiCallback cb){
        UrlParams urlParams = new UrlParams();
        // The builder writes soft id, language, country code, page number and version into
        // urlParams; type=hot is added afterwards, so it lands in the same query string.
        new UrlParamsBuilder(urlParams).addSoftId().addLang().addCountryCode().addPage(pageNumber).addVersion();
        urlParams.add("type", "hot");
        String url = getBaseUrlBuilder().append("tryon/product/lists").toString()+"?"+urlParams.toQueryString();
        Debug.a("",url);
        request(url, RequestHeaders.buildHeaders(),null,null,"",cb);

    }

    public void loadProductDetail(long productId, BaseApiCallback cb){
        UrlParams urlParams = new UrlParams();
        new UrlParamsBuilder(urlParams).addSoftId().addLang().addCountryCode().addVersion();
        urlParams.add("product_id",productId);
        String url = getBaseUrlBuilder().append("tryon/product/detail").toString()+"?"+urlParams.toQueryString();
        Debug.a("",url);
        request(url, RequestHeaders.buildHeaders(),null,null,"",cb);
    }

    public void loadBrandList( BaseApiCallback cb){
        UrlParams urlParams = new UrlParams();
        new UrlParamsBuilder(urlParams).addCountryCode().addLang().addSoftId().addVersion();
        String url = getBaseUrlBuilder().append("tryon/brand/lists").toString()+"?"+urlParams.toQueryString();
        Debug.a("",url);
        request(url,RequestHeaders.buildHeaders(),null,null,"",cb);

    }

    public void loadBrandDetail(String brandId, BaseApiCallback cb){
        // An empty or null brandId returns before any request, so cb is never called in that case
        // and a caller waiting on it gets no answer.
        if(TextUtils.isEmpty(brandId)){
            return;
        }

        UrlParams urlParams = new UrlParams();
        new UrlParamsBuilder(urlParams).addSoftId().addLang().addVersion().addCountryCode();
        urlParams.add("brand_id",brandId);
        String url = getBaseUrlBuilder().append("tryon/brand/detail").toString()+"?"+urlParams.toQueryString();
        request(url, RequestHeaders.buildHeaders(),null,null, "", cb);

    }

}
