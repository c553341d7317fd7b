package com.SolmeRio.EmojiFace.baseclass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.SolmeRio.EmojiFace.R;
import com.SolmeRio.EmojiFace.model.Frame;
import com.SolmeRio.EmojiFace.ui.ProEdit;

/**
 * Base of the app's activities. Started by launchSubActivity, it hosts the named fragment with the
 * given bundle as its arguments, and routes the Done item and Back to the editor.
 */
public class BaseActivity extends AppCompatActivity {
    public static final String EXTRA_FRAGMENT = "FRAGMENT";
    public static final String EXTRA_ARGUMENTS = "ARGUMENTS";
    public static int adViewHeight;
    public static Frame selectedFrame;
    private boolean menuDone;
    private int doneIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fragment = getIntent().getStringExtra(EXTRA_FRAGMENT);
        if (fragment != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                    Fragment.instantiate(this, fragment, getIntent().getBundleExtra(EXTRA_ARGUMENTS))).commit();
        }
    }

    public void launchSubActivity(String fragment, Bundle bundle) {
        startActivity(new Intent(this, BaseActivity.class).putExtra(EXTRA_FRAGMENT, fragment).putExtra(EXTRA_ARGUMENTS, bundle));
    }

    public void showMenuDone(boolean show) {
        menuDone = show;
        supportInvalidateOptionsMenu();
    }

    public void setDoneIconSave() {
        doneIcon = R.drawable.ic_save;
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        MenuItem done = menu.findItem(R.id.done).setVisible(menuDone);
        if (doneIcon != 0) {
            done.setIcon(doneIcon);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ProEdit editor = editor();
        if (item.getItemId() == R.id.done && editor != null) {
            editor.onDoneClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        ProEdit editor = editor();
        if (editor != null) {
            editor.backoperate(true);
        } else {
            super.onBackPressed();
        }
    }

    private ProEdit editor() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        return fragment instanceof ProEdit ? (ProEdit) fragment : null;
    }
}
