package com.SolmeRio.EmojiFace.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.SolmeRio.EmojiFace.R;

/** Shows the picture that the editor saved. */
public class DoneFragment extends Fragment {
    private static final String PATH = "PATH";

    public static Bundle getBundle(String path) {
        Bundle bundle = new Bundle();
        bundle.putString(PATH, path);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = (ImageView) inflater.inflate(R.layout.done_fragment, container, false);
        image.setImageBitmap(BitmapFactory.decodeFile(getArguments().getString(PATH)));
        return image;
    }
}
