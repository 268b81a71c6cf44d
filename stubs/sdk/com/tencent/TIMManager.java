/*
 * Stand-in for com.tencent.TIMManager of the Tencent IM SDK (old IMSDK v2 API): the entry point of
 * a small in-process, in-memory replacement of the IM service (no server, process-wide). It holds
 * the login, the message store of every conversation and each user's read and delete marks.
 * Callbacks are delivered on the main thread (Handler on the main Looper), as the real SDK did.
 * Any identifier with a non-empty sig is accepted; there is no second device, so a forced
 * offline only comes from kickOffline(), the host's stand-in for the IM server's notice.
 */
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {

    private static final TIMManager instance = new TIMManager();
    private static Handler handler;

    private String loginUser;
    private TIMUserStatusListener userStatusListener;
    private long nextSeq = 1;
    /** Messages of every conversation in send order, by conversation key. */
    private final Map<String, List<TIMMessage>> store = new LinkedHashMap<>();
    /** user + key: seq of the last message that user has read. */
    private final Map<String, Long> readMarks = new HashMap<>();
    /** user + key: seq of the last message that user has deleted with the conversation. */
    private final Map<String, Long> clearMarks = new HashMap<>();

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
    }

    static synchronized void post(Runnable r) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(r);
    }

    public void login(final String identifier, String userSig, final TIMCallBack cb) {
        if (identifier == null || identifier.length() == 0 || userSig == null || userSig.length() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(6017, "invalid identifier or user sig");
                }
            });
            return;
        }
        loginUser = identifier;
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        loginUser = null;
        if (cb != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess();
                }
            });
        }
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    /**
     * Host side: stands in for the IM server telling this device that the logged-in identifier
     * signed in somewhere else. The login ends and the status listener hears onForceOffline.
     */
    public void kickOffline() {
        if (loginUser == null) {
            return;
        }
        loginUser = null;
        final TIMUserStatusListener listener = userStatusListener;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onForceOffline();
                }
            });
        }
    }

    /**
     * Host side: a fresh IM service for the next run (no login, messages, marks, groups or message
     * observers), since this one lives as long as the process. The stand-in backend calls it when
     * it starts, before it makes its chat rooms here.
     */
    public static void reset() {
        instance.loginUser = null;
        instance.userStatusListener = null;
        instance.nextSeq = 1;
        instance.store.clear();
        instance.readMarks.clear();
        instance.clearMarks.clear();
        TIMGroupManager.getInstance().clear();
        com.tencent.qcloud.presentation.event.MessageEvent.getInstance().deleteObservers();
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /**
     * The logged-in user's conversations that still show messages: C2C chats they take part in
     * and the groups they are a member of.
     */
    public List<TIMConversation> getConversionList() {
        List<TIMConversation> list = new ArrayList<>();
        if (loginUser == null) {
            return list;
        }
        for (List<TIMMessage> messages : store.values()) {
            if (messages.isEmpty()) {
                continue;
            }
            TIMMessage first = messages.get(0);
            String peer;
            if (first.conversationType == TIMConversationType.C2C) {
                if (loginUser.equals(first.sender)) {
                    peer = first.receiver;
                } else if (loginUser.equals(first.receiver)) {
                    peer = first.sender;
                } else {
                    continue;
                }
            } else {
                peer = first.receiver;
                if (!TIMGroupManager.getInstance().isMember(peer, loginUser)) {
                    continue;
                }
            }
            TIMConversation conversation = new TIMConversation(first.conversationType, peer);
            if (!visible(conversation).isEmpty()) {
                list.add(conversation);
            }
        }
        return list;
    }

    /**
     * Deletes the conversation and its messages for the logged-in user only; the other party
     * keeps them, and new messages bring the conversation back.
     */
    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        if (loginUser == null) {
            return false;
        }
        TIMConversation conversation = new TIMConversation(type, peer);
        List<TIMMessage> messages = store.get(key(conversation));
        long last = messages == null || messages.isEmpty() ? 0 : messages.get(messages.size() - 1).seq;
        clearMarks.put(mark(conversation), last);
        readMarks.put(mark(conversation), last);
        return true;
    }

    void send(final TIMConversation conversation, final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        msg.sender = loginUser;
        msg.receiver = conversation.getPeer();
        msg.conversationType = conversation.getType();
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.status = TIMMessageStatus.Sending;
        // Numbered at once, like the SDK's local sequence, so a message still sending already
        // marks where older pages start.
        msg.seq = nextSeq++;
        int code = 0;
        String desc = null;
        if (loginUser == null) {
            code = 6014;
            desc = "not logged in";
        } else if (conversation.getType() == TIMConversationType.Group) {
            if (!TIMGroupManager.getInstance().exists(conversation.getPeer())) {
                code = 10010;
                desc = "group not found";
            } else if (!TIMGroupManager.getInstance().isMember(conversation.getPeer(), loginUser)) {
                code = 10007;
                desc = "not a member of the group";
            }
        }
        if (code != 0) {
            msg.status = TIMMessageStatus.SendFail;
            final int errCode = code;
            final String errDesc = desc;
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(errCode, errDesc);
                }
            });
            return;
        }
        keepSoundFiles(msg);
        final String key = key(conversation);
        final String markKey = mark(conversation);
        post(new Runnable() {
            @Override
            public void run() {
                append(key, msg);
                msg.status = TIMMessageStatus.SendSucc;
                // One's own messages count as read.
                Long read = readMarks.get(markKey);
                if (read == null || read < msg.seq) {
                    readMarks.put(markKey, msg.seq);
                }
                if (conversation.getType() == TIMConversationType.Group) {
                    TIMGroupManager.getInstance().touchLastMsg(conversation.getPeer(), msg.timestamp);
                }
                cb.onSuccess(msg);
            }
        });
    }

    /**
     * Writes a group tip into a group's conversation, as the real service did on joins and exits.
     */
    void storeGroupTip(String groupId, TIMGroupTipsType type, String opUser, List<String> users) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(new TIMGroupTipsElem(type, opUser, users));
        msg.sender = opUser;
        msg.receiver = groupId;
        msg.conversationType = TIMConversationType.Group;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.status = TIMMessageStatus.SendSucc;
        append(key(new TIMConversation(TIMConversationType.Group, groupId)), msg);
    }

    void dropGroupMessages(String groupId) {
        store.remove(key(new TIMConversation(TIMConversationType.Group, groupId)));
    }

    List<TIMMessage> page(TIMConversation conversation, int count, TIMMessage lastMsg) {
        List<TIMMessage> result = new ArrayList<>();
        if (loginUser == null) {
            return result;
        }
        List<TIMMessage> messages = visible(conversation);
        int end = messages.size();
        if (lastMsg != null && lastMsg.seq > 0) {
            end = 0;
            while (end < messages.size() && messages.get(end).seq < lastMsg.seq) {
                end++;
            }
        }
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(messages.get(i));
        }
        return result;
    }

    void markRead(TIMConversation conversation) {
        if (loginUser == null) {
            return;
        }
        List<TIMMessage> messages = store.get(key(conversation));
        if (messages != null && !messages.isEmpty()) {
            readMarks.put(mark(conversation), messages.get(messages.size() - 1).seq);
        }
    }

    long unread(TIMConversation conversation) {
        if (loginUser == null) {
            return 0;
        }
        Long read = readMarks.get(mark(conversation));
        long count = 0;
        for (TIMMessage msg : visible(conversation)) {
            if ((read == null || msg.seq > read) && !loginUser.equals(msg.sender)) {
                count++;
            }
        }
        return count;
    }

    /** Adds the message in sequence order (a tip may be stored while a message is sending). */
    private void append(String key, TIMMessage msg) {
        if (msg.seq == 0) {
            msg.seq = nextSeq++;
        }
        List<TIMMessage> messages = store.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            store.put(key, messages);
        }
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).seq > msg.seq) {
            i--;
        }
        messages.add(i, msg);
    }

    /** The conversation's messages the logged-in user has not deleted. */
    private List<TIMMessage> visible(TIMConversation conversation) {
        List<TIMMessage> result = new ArrayList<>();
        List<TIMMessage> messages = store.get(key(conversation));
        if (messages == null) {
            return result;
        }
        Long cleared = clearMarks.get(mark(conversation));
        for (TIMMessage msg : messages) {
            if (cleared == null || msg.seq > cleared) {
                result.add(msg);
            }
        }
        return result;
    }

    /** A C2C chat has one key for both parties; a group has one key for all members. */
    private String key(TIMConversation conversation) {
        if (conversation.getType() == TIMConversationType.C2C) {
            String a = String.valueOf(loginUser);
            String b = String.valueOf(conversation.getPeer());
            return a.compareTo(b) < 0 ? "C2C/" + a + "/" + b : "C2C/" + b + "/" + a;
        }
        return conversation.getType() + "/" + conversation.getPeer();
    }

    private String mark(TIMConversation conversation) {
        return loginUser + "|" + key(conversation);
    }

    /**
     * The real SDK uploaded a voice file when sending it; the app records every voice message into
     * the same temporary file, so the stand-in keeps a copy of its own.
     */
    private void keepSoundFiles(TIMMessage msg) {
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMSoundElem) {
                TIMSoundElem sound = (TIMSoundElem) elem;
                File source = new File(sound.getPath());
                if (!source.isFile()) {
                    continue;
                }
                try {
                    File copy = File.createTempFile("tim_sound_", ".amr");
                    InputStream in = new FileInputStream(source);
                    OutputStream out = new FileOutputStream(copy);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    sound.setPath(copy.getAbsolutePath());
                } catch (IOException e) {
                    // The message keeps the recorder's path.
                }
            }
        }
    }
}
