package com.SolmeRio.EmojiFace.adapter;

import android.content.Context;

import java.util.List;

/** The sticker categories, one icon each. */
public class CategoryAdapter extends RecyclerViewAdapter {
    public CategoryAdapter(Context context, List<Integer> drawablearray) {
        super(context, drawablearray);
    }
}
