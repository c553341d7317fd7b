/*
 * Shows one photo from the fragment arguments on an editing screen where the user can open a
 * filter strip or a sticker panel, place asset stickers over the photo and save the composed
 * result. onCreate reads the path and the screen size. onCreateView decodes the photo into both
 * temp and frame.bitmap, sizes the image area to fit the screen and wires up the lists, and
 * onResume rebuilds the sticker categories. Filters render temp on a background thread and post
 * filteredBitmap back to the UI thread, and onDestroy frees the bitmaps under the same lock.
 * Saving draws mainlayout, stickers included, into a new bitmap that is written out and handed to
 * DoneFragment.
 */
package com.SolmeRio.EmojiFace.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.SolmeRio.EmojiFace.R;
import com.SolmeRio.EmojiFace.adapter.CategoryAdapter;
import com.SolmeRio.EmojiFace.adapter.CategoryListAdapter1;
import com.SolmeRio.EmojiFace.adapter.RecyclerViewAdapter;
import com.SolmeRio.EmojiFace.baseclass.BaseActivity;
import com.SolmeRio.EmojiFace.components.StickerView1;
import com.SolmeRio.EmojiFace.model.Frame;
import com.SolmeRio.EmojiFace.utility.AppUtilityMethods;
import com.SolmeRio.EmojiFace.utility.ImageUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ly.img.android.sdk.configuration.AbstractConfig;
import ly.img.android.sdk.configuration.PhotoEditorSdkConfig;
import ly.img.android.sdk.filter.LutColorFilter;
import ly.img.android.ui.adapter.DataSourceListAdapter;
import ly.img.android.ui.adapter.FilterAdapter;

/**
 * The host must be a BaseActivity and its application an App, because both are cast without checks
 * throughout.
 */
public class ProEdit extends Fragment implements View.OnClickListener, RecyclerViewAdapter.OnItemClickListener {
    public static final String ACTION_EDIT = "ACTION_EDIT";
    public static final String ACTION_FILTER = "ACTION_FILTER";
    /**
     * Image file path, taken from the first entry of the SELECTED_IMAGES argument list; it stays
     * null when that key is absent.
     */
    private String path;
    protected RelativeLayout rvFramesCont;
    protected RecyclerView rvFramesCategory;
    protected RecyclerView rvFrames;
    private Frame frame;
    private ImageUtility imageUtility;
    /**
     * Latest result of applyFilter, written on the worker thread and read by setImage on the UI
     * thread; it is temp itself when no LUT filter is chosen.
     */
    Bitmap filteredBitmap;
    private String action, action1;
    /**
     * Guard set by addTextView or goToEdit so repeated taps are ignored until onResume clears it.
     */
    private boolean editClicked;
    private ImageView back, correct;
    private RecyclerView photoframe;
    private Bitmap originalBitmap;
    private TextView stickers;
    private RelativeLayout mainlayout;
    private RelativeLayout stickertext;
    /**
     * Last composed snapshot from onDoneClick, or the bitmap passed to changeImage; done() commits
     * it as frame.bitmap.
     */
    private Bitmap temp1;
    /**
     * Sticker currently showing its edit handles; it is null until the first sticker is added.
     */
    private StickerView1 mCurrentView;
    /**
     * Stickers added to stickertext, in the order they were added; onTop moves one to the end of
     * this list.
     */
    private ArrayList<View> mStickerViews;


    LinearLayout mSmoothBubbleSeekBar;
    private ImageView mainimageview;
    private ImageView btnServerFrames;
    /**
     * Source bitmap for every filter render; it starts as the decoded photo and is replaced in
     * changeImage and onItemClick.
     */
    private Bitmap temp;
    /**
     * Filter strip, bound by ButterKnife from R.id.rvFilter.
     */
    @BindView(R.id.rvFilter)
    RecyclerView rvObj;
    private LinearLayout bottomlayout;
    private ProgressBar progressBar;
    private RecyclerViewAdapter myRecyclerViewAdapter;
    private List<Integer> listframes;
    /**
     * Sticker list panel; its visibility decides whether back and category taps act on it or on
     * the whole sticker container.
     */
    @BindView(R.id.liststicker)
    RelativeLayout liststicker;


    @BindView(R.id.imgCompare)
    View imgCompare;


