/*
 * Screen that searches users by keyword through a server API, lists the matches, and sends a
 * friend request when a row's add button is tapped. searchContact checks the typed text and starts
 * doSearchData, whose network command fills the list adapter on success; the loading dialog is
 * dismissed on both success and failure. A row's button calls the two-argument addContact. It
 * rejects the current user and existing contacts, then sends the chat SDK contact request on a
 * worker thread. On success it calls the one-argument addContact, which sends the same request to
 * the server API. Dialogs and toasts raised from the worker thread are posted back with
 * runOnUiThread.
 */
package com.bralavex.eWorld.chat.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpAdapter.RdpDataListAdapter;
import com.bralavex.AndroidRDP.RdpDataSource.RdpCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpRequest;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.chat.DemoHelper;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.CustomServiceBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 查找好友并添加好友
 */
public class AddContactActivity extends RdpBaseActivity {
    private EditText editText;
    private RelativeLayout searchedUserLayout;
    private TextView nameText;
    private Button searchBtn;
    private ProgressDialog progressDialog;
    /**
     * Set by searchContact to the text that was searched.
     */
    private String toAddUsername;

    /**
     * Last list received from doSearchData; the same list is handed to the adapter.
     */
    List<CustomServiceBean> mCustomServiceList;
    CustomServiceAdapter mCustomServiceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_add_contact);
        TextView mTextView = (TextView) findViewById(R.id.add_list_friends);
        editText = (EditText) findViewById(R.id.edit_note);

        String strAdd = getResources().getString(R.string.add_friend);
        mTextView.setText(strAdd);
        String strUserName = getResources().getString(R.string.user_name);
        editText.setHint(strUserName);
        searchedUserLayout = (RelativeLayout) findViewById(R.id.ll_user);
        nameText = (TextView) findViewById(R.id.name);
        searchBtn = (Button) findViewById(R.id.search);

        // The adapter starts empty; rows appear only after a successful search.
        mCustomServiceAdapter = new CustomServiceAdapter(this);
        ListView lstContact = (ListView)findViewById(R.id.lstContact);
        lstContact.setAdapter(mCustomServiceAdapter);
    }

    /**
     * 查找contact
     * @param v
     */
    public void searchContact(View v) {
        final String name = editText.getText().toString();
        String saveText = searchBtn.getText().toString();

        // The search runs only while the button shows the search label; with any other label a tap
        // does nothing.
        if (getString(R.string.button_search).equals(saveText)) {
            toAddUsername = name;
            // Empty input shows an alert and returns before the loading dialog opens, so no dialog
            // is left on screen.
            if(TextUtils.isEmpty(name)) {
                new EaseAlertDialog(this, R.string.Please_enter_a_username).show();
                return;
            }
            // Both listeners registered in doSearchData dismiss this dialog.
            showLoadingDialog("");
            doSearchData(name);
        }
    }
    public void doSearchData(String keyword) {
        // The TypeToken keeps the generic type List<CustomServiceBean>, so the command can parse
        // the response into that list type.
        Type typeResult = new TypeToken<List<CustomServiceBean>>() {}.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                dismissLoadingDialog();
                // Unchecked cast; the data is parsed according to typeResult.
                mCustomServiceList =  (List<CustomServiceBean>)data;
                mCustomServiceAdapter.setData(mCustomServiceList);
            }
        });
        netCommand.registerOnCommandFailedListener(new RdpCommand.OnCommandFailedListener() {
            @Override
            public void onCommandFailed(Object reqKey, RdpResponseResult result) {
                dismissLoadingDialog();
            }
        });
        netCommand.setServerApiUrl(UrlConstant.API_SEARCH_FRIEND);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.setCondition("keyword", keyword);
        // The records are read from the "results" key of the response and parsed as an array.
        netCommand.setRecordKey("results");
        netCommand.setResultIsArray(true);
        netCommand.setMethodType(RdpRequest.METHOD_GET);
        netCommand.execute();
    }

    /**
     * 添加contact
     *
     * @param toAddUserAccount
     */
    public void addContact(String toAddUserAccount) {
        // Sends the friend request to the server API; adding the current user is refused with an
        // alert.
        if (EMClient.getInstance().getCurrentUser().equals(toAddUserAccount)) {
            new EaseAlertDialog(this, R.string.not_add_myself).show();
            return;
        }
        Type typeResult = new TypeToken<List<CustomServiceBean>>() {}.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                // The success listener ignores the parsed data and only shows the sent toast.
                dismissLoadingDialog();
                String strSendSuccessful = getResources().getString(R.string.send_successful);
                Toast.makeText(getApplicationContext(), strSendSuccessful, Toast.LENGTH_LONG).show();
            }
        });
        netCommand.registerOnCommandFailedListener(new RdpCommand.OnCommandFailedListener() {
            @Override
            public void onCommandFailed(Object reqKey, RdpResponseResult result) {
                dismissLoadingDialog();
            }
        });
        // Only the token and the target username go to the add-friend API.
        netCommand.setServerApiUrl(UrlConstant.API_ADD_FRIEND);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.setCondition("username", toAddUserAccount);
        netCommand.execute();
    }

    /**
     * 添加contact
     *
     * @param toAddUserAccount
     * @param toAddUsername
     */
    public void addContact(String toAddUserAccount,String toAddUsername) {
        // Checks run in order: the current user first, then the existing contact list.
        if (EMClient.getInstance().getCurrentUser().equals(toAddUserAccount)) {
            new EaseAlertDialog(this, R.string.not_add_myself).show();
            return;
        }
        // A username already in the contact list is refused. It gets one message if it is also
        // blacklisted and another message otherwise.
        if (DemoHelper.getInstance().getContactList().containsKey(toAddUserAccount)) {
            //提示已在好友列表中(在黑名单列表里)，不可以添加
            if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(toAddUserAccount)) {
                new EaseAlertDialog(this, R.string.user_already_in_contactlist).show();
                return;
            }
            //提示已经在好友列表中，不可以添加
            new EaseAlertDialog(this, R.string.This_user_is_already_your_friend).show();
            return;
        }
        // The dialog can't be closed by tapping outside it; it is dismissed on both outcomes
        // below.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.Is_sending_a_request));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The SDK request runs on a worker thread. Every dialog and toast change is posted back to
        // the UI thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The reason text sent with the SDK request comes from a string resource.
                    String strName = getResources().getString(R.string.Add_a_friend);
                    EMClient.getInstance().contactManager().addContact(toAddUserAccount, strName);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            final String strSendSuccessful = getResources().getString(R.string.send_successful);

                            Toast.makeText(getApplicationContext(), strSendSuccessful, Toast.LENGTH_LONG).show();
                            // After the SDK request succeeds, the one-argument overload also
                            // notifies the server API, and it repeats the check against the
                            // current user.
                            addContact(toAddUserAccount);
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            final String strAddFailure = getResources().getString(R.string.Request_add_buddy_failure);
                            Toast.makeText(getApplicationContext(), strAddFailure + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Closes the screen.
     */
    public void back(View v) {
        finish();
    }
    /**
     * Row adapter that inflates add_contact_item for each user found.
     */
    class CustomServiceAdapter extends RdpDataListAdapter<CustomServiceBean> {
        public CustomServiceAdapter(Context context) {
            super(context, R.layout.add_contact_item);
        }
        protected void refreshItemViews(final int position, final RdpAdapter.AdapterViewHolder viewHolder) {
            super.refreshItemViews(position,viewHolder);
            // mCustomServiceAdapter is this same adapter, so the bean is the row being drawn.
            final CustomServiceBean bean = mCustomServiceAdapter.getItem(position);
            // Loads the avatar from the bean's head value, with the default avatar as placeholder.
            RdpImageLoader.displayImage(bean.head, viewHolder.getImageView(R.id.avatar), R.drawable.ease_default_avatar);
            viewHolder.getTextView(R.id.name).setText(bean.getDisplayName());
            // The click listener is set again on every refresh, so a reused row view always adds
            // the bean it shows now.
            viewHolder.getView(R.id.btnAddContact).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addContact(bean.username,bean.nickname);
                }
            });
        }
    }
}
