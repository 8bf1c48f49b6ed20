/*
 * Holds the home-screen layout as two lists, sections and banners. Callers get read-only views of
 * the lists, while the setters store the caller's list as passed.
 */
package com.application.zomatomerchant.data.home;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class HomeSectionConfiguration implements Serializable {

    private List<HomeSection> sections;

    private List<HomeBanner> banners;

    public List<HomeSection> getSections() {
        // The unmodifiable view rejects changes made through it but still shows later changes to
        // the stored list. A null list is returned as null, not as an empty view.
        return sections != null ? Collections.unmodifiableList(sections) : null;
    }

    public void setSections(List<HomeSection> sections) {
        this.sections = sections;
    }

    public List<HomeBanner> getBanners() {
        return banners != null ? Collections.unmodifiableList(banners) : null;
    }

    public void setBanners(List<HomeBanner> banners) {
        this.banners = banners;
    }
}
