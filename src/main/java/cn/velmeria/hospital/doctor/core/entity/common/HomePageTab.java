/*
 * Pairs a tab's id and title with the Fragment it shows. All three are set once in the constructor
 * and only read afterwards, and the Fragment is held by reference.
 */
package cn.velmeria.hospital.doctor.core.entity.common;

import androidx.fragment.app.Fragment;

/**
 * A page tab: id, title and the page it shows.
 */
public class HomePageTab {

    private int id;
    private String title;
    private Fragment fragment;

    public HomePageTab(int id, String title, Fragment fragment) {
        this.id = id;
        this.title = title;
        this.fragment = fragment;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
