/*
 * Sends analytics events for the AI makeup assistant through AnalyticsAgent, each as an event name
 * plus a map of Chinese-labelled string parameters. Most methods build their map only from their
 * arguments. The two result reports instead read the cached analysis from the FacialAnalysisCache
 * singleton and flatten it into labels and digit strings, filling any gaps with defaults. SKU show
 * events share the two static maps: logSkuShow records products as pending, commitPendingSkus
 * promotes that batch, products already in the committed batch are not logged again, and clearSkus
 * resets both maps.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.AnalysisMaterialProduct;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.AnalysisNativeResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.NumberCountBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.PandaEyeBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.FacialReportBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.SkinReportBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.SkinPartResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.wrinkle.ServerWrikleBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache.FacialAnalysisCache;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ConvertUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AnalysisTracker {
	/**
	 * Products keyed by pro_uuid from the last committed batch; logSkuShow skips any product found
	 * here, so a product shown in the previous batch is not logged twice.
	 */
	private static HashMap<String, AnalysisMaterialProduct> committedProducts = new HashMap<>(8);
	/**
	 * Products logged by logSkuShow since the last commit, keyed by pro_uuid; commitPendingSkus
	 * moves them into committedProducts.
	 */
	private static HashMap<String, AnalysisMaterialProduct> pendingProducts = new HashMap<>(8);

	public static void logAiStart() {
		AnalyticsAgent.logEvent("ai_start");
	}

	public static void logSkuShow(AnalysisMaterialProduct product) {
		if (product == null) {
			return;
		}
		// Only the committed batch is checked, so repeated calls for the same product before a
		// commit each log an event.
		if (committedProducts.containsKey(product.getPro_uuid())) {
			return;
		}
		Map<String, String> map = new HashMap<>(1);
		// The category id is converted to an int and mapped to a PartPosition; only MOUTH,
		// EYE_BROW, BLUSHER and EYE_SHADOW produce a parameter.
		PartPosition position = PartPosition.get(ConvertUtil.toInt(product.getCategory_id()));
		if (position == PartPosition.MOUTH) {
			map.put("口红", product.getProduct_id());// SKU口红
		} else if (position == PartPosition.EYE_BROW) {
			map.put("眉毛", product.getProduct_id());// SKU眉毛
		} else if (position == PartPosition.BLUSHER) {
			map.put("腮红", product.getProduct_id());// SKU腮红
		} else if (position == PartPosition.EYE_SHADOW) {
			map.put("眼影", product.getProduct_id());// SKU眼影
		}
		// Any other category leaves the map empty, so nothing is logged and the product is not
		// recorded as pending.
		if (map.isEmpty()) {
			return;
		}
		AnalyticsAgent.logEvent("ai_skushow", map);
		pendingProducts.put(product.getPro_uuid(), product);
	}

	public static void logEntrance(String ic_assistant_card, int position) {
		Map<String, String> map = new HashMap<>(2);
		map.put("入口", ic_assistant_card);
		// A negative position means there is no protocol position, so that key is left out.
		if (position >= 0) {
			map.put("协议位置", String.valueOf(position));// 协议位置
		}
		AnalyticsAgent.logEvent("ai_mzgj", map);
	}

	public static void logFaceResult(boolean byTab) {
		HashMap<String, String> map = new HashMap<>(1);
		map.put("入口", byTab ? "对话框tab" : "对话框内");// 对话框tab
		AnalyticsAgent.logEvent("ai_faceresult", map);
	}

	public static void logFailSystem() {
		Debug.a("AssistantHomeStatisticsUtils", "ai_fair");
		HashMap<String, String> map = new HashMap<>(1);
		map.put("失败原因", "系统原因");
		AnalyticsAgent.logEvent("ai_fair", map);
	}

	/**
	 * Uses the same four-category mapping as logSkuShow, but with no deduplication and no pending
	 * bookkeeping.
	 */
	public static void logSkuClick(AnalysisMaterialProduct product) {
		if (product == null) {
			return;
		}
		Map<String, String> map = new HashMap<>(1);
		PartPosition position = PartPosition.get(ConvertUtil.toInt(product.getCategory_id()));
		if (position == PartPosition.MOUTH) {
			map.put("口红", product.getProduct_id());// SKU口红
		} else if (position == PartPosition.EYE_BROW) {
			map.put("眉毛", product.getProduct_id());// SKU眉毛
		} else if (position == PartPosition.BLUSHER) {
			map.put("腮红", product.getProduct_id());// SKU腮红
		} else if (position == PartPosition.EYE_SHADOW) {
			map.put("眼影", product.getProduct_id());// SKU眼影
		}
		if (map.isEmpty()) {
			return;
		}
		AnalyticsAgent.logEvent("ai_skuclick", map);
	}

	public static void logFailUserExit() {
		Debug.a("AssistantHomeStatisticsUtils", "ai_fair");
		HashMap<String, String> map = new HashMap<>(1);
		map.put("失败原因", "用户主动退出");
		AnalyticsAgent.logEvent("ai_fair", map);
	}

	public static void logTryonNowClick(AnalysisMaterialProduct product) {
		if (product == null) {
			return;
		}
		// Unlike the SKU events, this is logged even for an unknown category; the category key is
		// then simply absent.
		Map<String, String> map = new HashMap<>(3);
		PartPosition position = PartPosition.get(ConvertUtil.toInt(product.getCategory_id()));
		if (position == PartPosition.MOUTH) {
			map.put("品类", "口红");// 品类
		} else if (position == PartPosition.EYE_BROW) {
			map.put("品类", "眉笔");// 品类
		} else if (position == PartPosition.BLUSHER) {
			map.put("品类", "腮红");// 品类
		} else if (position == PartPosition.EYE_SHADOW) {
			map.put("品类", "眼影");// 品类
		}
		map.put("点击来源", "AI美妆管家");// 点击来源
		map.put("产品ID", product.getProduct_id());
		AnalyticsAgent.logEvent("tryon_tryonnow_click", map);
	}

	public static void logSucceed() {
		AnalyticsAgent.logEvent("ai_succeed");
	}

	/**
	 * Logs the facial-feature report: each feature takes the first string the native analysis
	 * returned for it, and "无" when there is none.
	 */
	public static void logMakeupResult() {
		FacialReportBean result = FacialAnalysisCache.getInstance().getFacialReportBean();
		HashMap map = new HashMap<>(12);
		// With no facial report, only the chin key is sent, with the value "无", and the native
		// results are not read.
		if (result == null) {
			if (!map.containsKey("下巴")) {
				map.put("下巴", "无");
			}
			AnalyticsAgent.logEvent("ai_makeup_result", map);
			return;
		}
		// Each lookup below tolerates a missing result, a non-List result or an empty list; any of
		// these falls through to the "无" default after the block.
		AnalysisNativeResult eye = FacialAnalysisCache.getInstance().getNativeResult("eye");
		if (eye != null) {
			Object results = eye.getResult();
			if (results instanceof List) {
				List list = (List) results;
				if (!ListUtils.isEmpty(list)) {
					map.put("眼型", list.get(0));// 第一个
				}
			}
		}
		if (!map.containsKey("眼型")) {
			map.put("眼型", "无");
		}

		AnalysisNativeResult eyeLids = FacialAnalysisCache.getInstance().getNativeResult("eyelids");
		if (eyeLids != null) {
			Object results = eyeLids.getResult();
			if (results instanceof List) {
				List list = (List) results;
				if (!ListUtils.isEmpty(list)) {
					map.put("单双眼皮", list.get(0));// 第一个
				}
			}
		}
		if (!map.containsKey("单双眼皮")) {
			map.put("单双眼皮", "无");
		}

		AnalysisNativeResult eyeDistance = FacialAnalysisCache.getInstance().getNativeResult("eye_distance");
		if (eyeDistance != null) {
			Object results = eyeDistance.getResult();
			if (results instanceof List) {
				List list = (List) results;
				if (!ListUtils.isEmpty(list)) {
					map.put("眼距", list.get(0));// 第一个
				}
			}
		}
		if (!map.containsKey("眼距")) {
			map.put("眼距", "无");
		}
		AnalysisNativeResult eyebrow = FacialAnalysisCache.getInstance().getNativeResult("eyebrow");
		if (eyebrow != null) {
			Object results = eyebrow.getResult();
			if (results instanceof List) {
				List list = (List) results;
				if (!ListUtils.isEmpty(list)) {
					// The eyebrow list mixes several attributes, sorted by code prefix: "aa" gives
					// shape, "ab" colour and "ac" density. A later item with the same prefix
					// overwrites an earlier one, and every item must be a String, otherwise the
					// cast throws.
					Iterator iterator = list.iterator();
					while (iterator.hasNext()) {
						String value = (String) iterator.next();
						if (value.startsWith("aa")) {
							map.put("眉型", value);
						} else if (value.startsWith("ab")) {
							map.put("眉毛颜色", value);
						} else if (value.startsWith("ac")) {
							map.put("眉毛浓密分布", value);
						}
					}
				}
			}
		}
		if (!map.containsKey("眉型")) {
			map.put("眉型", "无");
		}
		if (!map.containsKey("眉毛颜色")) {
			map.put("眉毛颜色", "无");
		}
		if (!map.containsKey("眉毛浓密分布")) {
			map.put("眉毛浓密分布", "无");
		}
		AnalysisNativeResult lip = FacialAnalysisCache.getInstance().getNativeResult("lip_type");
		if (lip != null) {
			Object results = lip.getResult();
			if (results instanceof List) {
				List list = (List) results;
				if (!ListUtils.isEmpty(list)) {
					Iterator iterator = list.iterator();
					while (iterator.hasNext()) {
						String value = (String) iterator.next();
						// Lip codes are split the same way: "da" for lip shape and "db" for lip
						// peak.
						if (value.startsWith("da")) {
							map.put("唇型", value);
						} else if (value.startsWith("db")) {
							map.put("唇峰", value);
						}
					}
				}
			}
		}
		if (!map.containsKey("唇型")) {
			map.put("唇型", "无");
		}
		if (!map.containsKey("唇峰")) {
			map.put("唇峰", "无");
		}

		AnalysisNativeResult nose = FacialAnalysisCache.getInstance().getNativeResult("nose_type");
		if (nose != null) {
			Object results = nose.getResult();
			if (results instanceof List) {
				List list = (List) results;
				if (!ListUtils.isEmpty(list)) {
					map.put("鼻型", list.get(0));// 第一个
				}
			}
		}
		if (!map.containsKey("鼻型")) {
			map.put("鼻型", "无");
		}

		AnalysisNativeResult face = FacialAnalysisCache.getInstance().getNativeResult("face");
		if (face != null) {
			Object results = face.getResult();
			if (results instanceof List) {
				List list = (List) results;
				if (!ListUtils.isEmpty(list)) {
					map.put("脸型", list.get(0));// 第一个
				}
			}
		}
		if (!map.containsKey("脸型")) {
			map.put("脸型", "无");
		}

		AnalysisNativeResult cheek = FacialAnalysisCache.getInstance().getNativeResult("cheek_bones");
		if (cheek != null) {
			Object results = cheek.getResult();
			if (results instanceof List) {
				List list = (List) results;
				if (!ListUtils.isEmpty(list)) {
					map.put("颧骨", list.get(0));// 第一个
				}
			}
		}
		if (!map.containsKey("颧骨")) {
			map.put("颧骨", "无");
		}

		AnalysisNativeResult chin = FacialAnalysisCache.getInstance().getNativeResult("chin");
		if (chin != null) {
			Object results = chin.getResult();
			if (results instanceof List) {
				List list = (List) results;
				if (!ListUtils.isEmpty(list)) {
					map.put("下巴", list.get(0));// 第一个
				}
			}
		}
		if (!map.containsKey("下巴")) {
			map.put("下巴", "无");
		}

		AnalyticsAgent.logEvent("ai_makeup_result", map);
	}

	/**
	 * Logs the skin report: counts default to 0 and the area results are encoded as strings of
	 * digits.
	 */
	public static void logSkinResult() {
		SkinReportBean facialReport = FacialAnalysisCache.getInstance().getSkinReportBean();
		HashMap map = new HashMap<>(11);
		// Without a skin report, the event is sent with an empty map.
		if (facialReport == null) {
			AnalyticsAgent.logEvent("ai_skin_result", map);
			return;
		}
		SkinPartResult partResult = facialReport.getSkinPartResult();
		// A missing part result leaves out the colour, age and quality keys, while the keys below
		// are still filled.
		if (partResult != null) {
			map.put("肤色", partResult.getSkin_color());
			map.put("肤龄", partResult.getSkin_age());
			map.put("肤质", partResult.getSkin_quality());
		}
		AnalysisNativeResult blackHeadResult = FacialAnalysisCache.getInstance().getNativeResult("blackhead");
		int blackHead = 0;
		if (blackHeadResult != null) {
			Object results = blackHeadResult.getResult();
			if (results instanceof NumberCountBean) {
				blackHead = ((NumberCountBean) results).getNumber();
			}
		}
		// Counts are sent as strings; a missing result or one that is not a NumberCountBean gives
		// "0".
		map.put("黑头", "" + blackHead);

		AnalysisNativeResult acneResult = FacialAnalysisCache.getInstance().getNativeResult("acne");
		int acne = 0;
		if (acneResult != null) {
			Object results = acneResult.getResult();
			if (results instanceof NumberCountBean) {
				acne = ((NumberCountBean) results).getNumber();
			}
		}
		map.put("痘+痘印", "" + acne);

		AnalysisNativeResult spotResult = FacialAnalysisCache.getInstance().getNativeResult("spot");
		int spot = 0;
		if (spotResult != null) {
			Object results = spotResult.getResult();
			if (results instanceof NumberCountBean) {
				spot = ((NumberCountBean) results).getNumber();
			}
		}
		map.put("色斑", "" + spot);

		AnalysisNativeResult panResult = FacialAnalysisCache.getInstance().getNativeResult("dark_circles");

		// Three flags, one for each dark-circle type ja01, ja02 and ja03.
		int[] panArray = new int[]{0, 0, 0};
		if (panResult != null) {
			Object results = panResult.getResult();
			if (results instanceof List) {
				List<PandaEyeBean> areaList = (List<PandaEyeBean>) results;
				for (PandaEyeBean bean : areaList) {
					// Only beans whose first position value is 1 set a flag.
					if (bean.getPosition()[0] == 1) {
						if ("ja01".equals(bean.getType())) {
							panArray[0] = 1;
						} else if ("ja02".equals(bean.getType())) {
							panArray[1] = 1;
						} else if ("ja03".equals(bean.getType())) {
							panArray[2] = 1;
						}
					}
				}
			}
		}
		// The leading "" makes this string concatenation rather than addition; for example, types
		// ja01 and ja03 give "101".
		map.put("黑眼圈", "" + panArray[0] + panArray[1] + panArray[2]);

		AnalysisNativeResult poreResult = FacialAnalysisCache.getInstance().getNativeResult("pore");
		// With no pore result, or a result that is not a List, this sends "0000"; otherwise each
		// Integer is appended in list order, so [1, 0, 1, 1] gives "1011".
		StringBuilder po = new StringBuilder("0000");
		if (poreResult != null) {
			Object results = poreResult.getResult();
			if (results instanceof List) {
				List<Integer> areaList = (List<Integer>) results;
				po = new StringBuilder();
				for (Integer i : areaList) {
					po.append(i);
				}
			}
		}
		map.put("毛孔粗大", po.toString());

		AnalysisNativeResult wrinkleResult = FacialAnalysisCache.getInstance().getNativeResult("wrinkle");
		StringBuilder wrinkle = new StringBuilder("00000");
		if (wrinkleResult != null) {
			wrinkle = new StringBuilder();
			Object results = wrinkleResult.getResult();
			// Each of the five arrays contributes its first element, or "0" when the array is
			// null; for example, only getTaitouwen() returning [2] gives "20000".
			if (results instanceof ServerWrikleBean) {
				ServerWrikleBean bean = (ServerWrikleBean) results;
				if (bean.getTaitouwen() != null) {
					wrinkle.append(bean.getTaitouwen()[0]);
				} else {
					wrinkle.append("0");
				}
				if (bean.getYuweiwen() != null) {
					wrinkle.append(bean.getYuweiwen()[0]);
				} else {
					wrinkle.append("0");
				}
				if (bean.getFalingwen() != null) {
					wrinkle.append(bean.getFalingwen()[0]);
				} else {
					wrinkle.append("0");
				}
				if (bean.getZhouwen() != null) {
					wrinkle.append(bean.getZhouwen()[0]);
				} else {
					wrinkle.append("0");
				}
				if (bean.getXiwen() != null) {
					wrinkle.append(bean.getXiwen()[0]);
				} else {
					wrinkle.append("0");
				}
			}
		}
		map.put("皱纹", wrinkle.toString());

		AnalysisNativeResult toneResult = FacialAnalysisCache.getInstance().getNativeResult("skin_tone");
		int tone = 0;
		if (toneResult != null) {
			Object results = toneResult.getResult();
			// The skin tone is sent only when the result is an Integer; otherwise it is "0".
			if (results instanceof Integer) {
				tone = (Integer) results;
			}
		}
		map.put("肤调", "" + tone);
		AnalyticsAgent.logEvent("ai_skin_result", map);
	}

	/**
	 * Replaces the committed batch with the pending one rather than merging them, so only the
	 * products shown since the last commit are suppressed next time.
	 */
	public static void commitPendingSkus() {
		committedProducts.clear();
		committedProducts.putAll(pendingProducts);
		pendingProducts.clear();
	}

	public static void clearSkus() {
		committedProducts.clear();
		pendingProducts.clear();
	}

	public static void logLoginShow() {
		HashMap<String, String> map = new HashMap<>(1);
		map.put("login_entrance", "AI美妆管家");// 登录入口
		AnalyticsAgent.logEvent("login_show", map);
	}
}
