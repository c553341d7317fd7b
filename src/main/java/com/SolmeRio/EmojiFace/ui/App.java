package com.SolmeRio.EmojiFace.ui;

import android.app.Application;

import com.SolmeRio.EmojiFace.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The sticker catalogue: category i has the icon drawablearray[i] and the sticker files in the
 * assets folder "i/", whose names listarray[i] holds.
 */
public class App extends Application {
    public ArrayList<Integer> drawablearray = new ArrayList<>(Arrays.asList(R.drawable.category_0, R.drawable.category_1));
    public ArrayList<ArrayList<String>> listarray = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        for (int i = 0; i < drawablearray.size(); i++) {
            try {
                listarray.add(new ArrayList<>(Arrays.asList(getAssets().list("" + i))));
            } catch (IOException e) {
                listarray.add(new ArrayList<String>());
            }
        }
    }
}
