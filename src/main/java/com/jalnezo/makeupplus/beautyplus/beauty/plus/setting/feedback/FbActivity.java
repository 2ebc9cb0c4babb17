/*
 * Runs a feedback chat screen where the user exchanges text messages and pictures with support, in
 * an optional report mode for one product. The `chats` list is shared by the activity and
 * `ChatAdapter`: onCreate fills it first from the local database, then reloadChats asks
 * `SuggestApi` for the server history, whose callback posts `msgChatsLoaded` to `uiHandler` for
 * merging. Sending goes through onClick, which picks the plain feedback path (submitFeedback, then
 * sendMessage), the command paths, or the picture picker, whose result reaches sendPicture and
 * `FeedbackUploader`. Upload progress and new support replies come back through EventBus to
 * `EventSubscriber`, which edits or appends entries in `chats` and refreshes the adapter. Every
 * change to the list is followed by a notifyDataSetChanged, usually through scrollToLatest.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.api.SuggestApi;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.api.SuggestBody;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.PushProtocol;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.outerpush.PushNotifier;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.outerpush.PushPreferences;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.license.LicenseManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.feedback.helper.DeviceInfo;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.feedback.helper.FeedbackAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.feedback.helper.FeedbackDateUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.feedback.helper.FeedbackUploader;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.feedback.helper.UnicodeEscaper;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.AccountUser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Chat;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ChatFiled;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ErrorBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.EnvironmentStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.FeedbackReplyEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.APIException;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppPaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.CategoryUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ScreenUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.CircleImageView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.MTSwipeRefreshLayout;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.WidgetHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks for the send button, the picture button and the top bar's left button, and closes
 * the full-size picture when `PictureShowFragment` reports a click on its container.
 */
public class FbActivity extends MTBaseActivity implements View.OnClickListener, PictureShowFragment.OnContainerClickListener {
    private static final String TAG = FbActivity.class.getName();
    /**
     * Each showBigPicture call replaces both of these, so they only ever refer to the last picture
     * opened.
     */
    private PictureShowFragment bigPictureFragment;
    private FragmentTransaction fragmentTransaction;
    /**
     * Comes from the intent's "from" extra and is read only by FeedbackAnalytics.logSendClick.
     */
    private String feedbackSource;
    /**
     * Holds the product's id, or 0 without a product; a value above 0 turns on report mode, which
     * changes the first support message, the auto reply and the label and log sent with each
     * message.
     */
    private Long reportProductId;


    /**
     * Read only in report mode by buildReportTip and createAutoReply, which is why those paths can
     * use it without a null check.
     */
    private Product product;

    private MDTopBarView topBar;
    private RecyclerView recyclerView;
    private MTSwipeRefreshLayout refreshLayout;
    private ChatAdapter chatAdapter;

    private Button sendButton;
    private EditText messageInput;
    private View touchOverlay;
    private View rootContent;

    private RelativeLayout contactBar;
    private EditText contactInput;

    private ImageView selectPicView;

    /**
     * Built in initImageOptions before initViews creates the adapter, and shared by every picture
     * the adapter and its items load.
     */
    private RequestOptions imageRequestOptions;
    /**
     * Both the picture picker and the picture send screen are started with this code, so case 101
     * in onActivityResult receives the result of either.
     */
    private final int requestCodePhoto = 101;
    /**
     * Shared with `ChatAdapter`, which reads this field directly rather than its own copy, so any
     * replacement or edit here is what the list shows after the next refresh.
     */
    private List<Chat> chats = new ArrayList<>();
    private InputMethodManager inputMethodManager = null;
    /**
     * Limit in characters on the trimmed message text, enforced by the TextWatcher in initViews.
     */
    private final int maxMessageLength = 500;
    private boolean keyboardVisible = false;
    /**
     * True while the next `msgChatsLoaded` should replace the list instead of adding older chats
     * in front; reloadChats and onNewIntent set it, and the handler clears it after one merge.
     */
    private boolean refreshFromServer = true;
    /**
     * While false, initViews fills the contact field from the stored contact.
     */
    private boolean contactLocked = false;
    /**
     * Set in onActivityResult so the onResume that follows a returning screen skips the network
     * error alert once; onResume clears it again.
     */
    private boolean resumedFromResult = false;

    /**
     * Registered with EventBus in onCreate and unregistered in onDestroy, so its handlers only run
     * while the activity lives.
     */
    private EventSubscriber eventSubscriber = new EventSubscriber();


    /**
     * Set once the report-mode auto reply has been created; after that, loaded lists get the plain
     * welcome message in front instead of the report tip at the end.
     */
    private boolean autoReplyShown = false;


    /**
     * Maps each chat to one of four row kinds and binds its time, status and content; it reads and
     * edits the activity's `chats` field directly.
     */
    class ChatAdapter extends BaseRecyclerAdapter<Chat> {
        /**
         * The picture type has no layout of its own: getLayoutId falls back to the right-hand
         * layout, and bindPictureItem shows the picture container inside it and hides the text.
         */
        private final int viewTypeCount = 4;
        private final int typeLeft = 0;
        private final int typeRight = 1;
        private final int typePicture = 2;
        private final int typeEmpty = 3;

        public ChatAdapter(List<Chat> list) {
            super(list);
        }

