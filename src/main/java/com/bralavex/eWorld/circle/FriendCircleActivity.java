/*
 * Shows a paged feed of friend-circle posts and lets the current user like, comment on, reply to
 * and delete them, and change the feed's background picture. initActivity sets up the header view,
 * the row layout and the list data source. openDataSet then queries the circle API ten posts per
 * page, and onRefreshItemViews binds each CircleBean to its row and attaches that row's click
 * handlers. Each server action builds an RdpNetCommand carrying the user token and shows a loading
 * dialog. On success it edits the in-memory beans and calls notifyDataSetChanged instead of
 * reloading the list. The fields mPosition, mPinglunIndex and isPingLun carry the chosen post and
 * comment from the tap that opens the bottom input bar to the send button, so one of those taps
 * must happen before onAddCommentClick runs.
 */
package com.bralavex.eWorld.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.widget.StagDialog;
import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpDataSource.RdpCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpNetListBaseActivity;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.AndroidRDP.RdpViews.RdpCommViews.RdpListView;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.chat.ui.UserProfileActivity;
import com.bralavex.eWorld.circle.adapter.FriendCircleAdapter;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.CircleBean;
import com.bralavex.eWorld.dataModel.CircleBgBean;
import com.bralavex.eWorld.dataModel.CircleCommentBean;
import com.bralavex.eWorld.dataModel.CirclePraiseBean;
import com.bralavex.eWorld.dataModel.UserBean;
import com.bralavex.eWorld.utils.DateUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FriendCircleActivity extends RdpNetListBaseActivity {


    /**
     * Request code for the system camera intent; onActivityResult only handles it together with
     * RESULT_OK.
     */
    protected static final int REQUEST_CODE_CAMERA = 2;

    /**
     * Logged-in user, assigned in initActivity and read for the header, for ownership checks on
     * posts and comments, and for building local like entries.
     */
    UserBean mCurrUser;

    ImageView ivCircleHeadPic;
    ImageView ivSmallHeadPic;
    ImageView ivCircleBg;
    TextView tvCircleName;
    TextView tvMessageNum;
    LinearLayout llTips;

    /**
     * Injected fields stay null until RdpAnnotationUtil.inject runs in initActivity.
     */
    @ViewInject(R.id.et_search_contacts)
    EditText etPinglunContent;
    @ViewInject(R.id.ll_bottom_bar_pinglun)
    LinearLayout llBottomBarPinglun;
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @ViewInject(R.id.tv_send)
    TextView tvSend;

    /**
     * Row index into mDataSet of the post being commented on or replied to; -1 until a comment or
     * reply tap sets it, and onAddCommentClick reads it unchecked.
     */
    int mPosition = -1;
    /**
     * Index, within that post's comment list, of the comment being replied to; only read when
     * isPingLun is false.
     */
    int mPinglunIndex = -1;

    /**
     * True for a direct comment on a post (sent with reply_comment_id 0), false for a reply to an
     * existing comment.
     */
    boolean isPingLun = false;

    private FriendCircleAdapter adapter;

    /**
     * Output file for the camera capture, created in selectPicFromCamera and read back in
     * onActivityResult after the camera returns.
     */
    protected File cameraFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initActivity() {
        // Order matters here: mCurrUser must be assigned before initialize reads its head and
        // nickname, and inject must run before rows are bound, because row listeners use the
        // injected bottom-bar views.
        super.initActivity();
        setFuncTitle("朋友圈");
        // Tag 2 is how onTBarFuncClick recognises this edit button.
        addRightFuncView(R.drawable.edit, this, 2);
        addFooterView(R.layout.friend_circle_activity_bottom);
        mCurrUser = (UserBean) getCurrUser();
        mAdapter.setItemLayoutID(R.layout.friend_circle_activity_item);
        RdpAnnotationUtil.inject(this);
        initialize();
        // The background picture comes from its own request, independent of the post list.
        getCircleBD();
    }

    /**
     * Builds the list header (background, avatar, nickname) and adds it to the list's refreshable
     * view, so it scrolls with the posts.
     */
    protected void initialize() {
        View view = View.inflate(this, R.layout.friend_circle_activity_header, null);
        ivCircleBg = (ImageView) view.findViewById(R.id.iv_circle_bg);
        ivCircleBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCircleBgClick(v);
            }
        });
        ivCircleHeadPic = (ImageView) view.findViewById(R.id.iv_circle_head_pic);
        // Falls back to the ic_pay_2 drawable when the user's head image is not available.
        RdpImageLoader.displayImage(mCurrUser.head, ivCircleHeadPic, R.drawable.ic_pay_2);
        tvCircleName = (TextView) view.findViewById(R.id.tv_circle_name);
        tvCircleName.setText(mCurrUser.nickname);
        ivSmallHeadPic = (ImageView) view.findViewById(R.id.iv_small_head_pic);
        tvMessageNum = (TextView) view.findViewById(R.id.tv_message_num);
        llTips = (LinearLayout) view.findViewById(R.id.ll_tips);
        ((RdpListView) mDataSetView.getDatasetView()).getRefreshableView().addHeaderView(view);

    }

    @Override
    protected void openDataSet() {
        // Conditions are cleared before being set so a reopen does not keep values from an earlier
        // query; the request always starts at page 1 with 10 posts per page.
        super.openDataSet();

        mDataSet.setServerApiUrl(UrlConstant.API_CIRCLE);
        mDataSet.clearConditions();
        mDataSet.setCondition("token", getCurrUserKeyValue());
        mDataSet.setCondition("page", 1);
        mDataSet.setCondition("page_size", 10);

        Type typeOfResult = new TypeToken<ArrayList<CircleBean>>() {
        }.getType();
        // Posts are read from the "results" key of the response and parsed by Gson into an
        // ArrayList<CircleBean>.
        mDataSet.setRecordKey("results");
        mDataSet.setTypeOfResult(typeOfResult);

        mDataSet.open();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Called for every visible row, possibly with a recycled view, so each visibility is set on
     * both branches and every listener is re-registered with this row's own bean and position.
     */
    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, final int position, View
            convertView, RdpAdapter.AdapterViewHolder holder) {

        final CircleBean bean = (CircleBean) adapter.getItem(position);
        RdpImageLoader.displayImage(bean.head, holder.getImageView(R.id.userIcon_comment));
        holder.getTextView(R.id.userName_invite).setText(bean.nickname);
        holder.getTextView(R.id.content_text).setText(bean.content);
        // Concatenating with "" turns the numeric timestamp into the string that
        // DateUtil.timeStampToDate takes.
        holder.getTextView(R.id.tv_circle_time).setText(DateUtil.timeStampToDate("" + bean.created_time));

        holder.getImageView(R.id.userIcon_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserProfileActivity("" + bean.username);
            }
        });

        holder.getTextView(R.id.userName_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserProfileActivity("" + bean.username);
            }
        });

        // The delete link shows only on the user's own posts: the numeric user_id is turned into a
        // string and compared with the user's string id, so 42 becomes "42" and matches "42".
        if (mCurrUser!=null && ("" + bean.user_id).equals(mCurrUser.user_id)) {
            holder.getTextView(R.id.tv_circle_delete).setVisibility(View.VISIBLE);
        } else {
            holder.getTextView(R.id.tv_circle_delete).setVisibility(View.GONE);
        }

        holder.getTextView(R.id.tv_circle_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StagDialog.Builder builder = new StagDialog.Builder(FriendCircleActivity.this);
                builder.setTitle("确认删除该动态？");
                // The dialog goes in the shared stagDialog field so the inner listener can dismiss
                // it; each tap overwrites the field with the newest dialog.
                stagDialog = builder.setNegativeButton(
                        "删除",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(android.content.DialogInterface arg0, int arg1) {
                                stagDialog.dismiss();
                                doDelCircle(bean);
                            }
                        }).create();
                stagDialog.show();
            }
        });

        // Tapping the comment icon enters direct-comment mode: only mPosition and isPingLun are
        // set, and mPinglunIndex keeps whatever value it had.
        holder.getImageView(R.id.pinglun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = position;
                isPingLun = true;
                llBottomBarPinglun.setVisibility(View.VISIBLE);
                etPinglunContent.requestFocus();
                etPinglunContent.setHint("评论:");
                // 弹出键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard when it is hidden, so the user can type into
                // the bar that just appeared.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        List<CirclePraiseBean> praiselist = bean.likes;
        // The likes-and-comments box is hidden only when both lists are null or empty; one like or
        // one comment is enough to show it.
        if ((praiselist == null
                || praiselist.size() == 0)
                && (bean.comment == null
                || bean.comment.size() == 0)) {
            holder.getView(R.id.ll_zan).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ll_zan).setVisibility(View.VISIBLE);
        }

        if (praiselist != null && praiselist.size() != 0) {
            holder.getView(R.id.iv_zan).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_zan).setVisibility(View.VISIBLE);
            String zan = "";
            // Each nickname is followed by "、", so two likers A and B give "A、B、", including the
            // trailing separator.
            for (int i = 0; i < praiselist.size(); i++) {
                zan += praiselist.get(i).nickname + "、";
            }
            holder.getTextView(R.id.tv_zan).setText(zan);


        } else {
            holder.getView(R.id.iv_zan).setVisibility(View.GONE);
            holder.getView(R.id.tv_zan).setVisibility(View.GONE);

        }
        // The like icon's selected state mirrors likes_status, which doCirclePraise flips after a
        // successful request.
        holder.getImageView(R.id.dianzan).setSelected(bean.likes_status);
        holder.getImageView(R.id.dianzan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCirclePraise(bean);
            }
        });

        // Images and comments are bound after the fixed fields so the whole row is filled before
        // the base class finishes the refresh.
        fillCirclePic(adapter, position, convertView, holder);

        fillCommentData(adapter, position, convertView, holder);
        return super.onRefreshItemViews(adapter, position, convertView, holder);
    }

    /**
     * Pairs each thumbnail URL with the full-size URL at the same index. images_thumb must be
     * non-null, and images must hold at least as many entries. A new NineGridViewClickAdapter is
     * set on each bind, so a recycled grid always shows this row's pictures.
     */
    private void fillCirclePic(RdpAdapter adapter, int position, View
            convertView, RdpAdapter.AdapterViewHolder holder){
        CircleBean bean = (CircleBean) adapter.getItem(position);
        List<ImageInfo> imglist = new ArrayList<>();
        for (int i = 0; i < bean.images_thumb.size(); i++) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setThumbnailUrl(bean.images_thumb.get(i));
            imageInfo.setBigImageUrl(bean.images.get(i));
            imglist.add(imageInfo);
        }
        NineGridView sgvPic = (NineGridView)holder.getView(R.id.allPic);
        sgvPic.setAdapter(new NineGridViewClickAdapter(this, imglist));
    }

    /**
     * Configures the row's CommentWidget with its row index, the current user and a click
     * listener, then hands it the post's comment list.
     */
    private void fillCommentData(RdpAdapter adapter, int position, View
            convertView, RdpAdapter.AdapterViewHolder holder){
        final CircleBean bean = (CircleBean) adapter.getItem(position);
        CommentWidget commentWidget = (CommentWidget) holder.getView(R.id.commentWidget);
        commentWidget.setGroupPos(position);
        commentWidget.setUser(mCurrUser);
        // The two name callbacks open the profile of the comment's author (username) or of the
        // user being replied to (reply_username) for the comment at the given index.
        commentWidget.setmOnUserClickListener(new CommentWidget.OnUserClickListener() {
            @Override
            public void oneListener(View v, int groupPos, int position) {
                showUserProfileActivity(""+bean.comment.get(position).username);
            }

            @Override
            public void twoListener(View v, int groupPos, int position) {
                showUserProfileActivity(""+bean.comment.get(position).reply_username);
            }

            @Override
            public void pingLunItemListener(View v, final int groupPos, final int position) {
                // Looks the post up again in mDataSet by groupPos, which shadows the captured
                // bean; the delete and reply paths below both use this lookup.
                final CircleBean bean = (CircleBean) mDataSet.getRecord(groupPos);
                // Tapping your own comment offers to delete it; tapping anyone else's enters reply
                // mode for that comment.
                if (bean.comment.get(position).user_id.equals(mCurrUser.user_id)) {
                    StagDialog.Builder builder = new StagDialog.Builder(FriendCircleActivity.this);
                    builder.setTitle("确认删除该评论？");
                    stagDialog = builder.setNegativeButton(
                            "删除",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(android.content.DialogInterface arg0, int arg1) {
                                    stagDialog.dismiss();
                                    doDelCircleComment(bean,bean.comment.get(position));
                                }
                            }).create();
                    stagDialog.show();
                } else {
                    // Reply mode sets all three shared fields, so doAddCircleComment sends the
                    // tapped comment's comment_id as reply_comment_id.
                    mPosition = groupPos;
                    mPinglunIndex = position;
                    isPingLun = false;
                    llBottomBarPinglun.setVisibility(View.VISIBLE);
                    etPinglunContent.requestFocus();
                    etPinglunContent.setHint("回复:" + bean.comment.get(position).nickname);
                    // 弹出键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void longLunItemListener(View v, int groupPos, int position) {
                // Long presses are forwarded to pingLunLongItemListener, whose body is empty.
                pingLunLongItemListener(v, groupPos, position);
            }
        });
        commentWidget.setList(bean.comment);

    }

    /**
     * Fetches the background image as a CircleBgBean and shows its url in the header, falling back
     * to banner_default. Failures go to this activity, registered as the failed listener.
     */
    public void getCircleBD() {
        showLoadingDialog("");
        Type typeResult = new TypeToken<CircleBgBean>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {

            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                dismissLoadingDialog();
                CircleBgBean bean = (CircleBgBean) data;
                RdpImageLoader.displayImage(bean.url, ivCircleBg, R.drawable.banner_default);

            }
        });
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_CIRCLE_BD);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.execute();
    }

    /**
     * Opens a bottom popup offering camera, gallery or cancel. While it is open the window is
     * dimmed to 0.4, and the dismiss listener restores it to 1.
     */
    private void onCircleBgClick(View v) {
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_head, null);
        final PopupWindow window = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        //设置popupWindow里的按钮的事件
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // The dismiss listener runs however the popup closes, so the dimming is undone for all
        // three buttons as well as for outside taps.
        window.setOnDismissListener(new PopupDismissListener());
        backgroundAlpha(0.4f);
        TextView firstTv = (TextView) view.findViewById(R.id.popup_phone_tv);
        TextView secondTv = (TextView) view.findViewById(R.id.popup_choose_tv);
        TextView cancleTv = (TextView) view.findViewById(R.id.popup_cancle_tv);
        firstTv.setText("拍照");
        secondTv.setText("从手机相册选择");
        secondTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicFromLocal();
                window.dismiss();
            }
        });
        firstTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicFromCamera();
                window.dismiss();
            }
        });
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
    }


    /**
     * Shared by the post-delete and comment-delete confirmations; each holds the dialog here so
     * its own button can dismiss it.
     */
    StagDialog stagDialog;

    /**
     * 图片选择
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result counts only with RESULT_OK and REQUEST_CODE_CAMERA. The photo is passed
        // through PhotoUtils.revitionImageSize before upload, and an IOException there only logs,
        // with no upload.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                // cameraFile may be null or absent if no capture was started or the camera wrote
                // nothing, and then nothing is uploaded.
                if (cameraFile != null && cameraFile.exists()) {
                    try {
                        File file = new File(PhotoUtils.revitionImageSize(
                                cameraFile.getAbsolutePath(), getApplicationContext()));
                        doModifyCircleBD(file);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        // The image selector reports success with resultCode 2, not RESULT_OK, so it is checked
        // separately. Because the selector is single-select, only the first path in the "result"
        // list is used.
        if (requestCode == REQUEST_CODE_SELECT_LOCAL && resultCode == 2) {
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra("result");
                try {
                    File file = new File(PhotoUtils.revitionImageSize(
                            pathList.get(0), getApplicationContext()));
                    doModifyCircleBD(file);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }

    }


    /**
     * Request code passed to ImgSelActivity and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_LOCAL = 1;

    /**
     * Loader the image selector uses to draw its thumbnails, backed by Glide.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };


    /**
     * 从图库选择图片
     */
    private void selectPicFromLocal() {
        // Single selection with cropping off, so onActivityResult receives a list and uses its
        // first path.
        ImgSelConfig config = new ImgSelConfig.Builder(loader)
                //图片多选、单选
                .multiSelect(false)
                .btnTextColor(Color.parseColor("#ffffff"))
                .backResId(R.drawable.back)
                .title("全部照片")
                .titleColor(Color.parseColor("#ffffff"))
                .titleBgColor(Color.parseColor("#FF018cf5"))
                .cropSize(1, 1, 200, 200)
                .needCrop(false)
                .needCamera(true)
                .build();
        ImgSelActivity.startActivity(this, config, REQUEST_CODE_SELECT_LOCAL);
    }

    /**
     * 打开相机相应
     */
    protected void selectPicFromCamera() {
        // Without external storage there is nowhere to write the capture, so the method shows a
        // toast and returns.
        if (!EaseCommonUtils.isSdcardExist()) {
            Toast.makeText(FriendCircleActivity.this, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        // The file is named from the current time in milliseconds plus ".jpg" in the external
        // storage root, and its parent directories are created if they are missing.
        cameraFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        // EXTRA_OUTPUT makes the camera write the full image to cameraFile; onActivityResult reads
        // that file rather than the returned intent.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
    }

    /**
     * Uploads the chosen file as the "image" condition. On success it calls getCircleBD again, so
     * the header shows the picture the server now stores.
     */
    public void doModifyCircleBD(File file) {
        showLoadingDialog("");

        Type typeResult = new TypeToken<String>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {

            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                dismissLoadingDialog();
                getCircleBD();
            }
        });
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_CIRCLE_BD_MODIFY);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.setCondition("image", file);
        netCommand.execute();
    }

    /**
     * Toggles the user's like. The endpoint is chosen from likes_status before the request, cancel
     * when already liked and praise otherwise. The local list is changed and the flag flipped only
     * after the server succeeds.
     */
    public void doCirclePraise(final CircleBean bean) {
        showLoadingDialog("");

        Type typeResult = new TypeToken<String>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {

            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                dismissLoadingDialog();
                if (bean.likes_status) {
                    // Removes the user's own entry by comparing string ids. The break straight
                    // after remove is needed, because continuing a for-each over a list just
                    // changed would throw ConcurrentModificationException.
                    for (CirclePraiseBean entity : bean.likes) {
                        String userid = entity.user_id + "";
                        if (userid.trim().equals(mCurrUser.user_id)) {
                            bean.likes.remove(entity);
                            break;
                        }
                    }
                } else {
                    CirclePraiseBean entity = new CirclePraiseBean();
                    // mCurrUser.user_id must hold a numeric string, or Integer.parseInt throws
                    // NumberFormatException inside this callback.
                    entity.user_id = Integer.parseInt(mCurrUser.user_id);
                    entity.username = mCurrUser.mobile;
                    entity.nickname = mCurrUser.nickname;

                    bean.likes.add(entity);
                }
                bean.likes_status = !bean.likes_status;

                // Rebinding every row refreshes the icon state, the liker names and the visibility
                // of the box.
                mAdapter.notifyDataSetChanged();
            }
        });
        netCommand.registerOnCommandFailedListener(this);
        if (bean.likes_status) {
            netCommand.setServerApiUrl(UrlConstant.API_CIRCLE_CANCEL_PRAISE);
        } else {
            netCommand.setServerApiUrl(UrlConstant.API_CIRCLE_PRAISE);
        }
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.setCondition("circle_id", bean.circle_id);
        netCommand.execute();
    }


    /**
     * Hides the input bar and sends the typed text for the post at mPosition, which must have been
     * set by an earlier comment or reply tap.
     */
    @OnClick({R.id.tv_send})
    public void onAddCommentClick(View view) {
        if (isPingLun) {

        } else {

        }
        llBottomBarPinglun.setVisibility(View.GONE);
        CircleBean bean = (CircleBean) mDataSet.getRecord(mPosition);
        doAddCircleComment(bean);
    }

    /**
     * Sends the input text as a comment on bean. On success the server's CircleCommentBean is
     * appended to bean.comment and the list rebinds, so the new comment appears without a reload.
     */
    public void doAddCircleComment(final CircleBean bean) {
        showLoadingDialog("");

        Type typeResult = new TypeToken<CircleCommentBean>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {

            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                dismissLoadingDialog();
                CircleCommentBean commentBean = (CircleCommentBean) data;
                bean.comment.add(commentBean);
                mAdapter.notifyDataSetChanged();
            }
        });
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_CIRCLE_COMMENT_ADD);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.setCondition("circle_id", bean.circle_id);
        netCommand.setCondition("content", etPinglunContent.getText().toString());
        if (!isPingLun) {
            // In reply mode mPinglunIndex must be a valid index into bean.comment for this post,
            // or get throws.
            netCommand.setCondition("reply_comment_id", bean.comment.get(mPinglunIndex).comment_id);
        } else {
            netCommand.setCondition("reply_comment_id", 0);
        }
        netCommand.execute();
    }

    /**
     * Posts the circle id to the edit endpoint. On success it appends the returned
     * CircleCommentBean to the post's comment list and rebinds.
     */
    public void doModifyCircle(final CircleBean bean) {
        showLoadingDialog("");

        Type typeResult = new TypeToken<CircleCommentBean>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {

            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                dismissLoadingDialog();
                CircleCommentBean commentBean = (CircleCommentBean) data;
                bean.comment.add(commentBean);
                mAdapter.notifyDataSetChanged();
            }
        });
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_CIRCLE_BD_EDIT);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.setCondition("circle_id", bean.circle_id);
        netCommand.execute();
    }

    /**
     * After the server deletes the comment, the same CircleCommentBean instance picked in the
     * dialog is removed from the post's list, then the rows rebind.
     */
    public void doDelCircleComment(final CircleBean bean, final CircleCommentBean commentBean) {
        showLoadingDialog("");

        Type typeResult = new TypeToken<CircleCommentBean>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {

            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                dismissLoadingDialog();
                bean.comment.remove(commentBean);
                mAdapter.notifyDataSetChanged();
            }
        });
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_CIRCLE_COMMENT_DEL);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.setCondition("comment_id", commentBean.comment_id);
        netCommand.execute();
    }

    /**
     * On success the post is removed from the data set itself, so it disappears without a reload.
     */
    public void doDelCircle(final CircleBean bean) {
        showLoadingDialog("");

        Type typeResult = new TypeToken<CircleCommentBean>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {

            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                dismissLoadingDialog();
                mDataSet.remove(bean);
                mAdapter.notifyDataSetChanged();
            }
        });
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_CIRCLE_DEL);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.setCondition("circle_id", bean.circle_id);
        netCommand.execute();
    }

    // 查看对方的用户信息
    public void showUserProfileActivity(String username) {
        // The profile screen receives the user name under the "username" extra; callers pass the
        // name converted to a string.
        Intent intent = new Intent(FriendCircleActivity.this, UserProfileActivity.class);
        intent.putExtra("username", username);
        startActivity(intent);
    }

    /**
     * Tag 2 is the edit button added in initActivity and opens EditSaySayActivity; every other tag
     * goes to the base class.
     */
    @Override
    protected void onTBarFuncClick(View view, int tag) {
        switch (tag) {
            case 2:
                showActivity(this, EditSaySayActivity.class);
                break;
            default:
                super.onTBarFuncClick(view, tag);
        }
    }

    /**
     * These handlers match the signatures in OnFriendCircleListener and have empty bodies, so
     * calling them changes nothing.
     */
    public void headerClickListener(View v, int pos) {

    }


    public void nameClickListener(View v, int pos) {

    }

    public void zanClickListener(View v, int pos, int childIndex) {

    }

    public void deleteClickListener(View v, int pos) {

    }

    public void pingLunClickListener(View v, int pos) {
    }

    public void oneListener(View v, int groupPos, int position) {

    }

    public void twoListener(View v, int groupPos, int position) {

    }

    public void pingLunItemListener(View v, int groupPos, int position) {

    }

    public void pingLunLongItemListener(View v, int groupPos, int position) {

    }

    /**
     * Restores full opacity when the background-picture popup closes.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Applies the same value to the window's alpha and its dim amount, so 0.4 draws the activity
     * at 40% opacity with a 0.4 dim, and 1 returns it to normal.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        lp.dimAmount = bgAlpha;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        getWindow().setAttributes(lp);
    }

    /**
     * Callback set for post-row events; the comment-related methods take a post index and a
     * comment index in the same order as the CommentWidget callbacks.
     */
    public interface OnFriendCircleListener {
        void headerClickListener(View v, int pos);

        void nameClickListener(View v, int pos);

        void zanClickListener(View v, int pos, int childIndex);

        void deleteClickListener(View v, int pos);

        void pingLunClickListener(View v, int pos);

        void oneListener(View v, int groupPos, int position);

        void twoListener(View v, int groupPos, int position);

        void pingLunLongItemListener(View v, int groupPos, int position);

        void pingLunItemListener(View v, int groupPos, int position);
    }

}
