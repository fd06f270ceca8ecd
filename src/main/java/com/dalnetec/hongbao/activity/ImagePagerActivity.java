/*
 * Opens a full-screen, swipeable gallery. The static starter packs the URL list and the start
 * index into the Intent, and initView reads them back to build a PagerAdapter whose pages are
 * plain ImageViews filled by Picasso. The page-change listener and the initial setup both write
 * the same "position+1/total" indicator, so it stays correct after each swipe.
 */
package com.dalnetec.hongbao.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the given picture URLs, opened at the tapped one, with an "N/M" line.
 */
public class ImagePagerActivity extends BaseActivity {

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tv_indicator)
    TextView tvIndicator;

    /**
     * The size the caller measured; the pager shows each picture full-screen, so it is not read.
     */
    public static class ImageSize {
        public ImageSize(int width, int height) {
        }
    }

    /**
     * imageSize is accepted but never put in the Intent. The list is copied into an ArrayList
     * because putStringArrayListExtra takes only that type.
     */
    public static void startImagePagerActivity(Context context, List<String> urls, int position, ImageSize imageSize) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra("urls", new ArrayList<>(urls));
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_image_pager;
    }

    @Override
    protected void initView() {
        super.initView();
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, so the value instantiateItem returns
                // is the key compared here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                Picasso.with(ImagePagerActivity.this).load(urls.get(position)).placeholder(R.drawable.default_ads).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view the pager hands back, so only pages the pager keeps stay in the
                // container.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvIndicator.setText((position + 1) + "/" + urls.size());
            }
        });
        // Defaults to 0, the first picture. For example, position 2 with 5 URLs opens the third
        // picture and shows "3/5". The text is set here as well, because setCurrentItem(0) on a
        // new pager does not change the page and so does not fire onPageSelected.
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        tvIndicator.setText((position + 1) + "/" + urls.size());
    }
}
