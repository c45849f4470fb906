package com.vallavan.lib.minigame.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of signforcoin/signlist: the user's coins and the seven days of the sign-in week.
 */
public class SigninStatusResultBean implements Serializable {
    private Coins coins;
    private List<SigninDay> signlist;

    public Coins getCoins() {
        return coins;
    }

    public List<SigninDay> getSignlist() {
        return signlist;
    }

    public static class Coins implements Serializable {
        private int coins;

        public int getCoins() {
            return coins;
        }
    }

    /**
     * One day of the week: its coins and status (1 signed, 0 not yet).
     */
    public static class SigninDay implements Serializable {
        private int day;
        private int coins;
        private int status;

        public int getDay() {
            return day;
        }

        public int getCoins() {
            return coins;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
