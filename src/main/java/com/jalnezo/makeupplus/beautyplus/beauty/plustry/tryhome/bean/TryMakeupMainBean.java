/*
 * Holds the try-on home content: banners, subjects, brands, categories and hot products, each as a
 * list with plain getters and setters. TryHomePresenter passes it to the view as cached data or as
 * freshly loaded data.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Brand;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Subject;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryHomeCategoryBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryMakeupBanner;

import java.util.List;

public class TryMakeupMainBean extends BaseBean {

	/**
	 * Each list stays null until it is set, and no getter replaces a null with an empty list.
	 */
	private List<TryMakeupBanner> banner;
	private List<Subject> subject;
	private List<Brand> brand;
	private List<TryHomeCategoryBean> categories;

	/**
	 * Holds Product items, the same type that RecommendProductAdapter displays.
	 */
	private List<Product> hot;

	public List<TryMakeupBanner> getBanner() {
		return banner;
	}

	public List<Brand> getBrand() {
		return brand;
	}

	public List<TryHomeCategoryBean> getCategories() {
		return categories;
	}

	public List<Product> getHot() {
		return hot;
	}

	public List<Subject> getSubject() {
		return subject;
	}

	public void setBanner(List<TryMakeupBanner> banner) {
		this.banner = banner;
	}

	public void setBrand(List<Brand> brand) {
		this.brand = brand;
	}

	public void setCategories(List<TryHomeCategoryBean> categories) {
		this.categories = categories;
	}

	public void setHot(List<Product> hot) {
		this.hot = hot;
	}

	public void setSubject(List<Subject> subject) {
		this.subject = subject;
	}
}
