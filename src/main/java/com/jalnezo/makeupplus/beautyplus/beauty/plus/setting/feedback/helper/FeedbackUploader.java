/*
 * Uploads a feedback image and then submits it as a feedback message, tracking each message in
 * flight both in memory and in the local chat-record table. uploadChat registers the Chat under
 * its local image path, stores state 1 and posts it on EventBus. A ThreadPools worker then runs
 * requestUploadToken, which fetches an upload token, uploads the file and hands the returned key
 * to sendFeedback. imageUrlToPath links the resolved image URL back to the local path so the
 * submit callbacks can find the pending Chat. Each failure path marks the chat failed, and a
 * successful submit finalises the chat and deletes its records.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.feedback.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.api.SuggestApi;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.api.SuggestBody;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.outerpush.PushPreferences;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.AccountUser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Chat;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ChatFiled;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ErrorBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.UploadTokenBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.api.UploadApi;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.APIException;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.CategoryUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;

public class FeedbackUploader {
    private static final String TAG = "";
    /**
     * Overwritten from the account and the push preferences on every token request, and -1 until
     * the first request.
     */
    private static long userId = -1;
    private static String pushToken = "";
    // Chats still being sent, keyed by local image path
    private static Map<String, Chat> pendingChats = new HashMap<>(8);
    // Uploaded image URL -> local image path
    private static Map<String, String> imageUrlToPath = new HashMap<>(8);


    /**
     * Runs no upload. It loads the caller's stored records, passing 1 (the state uploadChat stores
     * while sending), and rewrites to state 2 every record whose image path has no entry in
     * pendingChats. pendingChats lives only in memory, so records saved by an earlier process
     * never match it.
     */
    public static void resendUnsent() {
        boolean isLogin;
        String token = "";
        // Logged-in users are matched by user id and others by the push device token. If the id
        // lookup throws, the token stays empty but the query still runs as logged in.
        if (AccountUtil.isLogin()) {
            try {
                token = AccountUtil.getUserId();
            } catch (Exception e) {
                Debug.c(e);
            }
            isLogin = true;
        } else {
            token = PushPreferences.getDeviceToken(CameraApplication.getApplication());
            isLogin = false;
        }
        List<ChatFiled> unsentList = DaoProvider.getChatFiledList(token, isLogin, 1);
        if (unsentList != null && unsentList.size() > 0) {
            for (ChatFiled chatFiled : unsentList) {
                String imgPath = chatFiled.getImagePath();
                // A path still in pendingChats has an upload running, so its state is left for
                // that upload's callbacks to set.
                if (!pendingChats.containsKey(imgPath)) {
                    chatFiled.setUploadState(2);
                    DaoProvider.replaceChatFiled(chatFiled);
                }
            }
        }
    }

    /**
     * Until the submit succeeds, the chat content is the local image path, and
     * deleteChatFiledsByPath later finds the record by that path. The record carries the uid when
     * logged in and the device token otherwise, and storage errors are logged and swallowed.
     */
    private static void saveChatToDb(Chat chat) {
        ChatFiled chatFiled = new ChatFiled();
        chatFiled.setImagePath(chat.getContent());
        chatFiled.setUploadState(chat.getUploadState());
        if (AccountUtil.isLogin()) {
            chatFiled.setUid(AccountUtil.getUserId());
        } else {
            chatFiled.setToken(PushPreferences.getDeviceToken(CameraApplication.getApplication()));
        }
        try {
            DaoProvider.replaceChatFiled(chatFiled);
        } catch (Exception e) {
            Debug.b(TAG, "发送中或发送失败的消息存入数据库异常" + e);
        }
    }

    /**
     * Returns at once for an empty path or a null chat. The chat is registered and shown as
     * sending (state 1, saved and posted) on the caller's thread before any network work, so every
     * later callback can find it by path. A second call with the same path replaces the earlier
     * chat in the map.
     */
    public static void uploadChat(final String imagePath, final String contact, Chat chat, final long logId) {
        if (TextUtils.isEmpty(imagePath) || (chat == null)) return;
        pendingChats.put(imagePath, chat);
        chat.setUploadState(1);
        saveChatToDb(chat);
        EventBus.getDefault().post(chat);
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                // Checked again on the worker, because the entry may have been removed before the
                // task ran.
                if (pendingChats.containsKey(imagePath)) {
                    requestUploadToken(imagePath, contact, logId);
                }
            }
        });
    }

    /**
     * Sets the failure flag and state 2, saves the record and posts the chat so listeners redraw
     * it. When the chat is null, for example because its path was already removed, only the log
     * line happens.
     */
    private static void markChatFailed(String msg, Chat chat) {
        Debug.e(TAG, ">>>uploadPic error = " + msg);
        if (chat != null) {
            chat.setChatFail(true);
            chat.setUploadState(2);
            saveChatToDb(chat);
            EventBus.getDefault().post(chat);
        }
    }

    private static void requestUploadToken(final String imagePath, final String contact, final long logId){

        // When this check fails, the chat is marked failed with the error_network text and no
        // request is made. Unlike the other failure paths, this one leaves the chat in
        // pendingChats.
        if (!com.renvozo.library.util.e.a_2.a(CameraApplication.getApplication())) {
            Chat chat = pendingChats.get(imagePath);
            markChatFailed(CameraApplication.getApplication().getResources().getString(R.string.error_network), chat);
            return;
        }

        // These values are stored in the shared static fields and then passed to the token
        // request.
        userId = AccountUtil.getUidLong();
        pushToken = PushPreferences.getDeviceToken(CameraApplication.getApplication());
        UploadApi uploadApi = new UploadApi();
        uploadApi.getUploadToken(userId, pushToken, null, new BaseApiCallback<UploadTokenBean>() {
            @Override
            public void onSuccess(int code, @NonNull final UploadTokenBean bean) {

                if (bean != null) {
                    Debug.c("Test", "start upload feedback localImg:" + imagePath);
                    UploadApi uploadApi = new UploadApi();
                    // In the second stage, the token and key from the first response upload the
                    // local file. The key returned by this upload, not the first one, is the key
                    // that sendFeedback submits.
                    uploadApi.uploadFile(bean.getUpload_token(), bean.getKey(), imagePath,
                            new BaseApiCallback<UploadTokenBean>() {

                                @Override
                                public void onSuccess(int code, @NonNull UploadTokenBean bean) {
                                    // A missing or empty key ends the chat as failed, the same way
                                    // a transport error does.
                                    if (bean == null || TextUtils.isEmpty(bean.getKey())) {
                                        Chat chat = pendingChats.get(imagePath);
                                        markChatFailed("bean imageKey is null", chat);
                                        pendingChats.remove(imagePath);
                                    } else {
                                        Debug.c("Test", "start upload feedback:http://cdn.example/" + bean.getKey());
                                        // The map key is the resolved CDN prefix plus the image
                                        // key. sendFeedback's error callbacks rebuild the same
                                        // string, and onDataLoaded expects the server to echo it
                                        // as the chat content, so all three must match for the
                                        // chat to be found.
                                        imageUrlToPath.put(NetRequest.resolve("http://cdn.example/") + bean.getKey() + "", imagePath);
                                        sendFeedback(bean.getKey(), contact, logId);
                                    }
                                }

                                @Override
                                public void onError(ErrorBean bean) {
                                    super.onError(bean);
                                    Chat chat = pendingChats.get(imagePath);
                                    markChatFailed("bean is null", chat);
                                    pendingChats.remove(imagePath);

                                }

                                @Override
                                public void onApiException(APIException apple) {
                                    super.onApiException(apple);
                                    Chat chat = pendingChats.get(imagePath);
                                    markChatFailed("bean is null", chat);
                                    pendingChats.remove(imagePath);
                                }
                            });
                } else {
                    // A null token response fails the chat and ends its tracking.
                    Chat chat = pendingChats.get(imagePath);
                    markChatFailed("bean is null", chat);
                    pendingChats.remove(imagePath);
                }
            }

            @Override
            public void onError(ErrorBean bean) {
                Chat chat = pendingChats.get(imagePath);
                // Token request errors put the server's error text or the exception type into the
                // failure log.
                markChatFailed("getUploadToken APIError = " + bean.getError(), chat);
                pendingChats.remove(imagePath);

                Debug.c(bean.getError());
            }

            @Override
            public void onApiException(APIException apple) {
                Chat chat = pendingChats.get(imagePath);
                markChatFailed("getUploadToken postException = " + apple.getErrorType(), chat);
                pendingChats.remove(imagePath);

                Debug.c(apple.getResponse());
            }

        });
    }

    /**
     * Builds the suggestion body from device info and the uploaded image key. The contact argument
     * is used only for users without a positive uid. Signed-in users instead supply their stored
     * phone and name, each only when it is non-empty.
     */
    private static void sendFeedback(final String imageKey, String contact, long logId) {
        SuggestBody suggestBody = new SuggestBody();
        suggestBody.collectDeviceInfo();
        suggestBody.setContent("");
        suggestBody.setImage(imageKey);

        if (AccountUtil.getUidLong() > 0) {
            String phone = "";
            String name = "";
            AccountUser accountUser = AccountManager.getAccountUser();
            if (accountUser != null) {
                phone = accountUser.getPhone();
            }
            if (accountUser != null) {
                name = accountUser.getName();
            }
            if (!TextUtils.isEmpty(phone)) {
                suggestBody.setContact(phone);
            }
            if (!TextUtils.isEmpty(name)) {
                suggestBody.setUname(name);
            }
        } else {
            suggestBody.setContact(contact);
        }

        // The log field defaults to device info, but a positive logId overwrites it: logId 57
        // gives label 29 and log "57".
        suggestBody.setLog(DeviceInfo.getDeviceInfo(CameraApplication.getApplication()));
        if (logId > 0) {
            suggestBody.setLabelId(29);
            suggestBody.setLog(String.valueOf(logId));
        }

        SuggestApi api = new SuggestApi();
        api.submitSuggestion(suggestBody, new BaseApiCallback<Chat>() {
            @Override
            public void onSuccess(int code, @NonNull Chat bean) {
                // The chat returned by the server is inserted into the local table only for
                // logged-in users, and insert errors are logged.
                if (bean != null && AccountUtil.isLogin()) {
                    try {
                        DaoProvider.insertChat(bean);
                    } catch (Exception e) {
                        Debug.e(TAG, ">>>>DBUserHelper insert chat error ");
                        Debug.c(e);
                    }
                }
            }

            @Override
            public void onError(ErrorBean bean) {
                super.onError(bean);
                // The local path is recovered through the URL key built in requestUploadToken.
                // Both maps then drop the entry, so the failed chat is no longer tracked.
                String imgPath = imageUrlToPath.get(NetRequest.resolve("http://cdn.example/") + imageKey + "");
                Chat chat = pendingChats.get(imgPath);
                markChatFailed(bean.getError(), chat);
                imageUrlToPath.remove(NetRequest.resolve("http://cdn.example/") + imageKey + "");
                pendingChats.remove(imgPath);
            }

            @Override
            public void onApiException(APIException apple) {
                super.onApiException(apple);
                String imgPath = imageUrlToPath.get(NetRequest.resolve("http://cdn.example/") + imageKey + "");
                Chat chat = pendingChats.get(imgPath);
                markChatFailed(apple.getResponse(), chat);
                imageUrlToPath.remove(NetRequest.resolve("http://cdn.example/") + imageKey + "");
                pendingChats.remove(imgPath);
            }

            // On success, the server's chat content is the image URL, which maps back to the local
            // path and from there to the pending Chat. If no Chat is found in pendingChats,
            // nothing changes.
            @Override
            public void onDataLoaded(int code, @NonNull Chat bean) {
                if (bean != null) {
                    String image = bean.getContent();
                    String imgPath = imageUrlToPath.get(image);
                    Chat chat = pendingChats.get(imgPath);
                    if (chat != null) {
                        // The local chat takes the server's id, time and URL content, clears its
                        // failure flag and moves to state 2. Its map entries and its stored
                        // records by path are removed before it is posted.
                        chat.setId(CategoryUtil.getValue(bean.getId(), 0f));
                        chat.setContent(image);
                        chat.setTime(bean.getTime());
                        chat.setChatFail(false);
                        chat.setUploadState(2);

                        imageUrlToPath.remove(image);
                        pendingChats.remove(imgPath);
                        DaoProvider.deleteChatFiledsByPath(imgPath);
                        EventBus.getDefault().post(chat);
                        Debug.c("Test", "upload feedback over, delete imgLocal:" + imgPath);
                        // Runs only after the records are deleted and the event is posted, and
                        // receives the local image path.
                        com.renvozo.library.util.d.b_2.c(imgPath);
                    }
                }
            }


        });
    }
}
