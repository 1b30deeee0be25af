/*
 * Screen holding a growable list of points of interest. Each Poi has a logo string, a thumb string
 * and an added menu, and exposes only getters.
 */
package com.ixberia.rgc.android.model;

import java.util.ArrayList;
import java.util.List;

public class POIScreen extends Screen {
    private final List<Poi> pois = new ArrayList<Poi>();

    public List<Poi> getPois() { return pois; }

    public static class Poi {
        private String logo;
        private String thumb;
        private MenuScreen amendMenu;

        public String getLogo() { return logo; }
        public String getThumb() { return thumb; }
        public MenuScreen getAmendMenu() { return amendMenu; }
    }
}
