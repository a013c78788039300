// Stand-in for the IM vendor's cloud and for the IM SDK's own client state. The real SDK works
// through native libraries built for Android devices and talks to the vendor's servers; neither
// runs or is reachable here. This is one in-memory server per process with one client (the
// V2TIMManager singleton): accounts, friends, groups, messages and media kept here, and each event
// handed to the users it concerns, at once for the logged-in user, else at that user's next login.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class IMServer {
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_NOT_SUPPORTED = 6022;
    static final int ERR_USER_NOT_FOUND = 20003;

    private static final IMServer INSTANCE = new IMServer();

    final Map<String, Account> accounts = new HashMap<>();
    /** The user logged in on this process's client, or null. */
    String loginUser;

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
        final int allowType = 1;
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

    /** Copies media kept on the server under uuid to path. */
    void download(String uuid, String path, V2TIMDownloadCallback callback) {
        error(callback, ERR_NOT_SUPPORTED, "downloads are not supported yet");
    }
}
