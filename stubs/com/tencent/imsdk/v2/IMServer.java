// Stand-in for the IM vendor's cloud and for the IM SDK's own client state. The real SDK works
// through native libraries built for Android devices and talks to the vendor's servers; neither
// runs or is reachable here. This is one in-memory server per process with one client (the
// V2TIMManager singleton): accounts, friends, groups, messages and media kept here, and each event
// handed to the users it concerns, at once for the logged-in user, else at that user's next login.
package com.tencent.imsdk.v2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

public final class IMServer {
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_NOT_SUPPORTED = 6022;
    static final int ERR_FILE_NOT_FOUND = 6004;
    static final int ERR_MESSAGE_NOT_FOUND = 6006;
    static final int ERR_CONVERSATION_NOT_FOUND = 6008;
    static final int ERR_USER_NOT_FOUND = 20003;
    static final int ERR_IN_BLACK_LIST = 20007;
    static final int ERR_REVOKE_NOT_ALLOWED = 20016;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_NOT_GROUP_MEMBER = 10007;
    static final int ERR_PERMISSION_DENIED = 10004;
    static final int ERR_ALREADY_MEMBER = 10013;
    static final int ERR_GROUP_ID_IN_USE = 10021;
    static final int ERR_WAITING_APPROVAL = 10025;
    static final int ERR_MUTED = 10017;

    /** How long a sender may revoke its message, in seconds. */
    static final long REVOKE_SECONDS = 120;

    private static final IMServer INSTANCE = new IMServer();

    final Map<String, Account> accounts = new HashMap<>();
    final Map<String, Group> groups = new HashMap<>();
    /** Every message kept on the server, by id: the one copy whose content and status all views share. */
    final Map<String, V2TIMMessage> messages = new HashMap<>();
    /** Media files sent in messages, by UUID. */
    final Map<String, byte[]> media = new HashMap<>();
    /** The user logged in on this process's client, or null. */
    String loginUser;
    private long lastId;
    private long lastSeq;

    public static IMServer get() {
        return INSTANCE;
    }

    /** One user's data on the server. */
    static final class Account {
        final String userID;
        String nickName;
        String faceUrl;
        String selfSignature;
        int gender;
        /**
         * This is fixed for every account in this stub, unlike the IM service, where a user sets
         * allowType in their profile.
         */
        final int allowType = 1;
        final Map<String, Friend> friends = new LinkedHashMap<>();
        final Set<String> blackList = new LinkedHashSet<>();
        /** Friend applications that concern this user: type 1 came in, type 2 were sent out. */
        final List<V2TIMFriendApplication> friendApplications = new ArrayList<>();
        /** Names of this user's friend groups; each friend lists the ones it is in. */
        final Set<String> friendGroups = new LinkedHashSet<>();
        /** This user's view of each conversation, by conversation id. */
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        /** Join applications that came to this user's groups since it last marked them read. */
        int unreadGroupApplications;
        /** Events for this user that wait for its next login. */
        final List<Consumer<V2TIMManager>> pending = new ArrayList<>();

        Account(String userID) {
            this.userID = userID;
        }

        V2TIMUserFullInfo profile() {
            V2TIMUserFullInfo info = new V2TIMUserFullInfo();
            info.userID = userID;
            info.nickName = nickName;
            info.faceUrl = faceUrl;
            info.selfSignature = selfSignature;
            info.gender = gender;
            info.allowType = allowType;
            return info;
        }
    }

    /** An entry in a user's friend list. */
    static final class Friend {
        final String userID;
        String remark;
        final Set<String> groups = new LinkedHashSet<>();

        Friend(String userID) {
            this.userID = userID;
        }
    }

    static final class Group {
        final String groupID;
        final String groupType;
        String groupName;
        String faceUrl;
        String introduction;
        String notification;
        String owner;
        final Map<String, Member> members = new LinkedHashMap<>();
        final List<V2TIMGroupApplication> applications = new ArrayList<>();

        /** Owner and admins. */
        List<String> managers() {
            List<String> managers = new ArrayList<>();
            for (Member member : members.values()) {
                if (member.role >= V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
                    managers.add(member.userID);
                }
            }
            return managers;
        }

        Group(String groupID, String groupType) {
            this.groupID = groupID;
            this.groupType = groupType;
        }
    }

    static final class Member {
        final String userID;
        int role;
        String nameCard;
        /** Seconds since the epoch until which the member may not speak. */
        long muteUntil;

        Member(String userID, int role) {
            this.userID = userID;
            this.role = role;
        }
    }

    /** A user's view of one conversation. */
    static final class Conversation {
        final String conversationID;
        final String userID;
        final String groupID;
        /** Oldest first. */
        final List<Entry> history = new ArrayList<>();
        int unreadCount;
        int recvOpt;

        Conversation(String userID, String groupID) {
            this.conversationID = userID != null ? "c2c_" + userID : "group_" + groupID;
            this.userID = userID;
            this.groupID = groupID;
        }

        Entry find(String msgID) {
            for (Entry entry : history) {
                if (!entry.deleted && entry.message.msgID.equals(msgID)) {
                    return entry;
                }
            }
            return null;
        }

        Entry last() {
            for (int i = history.size() - 1; i >= 0; i--) {
                if (!history.get(i).deleted) {
                    return history.get(i);
                }
            }
            return null;
        }
    }

    /** A message in one user's view. */
    static final class Entry {
        final V2TIMMessage message;
        boolean deleted;

