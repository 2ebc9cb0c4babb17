/*
 * Each public constant is one analytics event built with its id. log turns its arguments into a
 * string map and sends it with AnalyticsAgent as an ACTION event. The constructor is
 * package-private, so events are created only in this package, and they share no state.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Selfie camera actions reported to analytics. Each constant sends one ACTION event under its own
 * id; the call's arguments become the parameters p0, p1, ... (beans by their id).
 */
public class CameraActionCenter {

    /**
     * The string passed here is the event id sent to analytics, so changing a constant's id
     * changes the reported event.
     */
    public static final Event Enter = new Event("selfie_camera_enter");
    public static final Event AlbumEntry = new Event("selfie_album_click");
    public static final Event SwitchCamera = new Event("selfie_switch_camera");
    public static final Event MoreMenu = new Event("selfie_more_click");
    public static final Event ModeSwitch = new Event("selfie_mode_switch");
    public static final Event BeautyTab = new Event("selfie_beauty_click");
    public static final Event ThemeTab = new Event("selfie_theme_click");
    public static final Event CustomTab = new Event("selfie_custom_click");
    public static final Event SavePhoto = new Event("selfie_save_facelift");
    public static final Event MakeupUse = new Event("selfie_makeup_use");
    public static final Event modeHolder = new Event("selfie_mode");
    public static final Event makeupStats = new Event("selfie_theme_makeup_use");
    public static final Event noneMakeupStats = new Event("selfie_theme_makeup_none");
    public static final Event adStats = new Event("selfie_theme_ad_show");
    public static final Event adClickStats = new Event("selfie_theme_ad_click");
    public static final Event alphaStats = new Event("selfie_theme_alpha_change");
    public static final Event materialCenterEntry = new Event("selfie_material_center_click");
    public static final Event arEntry = new Event("selfie_ar_category_click");
    public static final Event instance = new Event("selfie_custom_concrete_use");
    public static final Event ALPHA_CHANGE = new Event("selfie_part_alpha_change");
    public static final Event MATERIAL_SELECT = new Event("selfie_part_material_use");
    public static final Event NONE_MATERIAL_SELECT = new Event("selfie_part_material_none");
    public static final Event CLEAN_MAKEUP = new Event("selfie_part_clean");
    public static final Event BEAUTY_TAB_CLICK = new Event("selfie_beauty_tab_click");
    public static final Event FILTER_TAB_CLICK = new Event("selfie_filter_tab_click");
    public static final Event BEAUTY_PANEL_SHOW = new Event("selfie_beauty_panel_show");
    public static final Event FILTER_PANEL_SHOW = new Event("selfie_filter_panel_show");
    public static final Event partClick = new Event("selfie_beauty_part_click");
    public static final Event beautyReset = new Event("selfie_beauty_reset");
    public static final Event filterStatistics = new Event("selfie_filter_use");
    public static final Event themeMakeupCount = new Event("theme_makeup_count");
    public static final Event customMakeupCount = new Event("custom_makeup_count");

    /**
     * Holds only its id; each log call builds a fresh parameter map.
     */
    public static class Event {
        private final String id;

        Event(String id) {
            this.id = id;
        }

        /**
         * log(concrete, 3, new int[]{1, 2}) sends p0 as the makeup id, p1 as 3 and p2 as [1, 2];
         * with no arguments the map is empty.
         */
        public void log(Object... args) {
            send(args);
        }

        private void send(Object... args) {
            HashMap<String, String> params = new HashMap<>();
            // Keys follow argument order, so callers must pass values in a fixed order for the
            // same event.
            for (int i = 0; i < args.length; i++) {
                params.put("p" + i, describe(args[i]));
            }
            AnalyticsAgent.logEvent(id, EventType.ACTION, params);
        }

        /**
         * Beans become their ids and int arrays become their element list; anything else,
         * including null, goes through String.valueOf, which gives "null" for null.
         */
        private static String describe(Object arg) {
            if (arg instanceof ThemeMakeupConcrete) {
                return ((ThemeMakeupConcrete) arg).getMakeupId();
            } else if (arg instanceof CustomMakeupConcrete) {
                return ((CustomMakeupConcrete) arg).getConcreteId();
            } else if (arg instanceof ThemeMakeupMaterial) {
                // The material id goes through String.valueOf, so it becomes text whatever its
                // type.
                return String.valueOf(((ThemeMakeupMaterial) arg).getMaterialId());
            } else if (arg instanceof int[]) {
                // Arrays.toString prints the elements, where plain toString on an array would
                // print only its type and hash.
                return Arrays.toString((int[]) arg);
            }
            return String.valueOf(arg);
        }
    }
}