    @BindView(R.id.textnew)
    TextView textnew;
    @BindView(R.id.animframe)
    ImageView animframe;
    private TextView filter;


    int positionfilter = 0;
    private boolean acheck = true;
    private int checkalter = 0;
    private ArrayList<AbstractConfig.ImageFilterInterface> filters;
    private FilterAdapter filterAdapter;
    private View view;
    /**
     * Screen size in pixels from onCreate, used as the decode request size and as the bounds in
     * resize.
     */
    private int height;
    private int width;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pro_edit, container, false);
        // Fills the @BindView fields through ProEdit_ViewBinding; this has to happen before rvObj
        // and liststicker are touched below.
        ButterKnife.bind(this, view);

        ((BaseActivity) getActivity()).showMenuDone(true);


        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.edit);

        ((BaseActivity) getActivity()).setDoneIconSave();
        this.mainlayout = this.view.findViewById(R.id.mainlayout);
        this.bottomlayout = this.view.findViewById(R.id.bottomlayout);
        this.progressBar = this.view.findViewById(R.id.progressBar);
        this.mainimageview = this.view.findViewById(R.id.mainimageview);
        this.stickertext = this.view.findViewById(R.id.stickertext);
        this.rvFramesCont = view.findViewById(R.id.rvFramesCont);
        this.btnServerFrames = view.findViewById(R.id.btnServerFrames);
        this.rvFrames = view.findViewById(R.id.rvFrames);
        this.rvFramesCategory = view.findViewById(R.id.rvFramesCategory);
        this.filter = this.view.findViewById(R.id.filter);
        this.stickers = this.view.findViewById(R.id.stickers);
        this.photoframe = this.view.findViewById(R.id.framelayout);
        this.mSmoothBubbleSeekBar = this.view
                .findViewById(R.id.fragment_beauty_skin_seekbar);


        // Used for the photoframe strip; the other lists get their own managers.
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        rvFramesCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvFrames.setLayoutManager(new GridLayoutManager(getActivity(), 3));


        myRecyclerViewAdapter = new RecyclerViewAdapter(getActivity(), listframes);
        myRecyclerViewAdapter.setOnItemClickListener(this);
        photoframe.setAdapter(myRecyclerViewAdapter);
        photoframe.setLayoutManager(horizontalLayoutManagaer);

        this.filter.setOnClickListener(this);
        this.stickers.setOnClickListener(this);


        this.btnServerFrames.setOnClickListener(this);

        this.frame.setDetails(this.path, this.mainimageview);
        // The photo is decoded with its exif rotation handled, requested at the screen size set in
        // onCreate; temp and frame.bitmap start out as one shared object.
        temp = frame.bitmap = ImageUtility.getInstance().checkExifAndManageRotation(this.path, frame.reqWidth, frame.reqHeight);


        // Needs frame.bitmap from the line above, since the fitted size comes from its dimensions.
        updateLayoutParams();
        setCurrentVisibleImage(this.frame.bitmap);
        // Tapping the bare photo drops the edit handles of the current sticker; returning false
        // leaves the touch unconsumed.
        this.mainimageview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mStickerViews != null && mStickerViews.size() > 0) {
                    mCurrentView.setInEdit(false);
                }
                return false;
            }
        });



        rvObj.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        filters = PhotoEditorSdkConfig.getFilterConfig();
        filterAdapter = new FilterAdapter(getActivity(), filters, new DataSourceListAdapter.OnItemClickListener<AbstractConfig.ImageFilterInterface>() {
            @Override
            public void onItemClick(AbstractConfig.ImageFilterInterface entity) {
                setApplyFilter(entity);
            }
        });
        rvObj.setAdapter(filterAdapter);


        return this.view;
    }
    /**
     * Starts a render only when no filter is set or the pick differs from imageFilter. A non-LUT
     * entry clears imageFilter, so the render shows temp unchanged. Each call starts its own
     * thread, and the synchronized run makes those threads render one after another.
     */
    private void setApplyFilter(AbstractConfig.ImageFilterInterface entity) {
        if (imageFilter == null || imageFilter != entity) {
            if (entity instanceof LutColorFilter) {
                imageFilter = (LutColorFilter) entity;
            } else {
                imageFilter = null;
            }
            new Thread(applyFilter).start();
        }
    }

    /**
     * Always renders from temp, never from the last filtered result, so filters replace each other
     * instead of stacking. Renders run one at a time, each with the filter picked last, and
     * onDestroy waits for a running one before it frees temp. The activity is checked again after
     * rendering because the fragment may have detached meanwhile.
     */
    private Runnable applyFilter = new Runnable() {
        @Override
        public synchronized void run() {
            if (getActivity()  != null && temp != null) {
                Bitmap bitmap = temp;
                // Read once, so the null check and the render use the same filter even if a new
                // pick lands in the meantime.
                LutColorFilter filter = imageFilter;
                if (filter != null) {
                    filteredBitmap = filter.renderImage(bitmap);
                } else {
                    filteredBitmap = bitmap;
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(setImage);
                }
            }
        }
    };
    /**
     * Runs on the UI thread and shows the render, but leaves currVisibleImage as it was.
     */
    private Runnable setImage = new Runnable() {
        @Override
        public void run() {
            // The fragment may have detached between posting and running, so the activity is
            // checked again here.
            if (getActivity() != null &&  filteredBitmap != null) {
                mainimageview.setImageBitmap(filteredBitmap);
            }
        }
    };

    /**
     * Filter picked last; null means the unfiltered temp is shown.
     */
    private LutColorFilter imageFilter;
    /**
     * Shows a bitmap and records it in currVisibleImage; filter previews go through setImage
     * instead and are not recorded.
     */
    private void setCurrentVisibleImage(Bitmap bitmap) {
        mainimageview.setImageBitmap(bitmap);
        currVisibleImage = bitmap;
    }
    private Bitmap currVisibleImage;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Gives mainlayout, mainimageview and stickertext the same fitted size, so the sticker layer
     * covers exactly the photo and onDoneClick captures only that area; mainlayout and the image
     * are also centred horizontally.
     */
    private void updateLayoutParams() {
        Point point = getWidthHeight(getActivity(), this.frame.bitmap.getWidth(), this.frame.bitmap.getHeight());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mainlayout.getLayoutParams();
        layoutParams.height = point.y;
        layoutParams.width = point.x;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) this.mainimageview.getLayoutParams();
        layoutParams1.height = point.y;
        layoutParams1.width = point.x;
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.stickertext.getLayoutParams();
        layoutParams2.height = point.y;
        layoutParams2.width = point.x;
        this.mainlayout.setLayoutParams(layoutParams);
        this.mainimageview.setLayoutParams(layoutParams1);
        this.stickertext.setLayoutParams(layoutParams2);
    }


    /**
     * Example: on a 1080x1920 screen with an action bar of 168 and an adViewHeight of 150, the
     * height limit is 1920 - (504 + 150) = 1266. A 4000x3000 photo (ratio 1.33) gives 1080x810,
     * which is under the limit. A 3000x4000 photo (ratio 0.75) would need 1440, so it becomes 1266
     * tall and 0.75 * 1266 = 949.5, truncated to 949, wide.
     */
    public Point getWidthHeight(Context context, float imageWidth, float imageHeight) {
        AppUtilityMethods appUtilityMethods = AppUtilityMethods.getInstance();
        DisplayMetrics displayMetrics = appUtilityMethods.getDisplayMatrics(context);
        int actionHeight = appUtilityMethods.getActionBarHeight(context);

        // Fit to the screen width, limited by the height left for the bars and the ad
        float ratio = imageWidth / imageHeight;
        float height = displayMetrics.widthPixels / ratio;
        float width = displayMetrics.widthPixels;
        if (height > (displayMetrics.heightPixels - (actionHeight * 3 + BaseActivity.adViewHeight))) {
            height = displayMetrics.heightPixels - (actionHeight * 3 + BaseActivity.adViewHeight);
            width = ratio * height;
        }
        return new Point((int) width, (int) height);

    }

    /**
     * Runs before onCreateView, which relies on frame, path and mStickerViews being set here. The
     * frame gets the full screen both as its bounds and as its decode request size.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = AppUtilityMethods.getInstance().getDisplayMatrics(getActivity());
        this.height = displayMetrics.heightPixels;
        this.width = displayMetrics.widthPixels;
        this.imageUtility = ImageUtility.getInstance();
        if (getArguments() != null && getArguments().containsKey("SELECTED_IMAGES"))
            this.path = getArguments().getStringArrayList("SELECTED_IMAGES").get(0);
        this.frame = new Frame(0.0f, 0.0f, this.width, this.height, false, null);
        this.frame.reqWidth = this.width;
        this.frame.reqHeight = this.height;
        this.mStickerViews = new ArrayList<>();
    }

    /**
     * Called from each onResume; it rebuilds the category row and resets to it, with categories
     * shown and the sticker list hidden. Picking a category slides the list in, unless it is
     * already open, and fills rvFrames with that category's entries. Picking an entry adds the
     * sticker and returns to the category row.
     */
    private void setRecyclerView() {
        CategoryAdapter categoryAdapter = new CategoryAdapter(getActivity(), ((App) getActivity().getApplication()).drawablearray);
        categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CategoryAdapter.ItemHolder item, int position) {
                positioncategory = position;
                // The visible branch only sets VISIBLE again, so an open list is not animated in a
                // second time.
                if (liststicker.getVisibility() == View.VISIBLE) {
                    liststicker.setVisibility(View.VISIBLE);
                } else {
                    showFilters(liststicker);
                }
                rvFrames.setVisibility(View.VISIBLE);


                CategoryListAdapter1 listadapter = new CategoryListAdapter1(getActivity(), ((App) getActivity().getApplication()).listarray.get(positioncategory), "" + positioncategory);
                listadapter.setOnItemClickListener(new CategoryListAdapter1.OnItemClickListener() {
                    @Override
                    public void onItemClick(CategoryListAdapter1.ItemHolder item, int position) {
                        positionlist = position;
                        // The asset path is the category index, a slash and the entry, e.g.
                        // category 2 with entry a.png gives 2/a.png.
                        String sticker = positioncategory + "/" + ((App) getActivity().getApplication()).listarray.get(positioncategory).get(positionlist);
                        addSticker(sticker);
                        hideFilters(liststicker);
                        rvFramesCategory.setVisibility(View.VISIBLE);

                    }
                });
                rvFrames.setAdapter(listadapter);
            }
        });
        rvFramesCategory.setVisibility(View.VISIBLE);
        rvFramesCategory.setAdapter(categoryAdapter);
        liststicker.setVisibility(View.GONE);

    }


    private void addSticker(String sticker) {
        addStickerView(sticker);
    }

    /**
     * Category picked last; the entry listener reads it when it builds the asset path.
     */
    int positioncategory = 0;
    int positionlist = 0;

    /**
     * Clears editClicked so the edit actions work again after returning, and rebuilds the sticker
     * category row.
     */
    @Override
    public void onResume() {
        this.editClicked = false;
        setRecyclerView();
        if (action1 != null) {
            action1 = null;
        }
        super.onResume();
    }

    /**
     * Loads the sticker drawable from the app assets by path and wraps it in a StickerView1 that
     * fills stickertext on top of earlier stickers. The view is recorded in mStickerViews, zooms
     * in from 1.8x to normal size and becomes the sticker being edited.
     */
    public void addStickerView(String sticker) {
        final StickerView1 stickerView = new StickerView1(getActivity());
        InputStream inputStream = null;

        try {
            inputStream = getActivity().getAssets().open(sticker);
        } catch (IOException e) {
            e.printStackTrace();
        }
        stickerView.setImageDrawable(Drawable.createFromStream(inputStream, null));
        // The stream is closed once the drawable has been decoded, and only when opening it
        // succeeded.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        stickerView.setOperationListener(new StickerView1.OperationListener() {
            @Override
            public void onDeleteClick() {
                // The 1.0 to 1.5 zoom is started, but the view is removed from the list and the
                // container at once, without waiting out its 500 ms.
                if (mStickerViews.size() > 0) {
                    stickerView.setInEdit(false);
                }

                ScaleAnimation fade_in = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                fade_in.setFillAfter(true);    // If fillAfter is true, the transformation that this animation performed will persist when it is finished.
                fade_in.setDuration(500);
                stickerView.startAnimation(fade_in);
                mStickerViews.remove(stickerView);
                stickertext.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView1 stickerView1) {
                // Moves the edit handles from the current sticker to the tapped one.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView1;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView1 stickerView1) {
                // Moves the sticker to the end of mStickerViews, e.g. [a, b, c] with a becomes [b,
                // c, a], and a sticker already last stays put; only the list changes here, not the
                // order of views in stickertext.
                int position = mStickerViews.indexOf(stickerView1);

                if (position != mStickerViews.size() - 1) {
                    View stickerTemp = mStickerViews.remove(position);
                    mStickerViews.add(mStickerViews.size(), stickerTemp);
                }
            }
        });
        // MATCH_PARENT makes the sticker view cover the whole stickertext area, which is sized
        // like the photo.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stickertext.addView(stickerView, lp);
        mStickerViews.add(stickerView);


        // Zooms from 1.8x to normal size around the view's centre; fill-after keeps the final
        // scale.
        ScaleAnimation fade_in = new ScaleAnimation(1.8f, 1.0f, 1.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        fade_in.setFillAfter(true);    // If fillAfter is true, the transformation that this animation performed will persist when it is finished.
        fade_in.setDuration(500);
        stickerView.startAnimation(fade_in);
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps at most one sticker in edit mode by switching off the previous current one first.
     */
    private void setCurrentEdit(StickerView1 stickerView1) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView1;
        stickerView1.setInEdit(true);
    }

    /**
     * Back closes the innermost open panel first: the seek bar (restoring frame.bitmap), then the
     * filter strip, then the sticker list or the whole sticker container. Only when none is open
     * and exit is true does it return to MainActivity, clearing the activities above it.
     */
    public void backoperate(boolean exit) {
        if (this.mSmoothBubbleSeekBar.getVisibility() == View.VISIBLE) {

            // Drops whatever preview was shown and puts the committed frame.bitmap back.
            setCurrentVisibleImage(frame.bitmap);
            ((BaseActivity) getActivity()).setDoneIconSave();

            this.mSmoothBubbleSeekBar.setVisibility(View.GONE);
            this.bottomlayout.setVisibility(View.VISIBLE);

        } else if (rvObj.getVisibility() == View.VISIBLE) {
            ((BaseActivity) getActivity()).setDoneIconSave();

            rvObj.setVisibility(View.GONE);
            this.bottomlayout.setVisibility(View.VISIBLE);

        } else if (this.rvFramesCont.getVisibility() == View.VISIBLE) {
            if (this.liststicker.getVisibility() == View.VISIBLE) {
                hideFilters(liststicker);
                this.rvFramesCategory.setVisibility(View.VISIBLE);
            } else {
                hideFilters(rvFramesCont);
                this.bottomlayout.setVisibility(View.VISIBLE);
            }
        } else if (exit) {
            getActivity().supportFinishAfterTransition();
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Returns a new bitmap with the size and config of bmp1: bmp1 is drawn first, then bmp2 is
     * drawn over it, stretched to the same size without keeping its aspect. For example, a 100x50
     * overlay on a 400x300 base is scaled to 400x300.
     */
    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Bitmap bitmap = Bitmap.createScaledBitmap(bmp2, bmp1.getWidth(), bmp1.getHeight(), true);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bitmap, new Matrix(), null);
        return bmOverlay;
    }

    /**
     * Commits temp1 as the frame's image and marks the frame edited; temp1 is expected to have
     * been set by onDoneClick or changeImage.
     */
    public void done() {

        this.frame.bitmap = temp1;
        this.frame.isEdited = true;
        setCurrentVisibleImage(frame.bitmap);
        this.bottomlayout.setVisibility(View.VISIBLE);
    }


    /**
     * The filter button shows the filter strip and slides the sticker container away. The sticker
     * button hides the frame strip and the filter strip and slides the sticker container in. Any
     * other id, btnServerFrames included, falls through to default.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.filter:
                rvObj.setVisibility(View.VISIBLE);
                hideFilters(this.rvFramesCont);

                break;
            case R.id.stickers:
                this.photoframe.setVisibility(View.GONE);
                showFilters(rvFramesCont);
                rvObj.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }



    /**
     * Only sets editClicked; onResume clears it again.
     */
    public void addTextView() {
        if (!this.editClicked) {
            this.editClicked = true;
        }
    }

    /**
     * Acts once until onResume clears editClicked: it stores the action and publishes this frame
     * through the static BaseActivity.selectedFrame for code outside this fragment.
     */
    public void goToEdit(String action) {
        if (!this.editClicked) {
            this.editClicked = true;
            this.action = action;
            BaseActivity.selectedFrame = this.frame;
        }
    }

    /**
     * Switches off the current sticker's edit handles so they are not drawn, then renders
     * mainlayout, the photo with all its stickers, into an ARGB_8888 bitmap of the layout's
     * on-screen size. The bitmap is kept in temp1 and saved through ImageUtility, and the gallery
     * is updated with the path. DoneFragment opens with that path only when saving returned one.
     */
    public void onDoneClick() {

        if (mStickerViews.size() > 0) {
            mCurrentView.setInEdit(false);
        }
        temp1 = Bitmap.createBitmap(mainlayout.getWidth(), mainlayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temp1);
        mainlayout.draw(canvas);


        String path = imageUtility.saveBitmap(temp1, null);
        imageUtility.updateGallery(getActivity(), path);
        if (path != null) {
            ((BaseActivity) getActivity()).launchSubActivity(DoneFragment.class.getName(), DoneFragment.getBundle(path));
        }
    }

    /**
     * Makes the given bitmap the new base everywhere: snapshot, filter source and frame image all
     * point to it. The layout is refitted because the new image can have a different aspect ratio.
     */
    public void changeImage(Bitmap bitmap) {
        temp1 = bitmap;
        temp = bitmap;
        this.frame.bitmap = bitmap;
        this.frame.isEdited = true;
        this.action = null;

        updateLayoutParams();

        setCurrentVisibleImage(this.frame.bitmap);

    }

    /**
     * The position is ignored; any frame-strip click makes frame.bitmap the filter source and
     * shows temp1.
     */
    @Override
    public void onItemClick(RecyclerViewAdapter.ItemHolder item, int position) {
       temp = frame.bitmap;
        setCurrentVisibleImage(temp1);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (applyFilter) {
            freeMemory();
        }
    }
    /**
     * temp, temp1 and frame.bitmap can all be the same bitmap, for instance after changeImage; the
     * isRecycled checks skip any field whose bitmap was already recycled through another field.
     */
    private void freeMemory() {
        if (temp != null && !temp.isRecycled()) {
            temp.recycle();
            temp = null;

        }
        if (temp1 != null && !temp1.isRecycled()) {
            temp1.recycle();
            temp1 = null;

        }
        if (frame.bitmap != null && !frame.bitmap.isRecycled()) {
            frame.bitmap.recycle();
            frame.bitmap = null;
            
        }
        
    }

    /**
     * Scales against the screen width and the screen height minus 300. An image wider than the
     * screen is fitted to the width: on a 1080x1920 screen, 2160x1440 becomes 1080x720. Otherwise,
     * one taller than 1620 is fitted to that height, so 800x2000 becomes 648x1620. Any other image
     * is scaled up to the screen width, so 540x540 becomes 1080x1080. Scaling is done without
     * bilinear filtering.
     */
    public Bitmap resize(Bitmap image) {

        float actualWidth = image.getWidth();
        float actualHeight = image.getHeight();


        float maxWidth = width;
        float maxHeight = height - 300;


        float widthRatio = actualWidth / actualHeight;
        float heightRatio = actualHeight / actualWidth;

        if (actualWidth > maxWidth) {
            actualWidth = maxWidth;
            actualHeight = actualWidth * heightRatio;
        } else if (actualHeight > maxHeight) {
            actualHeight = maxHeight;
            actualWidth = actualHeight * widthRatio;

        } else {
            actualWidth = maxWidth;
            actualHeight = actualWidth * heightRatio;

        }


        return Bitmap.createScaledBitmap(image, (int) actualWidth, (int) actualHeight, false);

    }


    /**
     * Makes the view visible as the animation starts and slides it up over 200 ms, from one view
     * height below its place to its place.
     */
    private void showFilters(final View mFilterLayout) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterLayout, "translationY",
                mFilterLayout.getHeight(), 0);
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFilterLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }


        });
        animator.start();
    }


    /**
     * Slides the view down by its own height over 200 ms and sets it GONE when the animation ends,
     * and also when it is cancelled, so an interrupted hide still leaves the view hidden.
     */
    private void hideFilters(final View mFilterLayout) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterLayout, "translationY", 0,
                mFilterLayout.getHeight());
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mFilterLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mFilterLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }


        });
        animator.start();
    }
}