        /**
         * Gives the id of the oldest chat in the list, or 0 when the list is empty or that id is
         * null; loadChats sends it as the paging cursor when fetching older history, e.g. list ids
         * [12, 15] give 12.
         */
        public float getFirstChatId() {
            if (chats != null && chats.size() > 0) {
                Chat chat = chats.get(0);
                Float chatId = chat.getId();
                if (chatId != null) {
                    return chatId;
                }
            }
            return 0;
        }

        @Override
        public int getLayoutId(int itemType) {
            if (itemType == typeLeft) {
                return R.layout.chat_list_item_left;
            } else if (itemType == typeRight) {
                return R.layout.chat_list_item_right;
            } else if (itemType == typeEmpty) {
                return R.layout.chat_list_item_empty;
            }

            return R.layout.chat_list_item_right;
        }

        @Override
        public void convert(ViewHolder holder, int position, Chat item) {
            int itemType = getItemViewType(position);
            if (itemType == typeEmpty) {
                DaoProvider.deleteChatFiledsByPath(item.getContent());
                return;
            }

            TextView labelSendTime = holder.getTextView(R.id.label_send_time);
            if (TextUtils.isEmpty(item.getTime())) {
                labelSendTime.setVisibility(View.GONE);
            } else {
                labelSendTime.setVisibility(View.VISIBLE);
                labelSendTime.setText(FeedbackDateUtils.isToday(item.getTime()) ? FeedbackDateUtils.formatDateMinute(item.getTime()) : FeedbackDateUtils.formatDate(item.getTime()));
            }

            // Starts the frame animation behind the progress view, if the row's layout has one.
            ImageView progressView = holder.getImageView(R.id.progress);
            if (null != progressView) {
                AnimationDrawable animationDrawable = (AnimationDrawable) progressView.getBackground();
                if (null != animationDrawable) {
                    animationDrawable.start();
                }
            }

            bindStatus(holder, item);
            if (itemType == typePicture) {
                bindPictureItem(holder, item);
            } else {
                // Message text is kept as Unicode hex escapes and decoded here for display.
                holder.setText(R.id.label_chat_content, UnicodeEscaper.fromUnicodeHex(item.getContent()));
            }
        }

        /**
         * Shows the resend button only when the chat is marked failed; INVISIBLE rather than GONE
         * keeps the row's width stable. The click handler captures content and picture flag when
         * the row is bound and offers a resend dialog.
         */
        public void bindStatus(ViewHolder holder, final Chat item) {
            View errView = holder.getView(R.id.imgbtn_chat_send_error);

            if (null != errView) {
                if (item.getChatFail() != null && item.getChatFail()) {
                    errView.setVisibility(View.VISIBLE);
                } else {
                    errView.setVisibility(View.INVISIBLE);
                }

                final String targetContent = item.getContent();
                // A null picture flag counts as 0, so such chats are resent as text.
                final int targetHasImage = CategoryUtil.getValue(item.getHasimg(), 0);
                errView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonAlertDialog.CommonAlertDialogBuilder builder = new CommonAlertDialog.CommonAlertDialogBuilder(FbActivity.this).setMessage(R.string.alert_send_msg_error).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.resend, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Guests must have a contact before anything is resent; logged-in
                                // users pass this check.
                                if (isContactMissing()) {
                                    showAlert(getString(R.string.alert_empty_contact));
                                } else {
                                    // The failed entry is removed first because each resend path
                                    // adds a fresh entry of its own: sendMessage adds the server's
                                    // chat or a new failed chat, and a picture upload comes back
                                    // as a `Chat` event.
                                    chats.remove(item);
                                    if (targetHasImage == 1) {
                                        // the picture file may be gone, then only its record is removed
                                        if (!com.renvozo.library.util.d.b_2.j(targetContent)) {
                                            DaoProvider.deleteChatFiledsByPath(targetContent);
                                        } else {
                                            sendPicture(targetContent);
                                        }
                                    } else {
                                        sendMessage(targetContent, AppSettings.getContact());
                                    }

                                    chatAdapter.notifyDataSetChanged();
                                }
                            }
                        });

