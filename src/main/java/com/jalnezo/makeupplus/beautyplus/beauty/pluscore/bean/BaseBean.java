package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import java.io.Serializable;

/**
 * Common base of the beans: serializable, so a bean such as H5Param can travel in an Intent extra.
 */
public class BaseBean implements Serializable {
}
