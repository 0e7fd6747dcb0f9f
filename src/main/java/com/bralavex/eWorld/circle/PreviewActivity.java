/*
 * Full-screen pager for previewing picked pictures and deleting them. startActivity puts the path
 * list and start index into the intent, and onCreate reads them into static fields. The pager
 * adapter and the title handlers share those fields. Deleting removes the current page from the
 * list. finish returns the remaining list as the "hehe" extra with result code 3, and the caller
 * uses it to replace its selection. Tapping an image toggles the title bar.
 */
package com.bralavex.eWorld.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.eWorld.R;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends RdpBaseActivity implements ZoomImageView.ZoomOnclick,
        OnTitleEvent {

    public Title title;
    private ViewPager viewPager;
    /**
     * One view per position; destroyItem removes views from the container by looking them up here
     * by position.
     */
    private ZoomImageView[] mImageViews;


    /**
     * Static, so the list is shared by every instance of this activity; onCreate overwrites it on
     * each launch.
     */
    static List<String> list;
    static int num;

    public static void startActivity(Activity activity, List<String> piclist, int picnum, int requestCode) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        // The list goes into the intent as a new ArrayList, so deletions here act on that copy and
        // not on the caller's list.
        intent.putStringArrayListExtra("piclist", new ArrayList<String>(piclist));
        intent.putExtra("picnum", picnum);
        activity.startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_preview);
        list = getIntent().getStringArrayListExtra("piclist");
        num = getIntent().getIntExtra("picnum", 0);
        // The array's size is fixed at launch; later deletions shrink list but not this array.
        mImageViews = new ZoomImageView[list.size()];
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        View v = findViewById(R.id.title);
        if (v != null) {
            title = new Title(v,this);
        } else {
            try {
                throw new Exception("Cannot find Title");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initialize();
        bindEvent();
    }


    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {
        // Removes the picture at the current page; because getItemPosition returns POSITION_NONE,
        // notifyDataSetChanged makes the pager rebuild every page.
        list.remove(viewPager.getCurrentItem());
        adapter.notifyDataSetChanged();
        // Deleting the last picture closes the preview, which still returns the now-empty list.
        if(list.size()==0){
            finish();
        }
        // The title shows the one-based page over the new count; for example, page index 1 after
        // deleting from three pictures reads 2/2.
        title.setTitleText(viewPager.getCurrentItem() + 1 + "/" + list.size());
    }

    @Override
    public void onCenterClick(View view) {

    }

    PagerAdapter adapter = new PagerAdapter() {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new zoom view is built for each page and stored by position so destroyItem can
            // remove it.
            ZoomImageView imageView = new ZoomImageView(getApplicationContext());
            Glide
                    .with(PreviewActivity.this)
                    .load(list.get(position))
                    .dontAnimate()
                    .fitCenter()
                    .error(R.drawable.ic_default_image)
                    .into(imageView);
            imageView.setZoomOnclick(PreviewActivity.this);
            container.addView(imageView);
            mImageViews[position] = imageView;
            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            //这个方法用来告诉ViewPager 去重绘视图 一定要复写
            return POSITION_NONE;
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mImageViews[position]);
        }
    };

    /**
     * Leaving through finish returns result code 3 with the pictures that remain. This covers the
     * back title button and the deletion of the last picture.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        ArrayList<String>arrayList=new ArrayList<>();
        arrayList.addAll(list);
        intent.putStringArrayListExtra("hehe",arrayList);
        setResult(3, intent);
        super.finish();

    }

    protected void initialize() {
        title.setLeftImage(R.drawable.back);
        title.setTitleText(num + 1 + "/" + list.size());
        title.setRightImage(R.drawable.delete);
        viewPager.setAdapter(adapter);

        // Jumps to the picture the caller tapped; this is set after the adapter so that position
        // exists.
        viewPager.setCurrentItem(num);

    }

    protected void bindEvent() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The one-based title counter is kept in step with each page change.
                title.setTitleText(position + 1 + "/" + list.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Toggled on each image tap; the first tap shows the title bar, the next hides it.
     */
    boolean isShow=false;
    @Override
    public void Onclick(View v) {
        isShow=!isShow;
        if (isShow){
            title.container.setVisibility(View.VISIBLE);

        }else {
            title.container.setVisibility(View.GONE);
        }


    }
}