                        builder.create().show();
                    }
                });

            }
        }

        /**
         * Every branch loads the chat's content path with the shared options; the only visible
         * difference is the mask, shown while the upload state is 1.
         */
        private void bindPictureItem(ViewHolder holder, final Chat chat) {

            CircleImageView imgChatPic = (CircleImageView) holder.getView(R.id.img_chat_pic);
            if (null != imgChatPic) {
                imgChatPic.setRadius(com.renvozo.library.util.c.a_2.b(11f));
                imgChatPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBigPicture(chat);
                    }
                });
            }

            // A null failure flag counts as not failed.
            boolean isFail = CategoryUtil.getValue(chat.getChatFail(), false);

            // A null upload state counts as 2, which is treated like a finished upload, so no mask
            // is shown.
            int mUploadState = CategoryUtil.getValue(chat.getUploadState(), 2);

            holder.getView(R.id.rlayout_chat_pic).setVisibility(View.VISIBLE);
            holder.getView(R.id.label_chat_content).setVisibility(View.GONE);

            View maskView = holder.getView(R.id.rlayout_chat_pic_mask);
            if (mUploadState == 1) {
                if (null != maskView) {
                    maskView.setVisibility(View.VISIBLE);
                }
                String filePath = chat.getContent();
                Debug.c("Test", "展示【正在发送中】的图片路径： " + filePath);
                GlideImageLoader.with(imgChatPic).load(filePath, imageRequestOptions);
            } else {
                if (null != maskView) {
                    maskView.setVisibility(View.GONE);
                }
                if (isFail) {
                    String filePath = chat.getContent();
                    Debug.c("Test", "展示的图片路径： " + filePath);
                    GlideImageLoader.with(imgChatPic).load(filePath, imageRequestOptions);
                } else {
                    String imagePath = chat.getContent();
                    Debug.c("Test", "展示的图片路径： " + imagePath);
                    GlideImageLoader.with(imgChatPic).load(imagePath, imageRequestOptions);
                }
            }
        }

        /**
         * Appends at the end, so new chats appear as the latest row, and refreshes the whole list.
         */
        public void addChat(Chat chat) {
            if (chats == null) {
                chats = new ArrayList<>();
            }
            chats.add(chat);
            notifyDataSetChanged();
        }

        /**
         * Puts the given items in front of the chats already held, after clearing them when asked.
         * Example: held [c, d], items [a, b] gives [a, b, c, d] without clear and [a, b] with it.
         * Empty or null items with clear set leave an empty list.
         */
        public void setChats(List<Chat> items, boolean clear) {
            if (chats == null) {
                chats = new ArrayList<>();
            }

            if (clear) {
                chats.clear();
            }

            if (items != null && items.size() > 0) {
                List<Chat> temp = new ArrayList<>();
                temp.addAll(chats);
                chats.clear();
                chats.addAll(items);
                chats.addAll(temp);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return chats == null ? 0 : chats.size();
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as id, so ids move whenever chats are inserted in front.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            Chat chat = chats.get(position);
            if (CategoryUtil.getValue(chat.getRole()) == 1) {
                return typeLeft;
            } else {
                int hasImage = CategoryUtil.getValue(chats.get(position).getHasimg(), 0);
                if (hasImage == 1) {
                    if (CategoryUtil.getValue(chat.getChatFail()) && !com.renvozo.library.util.d.b_2.j(chat.getContent())) {
                        return typeEmpty;
                    }
                    return typePicture;
                } else {
                    return typeRight;
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgChatsLoaded:
                    refreshLayout.setRefreshing(false);
                    ArrayList<Chat> items = (ArrayList<Chat>) msg.obj;
                    if (reportProductId > 0 && !autoReplyShown) {
                        items.add(Math.max(0, items.size()), createReportChat());
                    } else {
                        items.add(0, createWelcomeChat());
                    }

                    if (chatAdapter != null) {
                        // On a refresh the held chats are replaced; otherwise the loaded page is
                        // put in front of them, which is how older history joins the top of the
                        // list.
                        chatAdapter.setChats(items, refreshFromServer);
                    }

                    if (refreshFromServer) {
                        refreshFromServer = false;
                    }
                    scrollToLatest();
                    break;
                // Only stops the spinner and redraws; the list itself stays as it was.
                case msgRefreshFailed:
                    refreshLayout.setRefreshing(false);
                    chatAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        feedbackSource = getIntent().getStringExtra("from");
        // Report mode is on only when a product comes with the intent.
        product = (Product) getIntent().getSerializableExtra("product");
        reportProductId = product != null ? product.getId() : 0L;
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initImageOptions();
        initViews();
        EventBus.getDefault().register(eventSubscriber);
        // Stored history shows at once; the server's answer then replaces it.
        loadLocalChats();
        // The spinner is shown here because reloadChats does not start it; the load callback or
        // the handler stops it.
        refreshLayout.setRefreshing(true);
        reloadChats();
    }

    /**
     * Both handlers are delivered on the main thread, so they may touch `chats` and the adapter
     * directly.
     */
    public class EventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(FeedbackReplyEvent event) {
            AppSettings.setFeedbackPush(false);
            new SuggestApi().loadSuggestions(-1f, new BaseApiCallback<Chat>() {
                @Override
                public void onExceptionHandled(APIException ex) {
                    super.onExceptionHandled(ex);
                }

                @Override
                public void onListLoaded(int httpCode, @NonNull ArrayList<Chat> result) {
                    if (result != null) {
                        if (AccountUtil.isLogin()) {
                            try {
                                DaoProvider.replaceChats(result, AccountUtil.getUserId());
                            } catch (Exception e) {
                                Debug.e(TAG, ">>>DBUserHelper add chat list error");
                                Debug.c(e);
                            }
                        }
                    }
                }

                @Override
                public void onListSuccess(int httpCode, @NonNull ArrayList<Chat> result) {
                    if (result != null) {
                        try {
                            // Sorts by ascending id, so the newest reply is at the end.
                            Collections.sort(result, chatTimeComparator);
                            float validId = findLastValidId(chats);
                            List<Chat> newReplies = new ArrayList<>();
                            // walk back from the newest reply until an own message or an already known one
                            for (int i = result.size() - 1; i > 0; i--) {
                                Chat t = result.get(i);
                                if (t.getRole() != null && t.getRole() == 0
                                        || t.getId() != null && t.getId() <= validId) {
                                    break;
                                }
                                // Inserting at the front keeps the collected replies in ascending
                                // order while the loop walks backwards.
                                newReplies.add(0, t);
                            }
                            for (Chat reply : newReplies) {
                                chatAdapter.addChat(reply);
                            }
                            scrollToLatest();
                        } catch (Exception e) {
                            Debug.e(TAG, ">>>read newest feedback reply error");
                            Debug.c(e);
                        }
                    }

                }

                @Override
                public void onError(ErrorBean error) {
                    super.onError(error);
                }
            });

        }


        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(final Chat values) {
            int uploadState = CategoryUtil.getValue(values.getUploadState(), 0);

            int SEND_STATE_SUCCESS = 1, SEND_STATE_FAILED = 2;

            boolean chatSendFailed;

            if (uploadState == SEND_STATE_SUCCESS) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (chatAdapter != null) {
                            chatAdapter.addChat(values);
                        }
                    }
                });
            } else if (uploadState == SEND_STATE_FAILED) {
                chatSendFailed = CategoryUtil.getValue(values.getChatFail(), false);
                if (chatSendFailed) {
                    String content = values.getContent();
                    Chat item = findChatByContent(content, chatSendFailed);
                    // The incoming object may already be the list's own entry; only a separate
                    // copy needs its fields copied over.
                    if (item != null && values != item) {
                        item.setChatFail(true);
                        item.setUploadState(2);
                    }

                    ToastUtils.show(R.string.error_network);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            chatAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    String content = values.getContent();
                    Chat item = findChatByContent(content, chatSendFailed);
                    if (item != null && values != item) {
                        item.setChatFail(false);
                        item.setUploadState(2);
                        item.setContent(values.getContent());
                        item.setTime(values.getTime());
                        // A null server id becomes 0, the same id that local placeholders use.
                        Float id = CategoryUtil.getValue(values.getId(), 0f);
                        item.setId(id);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            chatAdapter.notifyDataSetChanged();
                        }
                    });
                    scrollToLatest();
                }
            }

        }
    }


    /**
     * Walks from the end and returns the first id that is not 0, or -1 when none is found; locally
     * built chats carry id 0 and are skipped. Example: ids [3, 8, 0] give 8.
     */
    private float findLastValidId(List<Chat> list) {
        Float validId = null;

        for (int i = list.size() - 1; i > 0; i--) {
            Chat chat = list.get(i);
            if (chat.getId() == 0) {
                continue;
            } else {
                validId = chat.getId();
                break;
            }
        }

        if (validId != null)
            return validId;

        return -1;
    }

    /**
     * Only the source is set, so activities opened this way have no product and start outside
     * report mode.
     */
    public static Intent createIntent(Activity activity, String from) {
        Intent intent = new Intent(activity, FbActivity.class);
        intent.putExtra("from", from);

        return intent;
    }

    /**
     * Returns the newest chat whose content equals the given text, or null when the text is empty
     * or nothing matches. For a successful send it also inserts an auto reply right after the
     * match, shifting every later row down by one.
     */
    private Chat findChatByContent(String content, boolean isFail) {
        Chat tempChat = null;
        int idx = -1;
        if (chats != null && !TextUtils.isEmpty(content)) {
            for (int i = chats.size() - 1; i >= 0; i--) {
                Chat chat = chats.get(i);
                String chatContent = chat.getContent();
                if (content.equals(chatContent)) {
                    tempChat = chat;
                    idx = i;
                    break;
                }
            }
        }

        // a successfully sent message gets the automatic reply right after it
        if (!isFail) {
            if (idx >= 0 && idx <= chats.size() - 1) {
                chats.add(idx + 1, createAutoReply());
            }
        }
        return tempChat;
    }

    /**
     * Only picture chats open. Chats still uploading or failed are shown from their content as a
     * local path; others are marked as not local, with the same content. The fragment goes on the
     * back stack so a back press or a container click closes it, and commitAllowingStateLoss lets
     * the commit go through even after the state has been saved.
     */
    private void showBigPicture(Chat targetChat) {
        int hasImg = CategoryUtil.getValue(targetChat.getHasimg(), 0);
        if (hasImg == 1) {
            String picturePath = "";
            boolean isLocalPath = true;
            boolean isFail = CategoryUtil.getValue(targetChat.getChatFail(), false);
            int mUploadState = CategoryUtil.getValue(targetChat.getUploadState(), 2);
            if (mUploadState == 1 || isFail) {
                picturePath = targetChat.getContent();
            } else {
                isLocalPath = false;
                picturePath = targetChat.getContent();
            }
            Debug.c("Test", "大图显示路径：" + picturePath + ", isLocal:" + isLocalPath);
            bigPictureFragment = new PictureShowFragment();
            bigPictureFragment.setImage(picturePath, isLocalPath, this);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.flayout_big_pic_show, bigPictureFragment, PictureShowFragment.TAG);
            fragmentTransaction.addToBackStack(PictureShowFragment.TAG);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    @Override
    protected void onResume() {
        if (!com.renvozo.library.util.e.a_2.a(this) && !resumedFromResult) {
            showNetworkError();
        }

        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }

        resumedFromResult = false;
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        if (layoutListener != null) {
            rootContent.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(eventSubscriber);
        WidgetHelper.release(this);
        super.onDestroy();
    }

    /**
     * When the library check passes, builds a request with device info and the message. Accounts
     * with uid above 0 send their stored phone and name; guests send the given contact, which is
     * also saved. On success the server's chat and an auto reply are appended and stored for
     * logged-in users; on error or API exception a failed chat is added instead.
     */
    private void sendMessage(final String message, String contact) {
        if (com.renvozo.library.util.e.a_2.a(this)) {
            SuggestBody bodyParam = new SuggestBody();
            bodyParam.collectDeviceInfo();
            bodyParam.setContent(message);

            if (AccountUtil.getUidLong() > 0) {

                AccountUser accountUser = AccountManager.getAccountUser();
                String phone = accountUser != null ? accountUser.getPhone() : "";
                String name = accountUser != null ? accountUser.getName() : "";
                if (!TextUtils.isEmpty(phone)) {
                    bodyParam.setContact(phone);
                }

                if (!TextUtils.isEmpty(name)) {
                    bodyParam.setUname(name);
                }
            } else {
                if (!TextUtils.isEmpty(contact)) {
                    bodyParam.setContact(contact);
                    if (!TextUtils.isEmpty(contact)) {
                        AppSettings.saveContact(contact);
                    }
                }
            }

            // The device info log is replaced by the product id in report mode, and label 29 is
            // set.
            bodyParam.setLog(DeviceInfo.getDeviceInfo(BaseApplication.getApplication()));

            if (reportProductId > 0) {
                bodyParam.setLabelId(29);
                bodyParam.setLog(String.valueOf(reportProductId));
            }

            new SuggestApi().submitSuggestion(bodyParam, new BaseApiCallback<Chat>() {
                @Override
                public void onDataLoaded(int httpCode, @NonNull Chat requestResult) {
                    if (null != requestResult && null != chatAdapter) {
                        chatAdapter.addChat(requestResult);
                        Chat replyChat = createAutoReply();
                        chatAdapter.addChat(replyChat);
                        scrollToLatest();
                        if (AccountUtil.isLogin()) {
                            try {
                                DaoProvider.insertChat(requestResult);
                            } catch (Exception e) {
                                Debug.e(TAG, ">>>>DBUserHelper insert chat error ");
                                Debug.c(e);
                            }
                        }
                    }
                }

                @Override
                public void onError(ErrorBean error) {
                    super.onError(error);
                    Debug.e(TAG, ">>>>FeedbackAPI postAPIError");
                    addFailedChat(message);

                    new CommonAlertDialog.CommonAlertDialogBuilder(FbActivity.this).setMessage(R.string.alert_send_msg_error).setPositiveButton(R.string.alert_know, null).setCancelable(false).create().show();
                }

                @Override
                public void onApiException(APIException ex) {
                    super.onApiException(ex);
                    Debug.e(TAG, ">>>>FeedbackAPI postException");
                    if (ex != null && !TextUtils.isEmpty(ex.getErrorType())) {
                        ToastUtils.show(ex.getErrorType());
                    }
                    addFailedChat(message);
                }
            });
        } else {
            // When the check fails the message is kept as a failed chat so it can be resent, and a
            // guest's contact is still saved.
            addFailedChat(message);
            if (!AccountUtil.isLogin() && !TextUtils.isEmpty(contact)) {
                AppSettings.saveContact(contact);
            }
            showNetworkError();
        }
    }

    /**
     * Builds an own message with id 0, no time and the failure flag, so its row shows the resend
     * button; the add is posted to the UI thread because API callbacks also call this.
     */
    public void addFailedChat(final String message) {
        final Chat failedChat = new Chat();
        failedChat.setRole(0);
        failedChat.setTime("");
        failedChat.setId(0f);
        failedChat.setChatFail(true);
        failedChat.setHasimg(0);
        failedChat.setContent(message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (chatAdapter != null) {
                    chatAdapter.addChat(failedChat);
                }
            }
        });
    }

    public boolean isTestCommand() {
        return inputStartsWith("mttest");
    }


    /**
     * Role 1 puts it on the left, id 0 keeps it out of findLastValidId, and the empty time hides
     * its time label.
     */
    public Chat createWelcomeChat() {
        Chat mWelcome = new Chat();
        mWelcome.setContent(getString(R.string.alert_welcome));
        mWelcome.setRole(1);
        mWelcome.setTime("");
        mWelcome.setId(0f);
        return mWelcome;
    }

    /**
     * Same shape as the welcome message, with the product's brand and name in its text.
     */
    public Chat createReportChat() {
        Chat mWelcome = new Chat();
        mWelcome.setContent(buildReportTip());
        mWelcome.setRole(1);
        mWelcome.setTime("");
        mWelcome.setId(0f);
        return mWelcome;
    }


    /**
     * Every alert uses this method, so after any confirmation the contact field takes focus and
     * the keyboard is forced open 50 ms later, once the dialog has closed.
     */
    public void showAlert(String msg) {
        CommonAlertDialog.CommonAlertDialogBuilder builder = new CommonAlertDialog.CommonAlertDialogBuilder(FbActivity.this).setMessage(msg).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                contactInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contactInput.requestFocus();
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                    }
                }, 50);
            }
        });
        builder.setCancelable(false).create().show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Debug.e(TAG, ">>>onNewIntent");

        refreshFromServer = true;
        scrollToLatest();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            reloadChats();
        }
    }

    /**
     * True only for guests whose contact field is blank after trimming.
     */
    private boolean isContactMissing() {
        return !AccountUtil.isLogin() && TextUtils.isEmpty(contactInput.getText().toString().trim());
    }


    private String buildReportTip() {
        return getString(R.string.feedback_report_tip, product.getBrand_name(), product.getName());
    }

    /**
     * In report mode the reply names the product and sets `autoReplyShown`, which changes how
     * later loads are merged.
     */
    private Chat createAutoReply() {
        Chat autoReply = new Chat();
        if (reportProductId > 0) {
            autoReply.setContent(getString(R.string.feedback_report_answer, product.getBrand_name(), product.getName()));
            autoReplyShown = true;
        } else {
            autoReply.setContent(getString(R.string.alert_auto_reply));
        }

        autoReply.setRole(1);
        autoReply.setId(0f);
        autoReply.setTime("");
        autoReply.setHasimg(0);
        return autoReply;
    }

    /**
     * Added only when the license check in sendChatMessage reports success.
     */
    private Chat createEnvironmentReply() {
        Chat autoReply = new Chat();
        autoReply.setContent(getString(R.string.feedback_pre_enviroment_reply));
        autoReply.setRole(1);
        autoReply.setId(0f);
        autoReply.setTime("");
        autoReply.setHasimg(0);
        return autoReply;
    }

    private void initImageOptions() {
        // Uses the mask shape as placeholder and limits decoding to 640 by 640 pixels.
        imageRequestOptions = PlaceholderOptions.placeholder(R.drawable.feedback_pic_mask_shape).override(640, 640);
    }

    private void initViews() {
        // The overlay is visible only while the keyboard is up; a touch-down on it hides the
        // keyboard, and returning false leaves the touch unconsumed.
        touchOverlay = findViewById(R.id.view_transet);
        touchOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (inputMethodManager != null && messageInput != null) {
                        inputMethodManager.hideSoftInputFromWindow(messageInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

                return false;
            }
        });

        topBar = (MDTopBarView) findViewById(R.id.bottom_bar);
        topBar.setOnLeftClickListener(this);
        setupTopBar(topBar, false, true);

        // Below API 21 the window is kept out of the status bar, so the top bar's padding is
        // reduced by the status bar height it no longer sits under.
        if (Build.VERSION.SDK_INT < 21) {
            findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            topBar.setPadding(topBar.getPaddingLeft(), topBar.getPaddingTop() - ScreenUtil.getStatusBarHeight(BaseApplication.getApplication()), topBar.getPaddingRight(), topBar.getPaddingBottom());
        }

        contactBar = (RelativeLayout) findViewById(R.id.rlayout_contact_bar);
        contactInput = (EditText) findViewById(R.id.edit_contact);

        if (!contactLocked) {
            contactInput.setText(AppSettings.getContact());
        }

        refreshLayout = (MTSwipeRefreshLayout) findViewById(R.id.feedback_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.feedback_recyclerView);
        recyclerView.setLayoutManager(new MTLinearLayoutManager(this));

        // A swipe reloads from the server; when the library check fails, reloadChats posts
        // `msgRefreshFailed` to stop the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadChats();
            }
        });

        selectPicView = (ImageView) findViewById(R.id.img_select_pic);
        selectPicView.setOnClickListener(this);

        sendButton = (Button) findViewById(R.id.btn_send_message);
        sendButton.setOnClickListener(this);
        // The button stays disabled until the trimmed input has text.
        sendButton.setEnabled(false);
        messageInput = (EditText) findViewById(R.id.edit_send_message);
        // Keeps the trimmed text at or under 500 characters. Example: 500 characters plus a
        // 10-character paste gives 510 with a collapsed selection, so the text before the paste is
        // restored, the cursor moves to the end and the alert shows. Setting the text fires the
        // watcher again with text that passes.
        messageInput.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            private String previousText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = messageInput.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String message = s.toString().trim();

                if (message.length() > 0) {
                    sendButton.setTextColor(getResources().getColor(R.color.white));
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setTextColor(getResources().getColor(R.color.white50));
                    sendButton.setEnabled(false);
                }

                selectionStart = messageInput.getSelectionStart();
                selectionEnd = messageInput.getSelectionEnd();

                if (message.length() > maxMessageLength) {
                    // With a selection, the range from one character before its start to its end
                    // is deleted.
                    if (selectionStart != selectionEnd) {
                        s.delete(selectionStart - 1, selectionEnd);
                        messageInput.setText(s.toString());
                    } else {
                        messageInput.setText(previousText);
                    }


                    messageInput.setSelection(messageInput.length());
                    showAlert(getString(R.string.alert_words_limit));
                }
            }
        });

        chatAdapter = new ChatAdapter(chats);
        recyclerView.setAdapter(chatAdapter);
        // The first child of the content frame is observed, so its layout changes reveal the
        // keyboard.
        rootContent = ((FrameLayout) findViewById(android.R.id.content)).getChildAt(0);
        rootContent.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }


    /**
     * A failed library check posts `msgRefreshFailed` so the spinner set by the caller stops.
     */
    private void reloadChats() {
        if (!com.renvozo.library.util.e.a_2.a(this)) {
            uiHandler.obtainMessage(msgRefreshFailed).sendToTarget();
            showNetworkError();
            return;
        }

        refreshFromServer = true;
        loadChats(refreshFromServer);
    }

    private void loadLocalChats() {
        // Loads the current user's stored chats sorted by id, appends the local picture records
        // after them and replaces the list. Picture records are added only when stored chats
        // exist, and any exception leaves the list as it was.
        try {
            List<Chat> chats = DaoProvider.getChats(AccountUtil.getUserId());

            if (chats != null && chats.size() > 0) {
                Collections.sort(chats, chatTimeComparator);

                List<Chat> images = loadLocalPictureChats();
                if (images != null && images.size() > 0) {
                    chats.addAll(images);
                }

                if (chatAdapter != null) {
                    chatAdapter.setChats(chats, true);
                    scrollToLatest();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A refresh sends cursor -1; otherwise the oldest held id pages backwards. On a refresh the
     * result is also stored for logged-in users, a pending feedback notification is cancelled and
     * local picture records are appended after sorting. Every outcome ends with a `uiHandler`
     * message.
     */
    private void loadChats(final boolean refresh) {
        float oldestId = -1;
        if (null != chatAdapter && !refresh) {
            oldestId = chatAdapter.getFirstChatId();
        }

        new SuggestApi().loadSuggestions(oldestId, new BaseApiCallback<Chat>() {
            @Override
            public void onListLoaded(int httpCode, @NonNull ArrayList<Chat> result) {
                if (result != null) {
                    if (refresh) {
                        if (AccountUtil.isLogin()) {
                            try {
                                DaoProvider.replaceChats(result, AccountUtil.getUserId());
                            } catch (Exception e) {
                                Debug.e(TAG, ">>>DBUserHelper add chat list error");
                                Debug.c(e);
                            }
                        }

                        if (AppSettings.hasFeedbackPush()) {
                            PushNotifier.getInstance().cancelNotify(PushProtocol.OPEN_FEEDBACK.getType());
                            AppSettings.setFeedbackPush(false);
                        }
                    }

                    Collections.sort(result, chatTimeComparator);
                    if (refresh) {
                        List<Chat> images = loadLocalPictureChats();
                        if (images != null && images.size() > 0) {
                            result.addAll(images);
                        }
                    }
                }

                uiHandler.obtainMessage(msgChatsLoaded, result).sendToTarget();
            }

            @Override
            public void onError(ErrorBean error) {
                super.onError(error);
                uiHandler.obtainMessage(msgRefreshFailed).sendToTarget();
            }

            @Override
            public void onExceptionHandled(APIException ex) {
                super.onExceptionHandled(ex);
                uiHandler.obtainMessage(msgRefreshFailed).sendToTarget();
            }
        });
    }

    /**
     * Command text goes to the license check instead of the feedback API and is not added to the
     * list; the input is cleared right away, before any result.
     */
    private void sendChatMessage() {
        String content = messageInput.getText().toString().trim();
        if (com.renvozo.library.util.e.a_2.a(CameraApplication.getApplication())) {
            LicenseManager.getInstance().verifyLicense(content, false, chatSendCallback);
            messageInput.setText("");
        } else {
            showNetworkError();
        }

    }

    /**
     * Results may arrive off the main thread, so view work is posted to it; onFail only switches
     * the pre-release environment off.
     */
    LicenseManager.LicenseCallback chatSendCallback = new LicenseManager.LicenseCallback() {
        @Override
        public void onError(final String message) {
            FbActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(message);
                }
            });

        }

        @Override
        public void onFail() {
            EnvironmentStore.setPreEnvironment(false);
        }

        @Override
        public void onSuccess() {
            FbActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chatAdapter.addChat(createEnvironmentReply());
                }
            });
        }
    };

    private void sendTokenCommand() {
        // Unlike other paths, the untrimmed input is shown as the user's message.
        String content = messageInput.getText().toString();

        Chat chat = new Chat();
        chat.setContent(content);
        chat.setRole(0);
        chat.setId(0f);
        chat.setTime("");
        chat.setHasimg(0);

        chatAdapter.addChat(chat);

        CameraApplication.getApplication();
        // no token source is available, so the failure message is always shown
        String token = null;
        if (null == token) {
            ToastUtils.show(R.string.feedback_get_token_fail);
        } else {
            Chat chat2 = new Chat();
            CameraApplication.getApplication();
            chat2.setContent(token);
            chat2.setRole(1);
            chat2.setId(0f);
            chat2.setTime("");
            chat2.setHasimg(0);

            chatAdapter.addChat(chat2);
            messageInput.setText("");
        }
    }

    /**
     * The picker returns the chosen path under "send_path", which onActivityResult reads for code
     * 101.
     */
    private void openPicturePicker() {
        startActivityForResult(new Intent(this, FbPictureSelectActivity.class), requestCodePhoto);
    }

    private boolean isSecretCommand() {
        return inputStartsWith("mtsecret:");
    }

    /**
     * The click is logged before any check, so rejected sends are counted too. Guests need a
     * contact; the message is escaped before the empty check, and the input is cleared only after
     * the send has started.
     */
    private void submitFeedback() {
        FeedbackAnalytics.logSendClick(feedbackSource);
        String contact = null;
        if (!AccountUtil.isLogin()) {
            contact = contactInput.getText().toString().trim();
            if (TextUtils.isEmpty(contact)) {
                showAlert(getString(R.string.alert_empty_contact));
                return;
            }
        }

        String rawMessage = messageInput.getText().toString();
        String message = UnicodeEscaper.escapeNonXmlChars(rawMessage);
        if (TextUtils.isEmpty(message)) {
            showAlert(getString(R.string.alert_empty_msg));
            return;
        }

        sendMessage(message, contact);
        messageInput.setText("");
    }

    /**
     * Logged-in users' records are found by user id, guests' by device token. A record with state
     * 1 becomes an uploading chat with the mask; any other state becomes a failed chat with the
     * resend button.
     */
    private List<Chat> loadLocalPictureChats() {
        List<Chat> results = new ArrayList<>();
        List<ChatFiled> failedImages;
        if (AccountUtil.isLogin()) {
            failedImages = DaoProvider.getChatFiledList(AccountUtil.getUserId(), true);
        } else {
            failedImages = DaoProvider.getChatFiledList(PushPreferences.getDeviceToken(CameraApplication.getApplication()), false);
        }

        if (failedImages != null && failedImages.size() > 0) {
            for (ChatFiled filed : failedImages) {
                Chat chat = new Chat();
                chat.setRole(0);
                chat.setHasimg(1);
                chat.setId(0f);
                chat.setContent(filed.getImagePath());

                int state = CategoryUtil.getValue(filed.getUploadState(), 0);
                chat.setUploadState(state);
                chat.setChatFail(state == 1 ? false : true);
                results.add(chat);
            }
        }

        return results;
    }


    @Override
    public void onClick(View params) {
        // Clicks within 300 ms of the previous one are dropped.
        if (isFastClick(300)) {
            return;
        }
        if (params.getId() == MDTopBarView.LEFT_BUTTON_ID) {
            finish();
        } else {
            int viewId = params.getId();

            switch (viewId) {
                case R.id.btn_send_message:
                    // "mttoken:" is checked first; the "mtsecret:" and "mttest" prefixes go to the
                    // license check; any other text is sent as feedback.
                    if (inputStartsWith("mttoken:")) {
                        sendTokenCommand();
                    } else if (isSecretCommand() || isTestCommand()) {
                        sendChatMessage();
                    } else {
                        submitFeedback();
                    }
                    break;
                case R.id.img_select_pic:
                    if (isContactMissing()) {
                        showAlert(getString(R.string.alert_empty_contact));
                        return;
                    } else {
                        openPicturePicker();
                    }

                    break;
            }
        }
    }

    /**
     * Checks the trimmed input, so leading spaces do not hide a command; empty input never
     * matches.
     */
    private boolean inputStartsWith(String command) {
        if (messageInput.getText() == null) {
            return false;
        }

        String text = messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        return text.startsWith(command);
    }

    /**
     * The chat built here is not added to the list; `FeedbackUploader` receives it with the
     * product id, and its progress comes back as `Chat` events handled by onEventMainThread.
     */
    public void sendPicture(String imagePath) {
        String contact = contactInput.getText().toString().trim();
        if (!AccountUtil.isLogin() && !TextUtils.isEmpty(contact)) {
            AppSettings.saveContact(contact);
        }

        final Chat mChat = new Chat();
        mChat.setRole(0);
        mChat.setTime("");
        mChat.setId(0f);
        mChat.setChatFail(false);
        mChat.setHasimg(1);
        mChat.setContent(imagePath);
        mChat.setUploadState(0);
        FeedbackUploader.uploadChat(imagePath, contact, mChat, reportProductId.longValue());

    }


    /**
     * Path where a camera photo is expected; openPictureSend replaces it with the path it opens.
     */
    private String pendingPhotoPath = AppPaths.PHOTO_DIR + "cameraPhoto." + "feedback";


    /**
     * Message codes for `uiHandler`: 1 merges a loaded list, 7 only stops the refresh.
     */
    private final int msgChatsLoaded = 1;
    private final int msgRefreshFailed = 7;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        resumedFromResult = true;
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 100:
                openPictureSend(pendingPhotoPath, "photo_from_camera");
                break;
            case 101:
                if (data != null) {
                    resumedFromResult = false;
                    String sendPath = data.getStringExtra("send_path");
                    if (isContactMissing()) {
                        showAlert(getString(R.string.alert_empty_contact));
                    } else {
                        sendPicture(sendPath);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false when the library check fails, the path is empty or the file does not exist.
     * Otherwise it starts the send screen with code 101, so the edited picture comes back through
     * the same case as the picker.
     */
    private boolean openPictureSend(String path, String photoFrom) {
        if (!com.renvozo.library.util.d.d.c()) {
            return false;
        }


        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File photo = new File(path);
        if (!photo.exists()) {
            return false;
        }

        pendingPhotoPath = path;

        Intent intent = new Intent(this, FbPictureSendActivity.class);
        intent.putExtra("ori_path", path);
        intent.putExtra("photo_from", photoFrom);
        startActivityForResult(intent, requestCodePhoto);
        return true;
    }

    /**
     * Example: a root view 1920 pixels high with a visible frame of 1000 leaves 920 hidden, above
     * 1920 / 4 = 480, so the keyboard counts as shown, the overlay appears and the list scrolls to
     * the end.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootContent.getWindowVisibleDisplayFrame(r);

            int screenHeight = r.bottom - r.top;

            int rootViewHeight = rootContent.getRootView().getHeight();

            // the keyboard counts as shown once it hides more than a quarter of the root view
            if ((rootViewHeight - screenHeight) > (rootViewHeight / 4)) {
                keyboardVisible = true;
            } else {
                keyboardVisible = false;
            }

            if (keyboardVisible) {
                touchOverlay.setVisibility(View.VISIBLE);
                scrollToLatest();
            } else {
                touchOverlay.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Orders chats by ascending id; a null chat or id compares as equal. Example: ids 3.5 and 2
     * differ by 1.5, giving 1, so 3.5 sorts after 2.
     */
    Comparator<Chat> chatTimeComparator = new Comparator<Chat>() {
        @Override
        public int compare(Chat or, Chat cy) {
            if (or == null || cy == null || or.getId() == null || cy.getId() == null) {
                return 0;
            }

            float idValue = or.getId() - cy.getId();

            if (idValue > 0) {
                return 1;
            }

            if (idValue < 0) {
                return -1;
            }

            return 0;
        }
    };


    /**
     * Refreshes first so the last position exists, then scrolls to the newest row; an empty list
     * only refreshes.
     */
    private void scrollToLatest() {
        chatAdapter.notifyDataSetChanged();
        if (chats.size() > 0) {
            recyclerView.scrollToPosition(chats.size() - 1);
        }
    }

    /**
     * The back press pops the picture fragment's back stack entry, closing the full-size view.
     */
    @Override
    public void onContainerClick() {
        onBackPressed();
    }
}
