/*
 * setAccount always makes a new object and logs it, and the setters only log, keeping no values.
 */
package com.tendcloud.tenddata;

/** Stand-in for the TalkingData player account: each setter sends its value through TalkingDataGA's log. */
public class TDGAAccount {
    public enum AccountType { ANONYMOUS, REGISTERED }

    public enum Gender { MALE, FEMALE }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        TalkingDataGA.send("account " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountType(AccountType type) {
        set("type", type);
    }

    public void setLevel(int level) {
        set("level", level);
    }

    public void setGameServer(String server) {
        set("server", server);
    }

    public void setAccountName(String name) {
        set("name", name);
    }

    public void setGender(Gender gender) {
        set("gender", gender);
    }

    private void set(String field, Object value) {
        TalkingDataGA.send("account " + accountId + " " + field + "=" + value);
    }
}
