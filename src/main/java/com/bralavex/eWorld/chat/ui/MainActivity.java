/*
 * Chat home screen that lists the current user's contact names. A tapped name opens ChatActivity
 * for that user, and two links open the add-contact and friend-circle screens. The list is rebuilt
 * from DemoHelper each time the screen resumes.
 */
package com.bralavex.eWorld.chat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.chat.DemoHelper;
import com.bralavex.eWorld.circle.FriendCircleActivity;

/**
 * 在线通信首页：当前用户的好友列表，以及添加好友、朋友圈的入口
 */
public class MainActivity extends RdpBaseActivity {

    @ViewInject(R.id.lstContacts)
    ListView lstContacts;

    /** 好友用户名列表 */
    private ArrayAdapter<String> mContactAdapter;

    @Override
    protected void initActivity() {
        super.initActivity();

        setFuncTitle(getString(R.string.chat_main_title));
        addMasterView(R.layout.chat_main);
        // This also wires the two @OnClick methods to tvAddContact and tvFriendCircle.
        RdpAnnotationUtil.inject(this);

        mContactAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lstContacts.setAdapter(mContactAdapter);
        lstContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The name goes under "userId", the key that ChatActivity reads.
                bundle.putString("userId", mContactAdapter.getItem(position));
                showActivity(MainActivity.this, ChatActivity.class, bundle);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次显示时刷新，添加好友后返回即可看到
        mContactAdapter.clear();
        // The list is cleared first, so repeated resumes never duplicate names; the map's key
        // order is the display order.
        mContactAdapter.addAll(DemoHelper.getInstance().getContactList().keySet());
    }

    /**
     * 添加好友
     *
     * @param view
     */
    @OnClick(R.id.tvAddContact)
    private void showAddContact(View view) {
        showActivity(this, AddContactActivity.class);
    }

    /**
     * 朋友圈
     *
     * @param view
     */
    @OnClick(R.id.tvFriendCircle)
    private void showFriendCircle(View view) {
        showActivity(this, FriendCircleActivity.class);
    }
}
