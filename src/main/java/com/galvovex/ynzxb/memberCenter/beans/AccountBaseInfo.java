package com.galvovex.ynzxb.memberCenter.beans;

import java.io.Serializable;

public class AccountBaseInfo {
    /** The user's activity (interaction) counts, handed to the "my activity" screen. */
    public static class InteractionEntity implements Serializable {
    }
}
