/*
 * Each nested static class is its own event type, so a subscriber receives it by parameter class
 * rather than by checking a code. All fields are final and set only in constructors, so an event's
 * references cannot be swapped after it is posted. Classes with no fields signal by their type
 * alone.
 */
package com.galvovex.ynzxb.common;

import android.graphics.Bitmap;

import com.galvovex.ynzxb.memberCenter.beans.Account;
import com.galvovex.ynzxb.memberCenter.beans.AccountBaseInfo;

/** EventBus events. A plain MessageEvent carries a code and its message. */
public class MessageEvent {
    public final int code;
    public final String message;

    public MessageEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Carries no data; its arrival is the whole message.
     */
    public static class ColumnSwitchEvent {
    }

    public static class SportEvent {
        public final String type;

        public SportEvent(String type) {
            this.type = type;
        }
    }

    /**
     * Like ColumnSwitchEvent, it has no fields; subscribers react to its type alone.
     */
    public static class LogoutEvent {
    }

    public static class AccountEvent {
        public final Account account;

        public AccountEvent(Account account) {
            this.account = account;
        }
    }

    public static class LoginStateEvent {
        public final boolean isLogin;

        public LoginStateEvent(boolean isLogin) {
            this.isLogin = isLogin;
        }
    }

    public static class OlderVersionEvent {
        public final boolean isOlderVersion;

        public OlderVersionEvent(boolean isOlderVersion) {
            this.isOlderVersion = isOlderVersion;
        }
    }

    public static class JiFenEvent {
        public final int addScores;
        public final int scores;
        public final int inviteNum;
        public final AccountBaseInfo.InteractionEntity interaction;

        /**
         * Carries both score values, the invite count and the interaction entity together, so one
         * post updates all of them at once.
         */
        public JiFenEvent(int addScores, int scores, int inviteNum, AccountBaseInfo.InteractionEntity interaction) {
            this.addScores = addScores;
            this.scores = scores;
            this.inviteNum = inviteNum;
            this.interaction = interaction;
        }
    }

    public static class UserInfoUpdateEvent {
        public final boolean isUpdate;

        public UserInfoUpdateEvent(boolean isUpdate) {
            this.isUpdate = isUpdate;
        }
    }

    public static class UserPicUpdateEvent {
        /**
         * Holds a reference to the Bitmap that was passed in, not a copy, so every subscriber gets
         * the same image object.
         */
        public final Bitmap bitmap;

        public UserPicUpdateEvent(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
