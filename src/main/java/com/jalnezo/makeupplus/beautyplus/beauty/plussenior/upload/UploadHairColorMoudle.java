/*
 * Upload model for the haircolor module: the base model's fields plus the paths of the original
 * and result images, which ImageUploader's model callback fills in.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.upload;

import com.renvozo.library.labdataanalysis.model.BaseUploadModel;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.UnProguard;

public class UploadHairColorMoudle extends BaseUploadModel implements UnProguard {
    public String oriImagePath;
    public String maskImagePath;
}
