/*
 * Runs a station search screen: each text change in the search field, after 500 ms with no further
 * change, goes to the presenter, and the result lists it returns are drawn in a RecyclerView.
 * Tapping a row sends the chosen result over EventBus as a SearchStaEvent and closes the screen.
 * Tapping a row's collect toggle opens a confirm dialog, whose buttons call the presenter's
 * addCollection or deleteCollection and then redraw the list. The back button posts
 * RefreshStaWaitingPageEvent before finishing.
 */
package com.nordatec.dsat.mvp.stasearch;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.BaseActivity;
import com.nordatec.dsat.adapter.StaSearchAdapter;
import com.nordatec.dsat.dialog.StaCollectDialog;
import com.nordatec.dsat.entity.StaSearchResult;
import com.nordatec.dsat.entity.events.RefreshStaWaitingPageEvent;
import com.nordatec.dsat.entity.events.SearchStaEvent;
import com.nordatec.dsat.util.InputUtil;
import com.nordatec.dsat.util.LocaleManagerUtil;
import com.nordatec.dsat.widget.LineSpaceItemDecoration;
import com.jakewharton.rxbinding4.widget.RxTextView;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StaSearchActivity extends BaseActivity implements StaSearchContract.StaSearchBaseView, View.OnClickListener {

    private Context context;
    private StaSearchContract.StaSearchBasePresenter presenter;

    private EditText et_sta_search;
    private Button btn_all_sta;
    private ImageButton btn_back;
    private RecyclerView recycler_sta_search;
    private StaSearchAdapter staSearchAdapter;
    private int languageIndex;
    private StaCollectDialog staCollectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_sta_search);
        initStatusBar(false);
        // initViews must run before initListeners, because the listeners, the dialog setup and the
        // keyword stream all use the views and the adapter that initViews creates.
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // The presenter's detachView disposes the search subscription, so debounced text changes
        // stop reaching a destroyed screen.
        presenter.detachView();
        super.onDestroy();
    }

    private void initListeners() {
        btn_back.setOnClickListener(this);
        btn_all_sta.setOnClickListener(this);
        // One dialog is built here and reused: showCollectConfirm rebinds it with the tapped row's
        // data before each show.
        staCollectDialog = new StaCollectDialog(this);
        staCollectDialog.setOnDialogClickListener(new StaCollectDialog.OnDialogClickListener<StaSearchResult>() {
            @Override
            public void onEnsure(StaSearchResult data, int position) {
                // The presenter flips the collected flag inside its own results list, which is the
                // list handed to the adapter, so a full redraw is enough to show the new state.
                presenter.addCollection(data, position);
                if (staSearchAdapter != null)
                    staSearchAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel(StaSearchResult data, int position) {
                presenter.deleteCollection(data, position);
                if (staSearchAdapter != null)
                    staSearchAdapter.notifyDataSetChanged();
            }
        });
        // The presenter is attached before bindSearchInput because search responses are delivered
        // through getView(). RxBinding's textChanges emits the field's current text on subscribe,
        // and the presenter drops that first empty value.
        presenter = new StaSearchPresenter();
        presenter.attachView(this);
        presenter.bindSearchInput(createKeywordObservable());
        et_sta_search.requestFocus();
    }

    private void initViews() {
        btn_all_sta = findViewById(R.id.all_sta_btn);
        et_sta_search = findViewById(R.id.search_sta_et);
        btn_back = findViewById(R.id.back_btn);
        recycler_sta_search = findViewById(R.id.recycler_view);
        languageIndex = LocaleManagerUtil.getLanguageIndex(this);
        LineSpaceItemDecoration decoration = new LineSpaceItemDecoration(2);
        recycler_sta_search.addItemDecoration(decoration);
        staSearchAdapter = new StaSearchAdapter(this, new ArrayList<>());
        staSearchAdapter.setLanguage(languageIndex);
        staSearchAdapter.setListener(new StaSearchAdapter.OnCollectBtnClickListener() {
            @Override
            public void onRowClick(int position, StaSearchResult data) {
                SearchStaEvent searchStaEvent = new SearchStaEvent();
                searchStaEvent.setStaSearchResult(data);
                EventBus.getDefault().post(searchStaEvent);
                finish();
            }

            @Override
            public void onCollectToggle(int position, StaSearchResult data, boolean isCollected) {
                // The dialog asks for the opposite of the row's current state: a row that is
                // collected (true) opens the cancel dialog (toCollect false).
                showCollectConfirm(data, position, !isCollected);
            }
        });
        recycler_sta_search.setLayoutManager(new LinearLayoutManager(this));
        recycler_sta_search.setAdapter(staSearchAdapter);
        recycler_sta_search.setLayoutManager(new LinearLayoutManager(this));
    }

    private void showCollectConfirm(StaSearchResult data, int position, boolean toCollect) {
        String title = getResources().getString(toCollect ? R.string.ensure_add_record : R.string.ensure_cancel_record);
        staCollectDialog.bind(title, data, toCollect, position);
        staCollectDialog.show();

        // The size is set after show(). The width is two thirds of the screen in integer pixels,
        // for example 1080 px gives 1080 * 2 / 3 = 720 px, and the height wraps the content.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        staCollectDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        staCollectDialog.getWindow().setLayout((int) (dm.widthPixels * 2 / 3), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void showNoDataToast() {
        Toast toast = Toast.makeText(context, context.getResources().getString(R.string.sta_search_none_data), Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the keyboard is hidden when the touch lands outside the
        // focused edit text. The event is always passed on to super, so the touched view still
        // gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                View v = getCurrentFocus();
                if (InputUtil.isTouchOutsideEditText(v, ev)) {
                    InputUtil.hideKeyboardForToken(v.getWindowToken(),this);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void showResults(List results) {
        // An empty or null list still goes to the adapter after the toast, so the rows from the
        // previous search are cleared.
        if(results == null || results.isEmpty()){
            showNoDataToast();
        }
        staSearchAdapter.replaceResults(results);
    }

    private Observable createKeywordObservable() {
        // Debouncing gives one emission per pause in typing: typing "abc" quickly sends only
        // "abc", 500 ms after the last key.
        return RxTextView.textChanges(et_sta_search)
                .debounce(500, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                EventBus.getDefault().post(new RefreshStaWaitingPageEvent());
                finish();
                break;
            case R.id.all_sta_btn:
                // Clearing the field emits an empty keyword. After the first empty value has been
                // skipped, the presenter runs a query with that empty keyword.
                et_sta_search.setText("");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
