/*
 * Reads and writes the assistant's settings through c_2 under the group "ASSISTANT": a share
 * keyword index, whether the assistant has been experienced, and the audio state. The getters
 * default to false for experience and true for audio.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis;

import com.renvozo.library.util.d.c_2;

public class AudioConfigs {
	public static void saveShareKeywordIndex(int shareKeywordIndex) {
		c_2.b("ASSISTANT", "SHARE_KEYWORD_INDEX", shareKeywordIndex);
	}

	public static void setExperienceAiAssistant(boolean experienced) {
		c_2.c("ASSISTANT", "IS_EXPERIENCE_AI_ASSISTANT", experienced);
	}

	public static boolean isExperienceAiAssistant() {
		return c_2.a("ASSISTANT", "IS_EXPERIENCE_AI_ASSISTANT", false);
	}

	public static void setAudioState(boolean audioState) {
		c_2.c("ASSISTANT", "AUDIO_STATE", audioState);
	}

	public static boolean isAudioState() {
		return c_2.a("ASSISTANT", "AUDIO_STATE", true);
	}
}
