/*
 * Shows a four-page introduction in a ViewPager. Each page is inflated from its own layout and
 * paired with a dot indicator. Skip, or Next on the last page, starts MainActivity and closes this
 * screen.
 */
package com.bravalia.video.allvideodownloader.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.utils.Utils;
import com.rd.PageIndicatorView;

public class SliderActivity extends AppCompatActivity {

    /**
     * Holds layout resource ids, one per page; its length sets the page count and marks the last
     * page.
     */
    private int[] imageList;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    MyViewPagerAdapter myViewPagerAdapter;

    private TextView[] dots;
    @BindView(R.id.pageIndicatorView)
    PageIndicatorView pageIndicatorView;

    @BindView(R.id.btn_skip)
    TextView btnSkip;

    @BindView(R.id.btn_next)
    TextView btnNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);
        ButterKnife.bind(this);
        Utils.statusBarColor(this, R.color.white);
        init();
    }

    private void init() {
        imageList = new int[]{
                R.layout.slider1,
                R.layout.slider2,
                R.layout.slider3,
                R.layout.slider4
        };
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        // The listener is a field initializer, so it already exists when it is registered here.
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchHomeScreen();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checking for last page
                // if last page home screen will be launched
                int current = getItem(+1);
                // getItem(+1) is the next index; on the fourth page it is 4, equal to the length,
                // so the home screen opens instead of paging.
                if (current < imageList.length) {
                    // move to next screen
                    viewPager.setCurrentItem(current);
                } else {
                    launchHomeScreen();
                }
            }
        });
    }

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            pageIndicatorView.setSelection(position);
            // On the last page Skip is hidden and Next shows the "got it" text; moving back
            // restores both.
            if (position == imageList.length - 1) {
                btnSkip.setVisibility(View.INVISIBLE);
                btnNext.setText(getString(R.string.goit));
            } else {
                btnNext.setText(getString(R.string.next));
                btnSkip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    /**
     * View pager adapter
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;


        /**
         * Inflates the layout for the given position, attaches it to the container and returns the
         * view itself as the page key, which isViewFromObject then compares by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(imageList[position], container, false);
            container.addView(view);

            return view;
        }


        @Override
        public int getCount() {
            return imageList.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Removes the same view that instantiateItem added, so pages dropped by the pager
            // leave the container.
            container.removeView(view);

        }
    }

    private void launchHomeScreen() {

        startActivity(new Intent(SliderActivity.this, MainActivity.class));
        // Finishing here keeps Back from returning to the introduction.
        finish();
    }

    private int getItem(int offset) {
        // Adds the offset to the pager's current index without any range check; the caller
        // compares the result with the page count.
        return viewPager.getCurrentItem() + offset;
    }
}
