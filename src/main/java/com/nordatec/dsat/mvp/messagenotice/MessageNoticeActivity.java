/*
 * Shows a notice's details. onCreate sets up the toolbar title and back button, then passes the
 * "QuestionnaireBundle" extra from the launching Intent to a new MessageNoticeFragment as its
 * arguments. If the Intent or the extra is missing, no fragment is added.
 */
package com.nordatec.dsat.mvp.messagenotice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.nordatec.dsat.R;
import com.nordatec.dsat.base.BaseFragmentActivity;

/**
 * 消息通知详细内容的Activity
 **/
public class MessageNoticeActivity extends BaseFragmentActivity implements View.OnClickListener {


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //回退按钮
            case R.id.iv_toolbar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //回退按钮监听
        setBackClickListener(this);
        //设置Toolbar文案
        setToolbarTitle(getResources().getString(R.string.message_notice_detail));
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getBundleExtra("QuestionnaireBundle");
        // On recreation the fragment manager restores the existing fragment along with its
        // arguments, so only a first launch adds one.
        if (bundle == null || savedInstanceState != null) {
            return;
        }
        Fragment fragment = new MessageNoticeFragment();
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().add(R.id.frame_fragment, fragment).show(fragment).commit();
    }
}
