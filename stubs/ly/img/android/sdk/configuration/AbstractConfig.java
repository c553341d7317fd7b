// Stand-in for the PhotoEditor SDK, which no registry here serves: only what the app calls.
package ly.img.android.sdk.configuration;

public abstract class AbstractConfig {
    /** A colour filter as the filter strip lists it. */
    public interface ImageFilterInterface {
        String getName();
    }
}
