/*
 * Walks the guide pages chosen by locale, keeping index as the next page to show. start loads page
 * 0 along with the whole array, and each next shows the following page. Once index reaches the
 * array length the button is relabelled, and the next call leaves the guide.
 */
package com.nordatec.dsat.guide;

import android.content.Context;
import android.content.res.TypedArray;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;

public class GuidePresenter implements GuideContract.Presenter {
    private GuideContract.View view;
    private int index;
    private TypedArray pages;
    private Context context;

    public GuidePresenter(GuideContract.View view, Context context) {
        this.view = view;
        view.setPresenter(this);
        this.context = context;
    }

    private void loadItem(int type) {
        int fullType;
        // Example: index 2, the third page, is sent with fullType 1 so the view swaps in
        // next3Button; pages 0, 1, 3 and later get 0.
        if (index == 2) {
            fullType = 1;
        } else {
            fullType = 0;
        }
        if(type==0){
            view.loadPages(pages.getResourceId(index, 0), fullType, index,pages);
        }else{
            view.showPage(pages.getResourceId(index, 0), fullType, index);
        }

        index++;
        // Example with four pages: after index 3 is shown, index becomes 4, equal to the length,
        // so the start label appears and the following next navigates.
        if (index == pages.length()) {
            view.showStartText();
        }
    }

    @Override
    public void next() {
        if (index == pages.length()) {
            view.navigateToMain();
        } else {
            loadItem(1);
        }
    }

    @Override
    public void start() {
        // Locales other than en, pt and zh_tw fall back to picArray.
        switch (GuideApplication.locale)
        {
            case "en":
                pages = context.getResources().obtainTypedArray(R.array.picEnArray);
                break;
            case "pt":
                pages = context.getResources().obtainTypedArray(R.array.picPtArray);
                break;
            case "zh_tw":
                pages = context.getResources().obtainTypedArray(R.array.picTwArray);
                break;
            default:
                pages = context.getResources().obtainTypedArray(R.array.picArray);
                break;
        }
        loadItem(0);
    }
}
