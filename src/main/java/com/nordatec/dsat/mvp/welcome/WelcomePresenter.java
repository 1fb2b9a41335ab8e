/*
 * Loads the application configuration for the attached welcome view and calls onConfigFinished on
 * every outcome: success, an unusable response, or an error. attachView must run before
 * loadAppConfig, because attachView builds the repository from the view's Context. Results arrive
 * on the main thread. A usable response updates the global point type and the stored grey-mode
 * flag. detachView disposes any pending request.
 */
package com.nordatec.dsat.mvp.welcome;

import com.blankj.utilcode.util.LogUtils;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.base.BasePresenter;
import com.nordatec.dsat.data.source.DataSourceRepository;
import com.nordatec.dsat.entity.ApplicationConfigInfo;
import com.nordatec.dsat.entity.ResponseBody;
import com.nordatec.dsat.util.Injection;
import com.tencent.mmkv.MMKV;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class WelcomePresenter extends BasePresenter<WelcomeContract.WelcomeBaseView> implements WelcomeContract.WelcomeBasePresenter {

    /**
     * Holds each config subscription so that detachView can dispose all of them at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private DataSourceRepository dataSourceRepository;

    @Override
    public void detachView() {
        super.detachView();
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public void attachView(WelcomeContract.WelcomeBaseView view) {
        super.attachView(view);
        dataSourceRepository = Injection.provideRepository(getView().getContext());
    }


    @Override
    public void loadAppConfig() {
        // Delivery moves to the main thread so that both handlers can call into the view.
        Disposable subscribe = dataSourceRepository.getApplicationConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleConfigResponse, this::handleConfigError);
        disposables.add(subscribe);
    }

    private void handleConfigResponse(ResponseBody<ApplicationConfigInfo> responseBody) {
        // Settings are applied only when the body, header and data are non-null and the status
        // equals "000". Otherwise the previous values stay, and the view still moves on.
        if (responseBody != null && responseBody.getHeader() != null
                && responseBody.getHeader().getStatus().equals("000")
                && responseBody.getData() != null) {
            GuideApplication.poiType = responseBody.getData().getPassengerFlow();
            // Stored in the default MMKV store under "appGrayed", so the value persists across
            // launches.
            MMKV.defaultMMKV().putInt("appGrayed", responseBody.getData().getGreyMode());
        }
        getView().onConfigFinished();
    }

    private void handleConfigError(Throwable throwable) {
        LogUtils.e("请求获取应用配置信息异常=" + throwable);
        // Errors are only logged, and the view continues as if no configuration had arrived.
        getView().onConfigFinished();
    }

}
