/*
 * Serializable credit entry with a name, a url and an author whose only field is a nickname. Every
 * value is read-only through its getter.
 */
package com.galrenex.letobox.happy.find.bean;

import java.io.Serializable;

public class Credits implements Serializable {
    private String name;
    private Contributor author;
    private String url;


    public String getName() {
        return name;
    }

    public Contributor getAuthor() {
        return author;
    }

    public String getUrl() {
        return url;
    }

    public static class Contributor implements Serializable {
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }
}
