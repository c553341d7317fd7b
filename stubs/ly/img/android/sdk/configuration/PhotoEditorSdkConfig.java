// Stand-in for the PhotoEditor SDK, which no registry here serves: only what the app calls.
package ly.img.android.sdk.configuration;

import java.util.ArrayList;

import ly.img.android.sdk.filter.LutColorFilter;

public class PhotoEditorSdkConfig {
    /** "None", which is no LutColorFilter, then the LUT filters. */
    public static ArrayList<AbstractConfig.ImageFilterInterface> getFilterConfig() {
        ArrayList<AbstractConfig.ImageFilterInterface> filters = new ArrayList<>();
        filters.add(new AbstractConfig.ImageFilterInterface() {
            @Override
            public String getName() {
                return "None";
            }
        });
        filters.add(new LutColorFilter("Warm", 0.8, 1.0, 1.25));
        filters.add(new LutColorFilter("Cool", 1.25, 1.0, 0.8));
        filters.add(new LutColorFilter("Bright", 0.6, 0.6, 0.6));
        return filters;
    }
}
