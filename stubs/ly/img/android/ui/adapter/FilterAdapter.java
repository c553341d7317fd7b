// Stand-in for the PhotoEditor SDK, which no registry here serves: only what the app calls.
package ly.img.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ly.img.android.sdk.configuration.AbstractConfig;

/** The filter strip: one item per filter showing its name; a click hands that filter on. */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<AbstractConfig.ImageFilterInterface> filters;
    private final DataSourceListAdapter.OnItemClickListener<AbstractConfig.ImageFilterInterface> listener;

    public FilterAdapter(Context context, ArrayList<AbstractConfig.ImageFilterInterface> filters,
                         DataSourceListAdapter.OnItemClickListener<AbstractConfig.ImageFilterInterface> listener) {
        this.context = context;
        this.filters = filters;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(context);
        name.setPadding(24, 24, 24, 24);
        return new RecyclerView.ViewHolder(name) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(filters.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(filters.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }
}
