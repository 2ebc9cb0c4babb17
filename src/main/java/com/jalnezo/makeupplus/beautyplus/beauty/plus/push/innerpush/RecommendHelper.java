/*
 * Keeps fixed APK paths in the download directory for four recommended apps, logs a recommend
 * entry for each of four package names that a_2.b accepts, and deletes those APK files. The static
 * block runs once at class load, creating the directory if it is absent and fixing the four paths,
 * so deleteApkFiles always targets the same files. startRecommendStats and logRecommend use the
 * same Recommend group name.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppPaths;

import java.io.File;
import java.util.ArrayList;

public class RecommendHelper {
	public static boolean isInstallChecked;
	public static boolean isRecommendLogged;
    private static final String TAG = "com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush.e";
    
    private static String apkDirectory;
    private static String meipaiApkPath;
    private static String posterFactoryApkPath;
    private static String beautyPlusApkPath;
    private static String pomeloApkPath;
    private static CommonAlertDialog dialog;
    public static boolean isRecommendShown=false;
    private static ArrayList<Object> pendingItems;
    static{
        if(apkDirectory==null){
            apkDirectory=AppPaths.DOWNLOAD_DIR+"/";
        }
        // The mkdirs result is not checked, so the paths are set even if the folder could not be
        // created.
        if(!new File(apkDirectory).exists()){
            new File(apkDirectory).mkdirs();
        }
        meipaiApkPath=apkDirectory+"美拍.apk";
        posterFactoryApkPath=apkDirectory+"海报工厂.apk";
        beautyPlusApkPath=apkDirectory+"BeautyPlus.apk";
        pomeloApkPath=apkDirectory+"Pomelo.apk";
    }

    /**
     * Every entry goes under the same Recommend group that startRecommendStats passes to c_2.a.
     */
    private static void logRecommend(String recommendPkgName){
        com.renvozo.library.util.d.c_2.c("Recommend", recommendPkgName, true);
    }

    public static void startRecommendStats(){
        com.renvozo.library.util.d.c_2.a(CameraApplication.getApplication(), "Recommend");
    }

    /**
     * The four package names are checked independently in this fixed order, so one call can log
     * several entries.
     */
    public static void logInstalledApps(){
		if(com.renvozo.library.util.a.a_2.b("com.obtelio.poster")){
			logRecommend("com.obtelio.poster");
		}
		if(com.renvozo.library.util.a.a_2.b("com.obtelio.meipaimv")){
			logRecommend("com.obtelio.meipaimv");
		}
		if(com.renvozo.library.util.a.a_2.b("com.commsource.beautyplus")){
			logRecommend("com.commsource.beautyplus");
		}
		if(com.renvozo.library.util.a.a_2.b("com.obtelio.pomelo")){
			logRecommend("com.obtelio.pomelo");
		}
    }

    /**
     * Missing files are skipped, and delete() results are ignored, so a file that cannot be
     * removed stays without any report.
     */
    public static void deleteApkFiles(){
        File file=new File(meipaiApkPath);
        if(file.exists()){
            file.delete();
        }
        file=new File(posterFactoryApkPath);
        if(file.exists()){
            file.delete();
        }
        file=new File(beautyPlusApkPath);
        if(file.exists()){
            file.delete();
        }
        file=new File(pomeloApkPath);
        if(file.exists()){
            file.delete();
        }
    }
}
