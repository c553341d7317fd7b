package com.SolmeRio.EmojiFace.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/** The stickers of one category, read from the assets as folder/name. */
public class CategoryListAdapter1 extends RecyclerViewAdapter {
    private final List<String> names;
    private final String folder;

    public CategoryListAdapter1(Context context, List<String> names, String folder) {
        super(context, null);
        this.names = names;
        this.folder = folder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        try (InputStream in = context.getAssets().open(folder + "/" + names.get(position))) {
            holder.image.setImageDrawable(Drawable.createFromStream(in, null));
        } catch (IOException e) {
            holder.image.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return names.size();
    }
}
