/*
 * Holds one list row's title, fixed at construction, and a read flag that callers can change later
 * through setReaded.
 */
package com.sysalia.phptutorial;

/**
 * One row of a list screen: a title and whether it has been opened before.
 */
public class BeanBasicTutorial {

    private String title;
    private boolean readed;

    public BeanBasicTutorial(String title, boolean readed) {
        this.title = title;
        this.readed = readed;
    }

    public String getTitle() {
        return title;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }
}