        Entry(V2TIMMessage message) {
            this.message = message;
        }
    }

    /** Answers the error on whichever kind of callback the call was given. */
    static void error(Object callback, int code, String desc) {
        if (callback instanceof V2TIMCallback) {
            ((V2TIMCallback) callback).onError(code, desc);
        } else if (callback instanceof V2TIMValueCallback) {
            ((V2TIMValueCallback<?>) callback).onError(code, desc);
        } else if (callback instanceof V2TIMDownloadCallback) {
            ((V2TIMDownloadCallback) callback).onError(code, desc);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    synchronized String newId() {
        return "msg-" + (++lastId);
    }

    /** The logged-in account; while logged out the call's callback gets an error and this is null. */
    Account me(Object callback) {
        if (loginUser == null) {
            error(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        return accounts.get(loginUser);
    }

    /** The account of the id; for an id that never logged in the callback gets an error. */
    Account account(String userID, Object callback) {
        Account account = userID == null ? null : accounts.get(userID);
        if (account == null) {
            error(callback, ERR_USER_NOT_FOUND, "no such user: " + userID);
        }
        return account;
    }

    /** The group of the id; for an unknown id the callback gets an error. */
    Group group(String groupID, Object callback) {
        Group group = groupID == null ? null : groups.get(groupID);
        if (group == null) {
            error(callback, ERR_GROUP_NOT_FOUND, "no such group: " + groupID);
        }
        return group;
    }

    /** Hands an event to a user: now when it is logged in on this client, else at its next login. */
    void notice(String userID, Consumer<V2TIMManager> event) {
        if (userID.equals(loginUser)) {
            event.accept(V2TIMManager.getInstance());
        } else {
            accounts.get(userID).pending.add(event);
        }
    }

    void login(String userID) {
        accounts.computeIfAbsent(userID, Account::new);
        loginUser = userID;
    }

    /** Delivers what waited for the user who just logged in. */
    void deliverPending() {
        Account account = accounts.get(loginUser);
        List<Consumer<V2TIMManager>> events = new ArrayList<>(account.pending);
        account.pending.clear();
        for (Consumer<V2TIMManager> event : events) {
            event.accept(V2TIMManager.getInstance());
        }
    }

    /** The user's view of a conversation, made when it has none. */
    Conversation conversation(Account account, String userID, String groupID) {
        Conversation made = new Conversation(userID, groupID);
        return account.conversations.computeIfAbsent(made.conversationID, id -> made);
    }

    /** A kept message as the viewer sees it. */
    static V2TIMMessage view(Entry entry, String viewer) {
        V2TIMMessage kept = entry.message;
        V2TIMMessage view = kept.copy();
        view.self = viewer.equals(kept.sender);
        view.userID = kept.groupID != null ? null : view.self ? kept.userID : kept.sender;
        view.peerRead = view.self && kept.peerRead;
        return view;
    }

    /** Keeps the message on the server, in the order of its arrival. */
    void register(V2TIMMessage message) {
        messages.put(message.msgID, message);
        message.seq = ++lastSeq;
    }

    /** Adds the message to the user's view of its conversation. */
    Conversation keep(V2TIMMessage message, String userID) {
        Account account = accounts.get(userID);
        Conversation conversation = message.groupID != null ? conversation(account, null, message.groupID)
                : conversation(account, userID.equals(message.sender) ? message.userID : message.sender, null);
        conversation.history.add(new Entry(message));
        return conversation;
    }

    /**
     * Keeps a message on the server, in its sender's view and in each receiver's; each receiver's
     * unread count grows and it is told of the message, unless its group receive option is 1 (not
     * receive).
     */
    void deliver(V2TIMMessage message, List<String> receivers, boolean countUnread) {
        register(message);
        if (message.sender != null && !receivers.contains(message.sender)) {
            keep(message, message.sender);
        }
        for (String userID : receivers) {
            Conversation conversation = keep(message, userID);
            Entry entry = conversation.history.get(conversation.history.size() - 1);
            if (countUnread) {
                conversation.unreadCount++;
            }
            if (conversation.recvOpt != 1) {
                notice(userID, client -> {
                    V2TIMMessage view = view(entry, userID);
                    for (V2TIMAdvancedMsgListener listener : new ArrayList<>(client.getMessageManager().listeners)) {
                        listener.onRecvNewMessage(view);
                    }
                });
            }
        }
    }

    /** Keeps the file's bytes on the server; null when there is no such file. */
    String upload(String path) throws IOException {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return null;
        }
        String uuid = UUID.randomUUID().toString();
        media.put(uuid, Files.readAllBytes(file.toPath()));
        return uuid;
    }

    /** Copies media kept on the server under uuid to path. */
    void download(String uuid, String path, V2TIMDownloadCallback callback) {
        if (me(callback) == null) {
            return;
        }
        byte[] bytes = uuid == null ? null : media.get(uuid);
        if (bytes == null) {
            error(callback, ERR_FILE_NOT_FOUND, "no media kept under " + uuid);
            return;
        }
        try {
            Files.write(new File(path).toPath(), bytes);
        } catch (IOException e) {
            error(callback, ERR_FILE_NOT_FOUND, "cannot write " + path + ": " + e.getMessage());
            return;
        }
        callback.onProgress(new V2TIMElem.V2ProgressInfo(bytes.length, bytes.length));
        callback.onSuccess();
    }
}
