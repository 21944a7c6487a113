/*
 * Feeds a ViewPager with image pages, one per string in imageList, each loaded by Picasso from
 * main_url followed by that string. Pages are built in instantiateItem, matched back to their view
 * in isViewFromObject and removed in destroyItem. No pager state is saved or restored, so pages
 * are rebuilt from the list.
 */
package com.gardavik.classteacherapp.Adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.gardavik.classteacherapp.R;
import com.gardavik.classteacherapp.Retrofit.CommonClass;
import com.squareup.picasso.Picasso;

import java.util.List;

 public class MainBannerImageAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private Context context;
    List<String> imageList;
    CommonClass commonClass;
    String main_url;

    public MainBannerImageAdapter(Context context, List<String> imageList, String main_url) {
        this.context = context;
        this.imageList = imageList;
        commonClass = new CommonClass();

        this.main_url = main_url;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.image_view, view, false);

        final ImageView imageView = imageLayout.findViewById(R.id.image);

        // The address is plain concatenation with no separator added: main_url "base/" and entry
        // "a.jpg" give "base/a.jpg".
        Picasso.with(context).load(main_url+imageList.get(position)).into(imageView);


        view.addView(imageLayout, 0);
        // The inflated layout itself is returned as the page key, which is why isViewFromObject
        // compares the view with the object directly.
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView((View) object);

    }

}
