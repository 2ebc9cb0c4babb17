/*
 * Shows the recorded clip in a looping VideoView and writes a copy of it as a new mp4 for the
 * gallery. setData supplies the source path and the voice state. setVoiceOn mutes or unmutes
 * playback once the player is prepared. setVideoPaths copies the file on a pool thread by moving
 * samples, without decoding, from a MediaExtractor to a MediaMuxer, with or without the audio
 * tracks. After the copy it asks for a media scan and posts onResourceReady to the main thread.
 * onDestroyView drops the player and any pending post.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.MediaScanUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Plays the recorded clip in a loop (muted while the voice is off) and writes it to the gallery,
 * with its sound track or without it, as a new mp4.
 */
public class SelfieResourceFragment extends BaseFragment {
    private static final String TAG = "Debug_" + SelfieResourceFragment.class.getSimpleName();

    private String videoPath;
    /**
     * Read both for the playback volume and, when setVideoPaths is called, to choose which file to
     * write.
     */
    private boolean voiceOn = true;
    private ResourceListener listener;
    private MediaPlayer player;
    /**
     * Carries the ready callback back to the main thread; onDestroyView clears its queue.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ResourceListener {
        void onResourceReady();
    }

    public void setData(String videoPath, boolean voiceOn) {
        this.videoPath = videoPath;
        this.voiceOn = voiceOn;
    }

    public void setListener(ResourceListener listener) {
        this.listener = listener;
    }

    /**
     * Before the player is prepared, only the field changes; onPrepared applies it later.
     */
    public void setVoiceOn(boolean voiceOn) {
        this.voiceOn = voiceOn;
        applyVolume();
    }

    /**
     * Writes the clip for the current voice state: with its sound to voicePath, or with the video
     * track only to mutedPath. The listener hears of it on the main thread once the file is scanned.
     */
    public void setVideoPaths(final String voicePath, final String mutedPath) {
        // Both fields are copied before the background task starts, so a later setVoiceOn or
        // setData does not change a write already queued.
        final boolean withVoice = voiceOn;
        final String source = videoPath;
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                // Exactly one of the two paths is written per call, and the other path is left
                // untouched.
                String target = withVoice ? voicePath : mutedPath;
                try {
                    remux(source, target, withVoice);
                    MediaScanUtil.scanFile(target, BaseApplication.getApplication());
                } catch (IOException | RuntimeException e) {
                    Debug.b(TAG, "write video failed: " + e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the post runs, not when the write started.
                        if (listener != null) {
                            listener.onResourceReady();
                        }
                    }
                });
            }
        });
    }

    private static void remux(String source, String target, boolean withAudio) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(source);
            muxer = new MediaMuxer(target, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            // Maps each source track index to its muxer track, with -1 for a skipped track.
            int[] targetTracks = new int[trackCount];
            // Starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE a kept track declares; a
            // track declaring 2,000,000 makes the buffer 2,000,000 bytes.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                targetTracks[i] = -1;
                // Tracks with no mime type, and audio tracks when audio is off, are neither
                // selected nor added, so the extractor never hands out their samples.
                if (mime == null || (!withAudio && mime.startsWith("audio/"))) {
                    continue;
                }
                extractor.selectTrack(i);
                targetTracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // The muxer must start only after every addTrack, which is why the loop over tracks
            // runs first.
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                // A negative size means the extractor has no more samples.
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                // Samples whose track maps to -1 are passed over, but the extractor still advances
                // below.
                int track = targetTracks[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    info.offset = 0;
                    info.presentationTimeUs = extractor.getSampleTime();
                    // Only the sync flag is carried over, as the muxer's key-frame flag; other
                    // sample flags are dropped.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(track, buffer, info);
                }
                extractor.advance();
            }
            // stop runs only when every sample is written; after an exception the finally block
            // just releases both objects.
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    private void applyVolume() {
        if (player != null) {
            // Volume is all or nothing: 1 with the voice on and 0 with it off.
            float volume = voiceOn ? 1f : 0f;
            player.setVolume(volume, volume);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.selfie_camera_save_resource_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        VideoView videoView = (VideoView) view.findViewById(R.id.selfie_save_video_vv);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The player becomes known only here, so applyVolume is a no-op before this point;
                // it is called again right away to apply the current voice state.
                player = mp;
                mp.setLooping(true);
                applyVolume();
            }
        });
        // videoPath must be set through setData before the view is created.
        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the player makes later setVoiceOn calls skip playback, and removing callbacks
        // drops any onResourceReady post not yet run.
        player = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
