// Stand-in for the PhotoEditor SDK, which no registry here serves: only what the app calls.
package ly.img.android.ui.adapter;

public abstract class DataSourceListAdapter {
    public interface OnItemClickListener<T> {
        void onItemClick(T entity);
    }
}
