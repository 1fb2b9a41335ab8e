/*
 * Runs the first-launch picture guide: the activity fills six full-screen image views and hands
 * control to a GuidePresenter, which tells it which page to show. The first call, loadPages,
 * decodes every page image from the locale's TypedArray and shows one of them. Later calls,
 * showPage, only switch visibility and choose which of the two next buttons is shown. Both next
 * buttons advance the presenter, which calls navigateToMain after the last page, while the jump
 * button leaves at once.
 */
package com.nordatec.dsat.guide;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.BaseActivity;
import com.nordatec.dsat.activity.MainBlindActivity;
import com.nordatec.dsat.util.LocaleManagerUtil;
import com.nordatec.dsat.util.WelcomeJumpUtil;

import java.io.InputStream;

public class GuideActivity extends BaseActivity implements GuideContract.View {

    private GuideContract.Presenter presenter;
    private Button nextButton;
    private Button jumpButton;
    private ImageView backImage1;
    private ImageView backImage2;
    private ImageView backImage3;
    private ImageView backImage4;
    private ImageView backImage5;
    private ImageView backImage6;
    private ImageView backImage7;
    private ImageView backImage8;
    private Button next3Button;
    /**
     * The six pages in show order; loadPages and showPage index it with the presenter's page
     * index, so that index must stay below six or images[position] throws.
     */
    private ImageView[] images;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initStatusBar(false);
        initViews();
        // The presenter's constructor already calls setPresenter with itself; start must come
        // after initViews because it calls back into the views at once.
        presenter = new GuidePresenter(this, getApplicationContext());
        presenter.start();
    }
    private void setImage(ImageView imageView, int id) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four, halving each decoded page bitmap's
        // memory at the cost of the alpha channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = this.getResources().openRawResource(id);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        createImage(imageView, bitmap);
    }

    private void createImage(ImageView imageView, Bitmap bitmap) {
        imageView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
    }
    private void initViews() {
        nextButton = findViewById(R.id.btn_guide_next);
        jumpButton = findViewById(R.id.btn_guide_jump);
        backImage1 = findViewById(R.id.iv_guide_back);
        backImage2 = findViewById(R.id.iv_guide_back2);
        backImage3 = findViewById(R.id.iv_guide_back3);
        backImage4 = findViewById(R.id.iv_guide_back4);
        backImage5 = findViewById(R.id.iv_guide_back5);
        backImage6 = findViewById(R.id.iv_guide_back6);
        backImage7 = findViewById(R.id.iv_guide_back7);
        backImage8 = findViewById(R.id.iv_guide_back8);
        images = new ImageView[]{backImage1, backImage2,backImage3,backImage4,backImage5,backImage6};
        next3Button = findViewById(R.id.btn_guide_next3);
        nextButton.setOnClickListener(view -> {
            onNextClick(view);
        });
        jumpButton.setOnClickListener(view -> {
            onJumpClick(view);
        });
        next3Button.setOnClickListener(view -> {
            onNext3Click(view);
        });
    }
    private void onNextClick(View view){
        presenter.next();
    }
    private void onJumpClick(View view){
        // Skipping bypasses the presenter and leaves straight away, whatever the page index.
        navigateToMain();
    }
    private void onNext3Click(View view){
        presenter.next();
    }
    @Override
    public void setPresenter(GuideContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showStartText() {
        nextButton.setText(R.string.start_to_taste);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the incoming context through LocaleManagerUtil before the activity uses it, so
        // resources such as the start label are read through the returned context.
        super.attachBaseContext(LocaleManagerUtil.updateLocaleContext(newBase));
    }

    @Override
    public void navigateToMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainBlindActivity.class);
        WelcomeJumpUtil.copyGuideExtras(getIntent(), intent);
        startActivity(intent);
        // Finishing removes the guide from the back stack, so Back on the main screen does not
        // return to it.
        finish();
    }

    @Override
    public void showPage(int id, int type, int position) {
        // The presenter sends type 1 only for page index 2; that page shows next3Button instead of
        // nextButton, and every other page shows nextButton.
        if (type == 0) {
            nextButton.setVisibility(View.VISIBLE);
            next3Button.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.GONE);
            next3Button.setVisibility(View.VISIBLE);
        }
        // Hides every page before showing the one at position, so exactly one image is visible.
        for(int i=0;i<images.length;i++){
            images[i].setVisibility(View.GONE);
        }
        images[position].setVisibility(View.VISIBLE);
    }

    @Override
    public void loadPages(int id, int type, int position, TypedArray pages) {
        // Decodes all six bitmaps up front, from TypedArray entries 0 to 5, so later page changes
        // through showPage need no decoding.
        if(images!=null&&images.length==6){
            for(int i=0;i<images.length;i++){
                setImage(images[i],pages.getResourceId(i, 0));
                images[i].setVisibility(View.GONE);
            }
        }
        for(int i=0;i<images.length;i++){
            images[i].setVisibility(View.GONE);
        }
        images[position].setVisibility(View.VISIBLE);
    }
}
