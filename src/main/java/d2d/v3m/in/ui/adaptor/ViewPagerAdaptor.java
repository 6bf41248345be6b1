/*
 * Supplies one banner page per drawable id. ViewPager calls instantiateItem to create and attach
 * an ImageView for a position and destroyItem to detach it; isViewFromObject can compare by
 * identity because the ImageView itself is returned as the page key.
 */
package d2d.v3m.in.ui.adaptor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Banner pages for a ViewPager: one full-size ImageView per drawable id.
 */
public class ViewPagerAdaptor extends PagerAdapter {
    private Context context;
    private int[] images;

    public ViewPagerAdaptor(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(images[position]);
        // ViewPager gives each page its own full-size layout params.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added for this page, so pages scrolled out of
        // the pager's kept range do not stay attached.
        container.removeView((View) object);
    }
}
