/*
 * Supplies the walkthrough pages for a ViewPager, inflating each page on demand and filling its
 * icon, title and text by position. The showAddPlacePage flag decides whether the add-place page
 * is included: with it there are three pages, without it two, and the map-pointer page is always
 * last. The inflated view also serves as the page key, so destroyItem and isViewFromObject compare
 * and remove that same view.
 */
package fi.valtavo.perheturva.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import fi.valtavo.perheturva.R;

public class WalkthroughPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Fixed at construction; it sets the page count and the content of position 1.
     */
    private boolean showAddPlacePage = false;
    public WalkthroughPagerAdapter(Context context, boolean showAddPlacePage){
        this.context = context;
        this.showAddPlacePage = showAddPlacePage;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with attachToRoot false because the adapter itself must add the page, as done
        // below.
        View viewLayout = inflater.inflate(R.layout.walkthrough_page_view, container, false);

        LinearLayout iconWrapper = (LinearLayout)viewLayout.findViewById(R.id.icon_wrapper);
        ImageView imageView = (ImageView)viewLayout.findViewById(R.id.walkthrough_page_icon);
        TextView titleView = (TextView)viewLayout.findViewById(R.id.walkthrough_page_title);
        TextView textView = (TextView)viewLayout.findViewById(R.id.walkthrough_page_text);

        // Position 0 is always the locate-myself page. Position 1 is the add-place page when the
        // flag is set and the pointer page otherwise. Position 2 exists only with the flag and
        // shows the pointer page. Pages whose icon has a background get 30 px top padding; pointer
        // pages get none.
        switch(position){
            case 0:
                imageView.setBackground(context.getResources().getDrawable(R.drawable.map_button_locate_myself_bg));
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.map_button_locate_myself));
                titleView.setText(context.getResources().getText(R.string.walkthrough_title1));
                textView.setText(context.getResources().getText(R.string.walkthrough_text1));
                iconWrapper.setPadding(0,30,0,0);
                break;
            case 1:
                if(showAddPlacePage){
                    iconWrapper.setPadding(0,30,0,0);
                    imageView.setBackground(context.getResources().getDrawable(R.drawable.map_button_add_place_bg));
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.map_button_add_place));
                    titleView.setText(context.getResources().getText(R.string.walkthrough_title2));
                    textView.setText(context.getResources().getText(R.string.walkthrough_text2));
                } else {
                    iconWrapper.setPadding(0,0,0,0);
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.map_pointer_non_favorite));
                    titleView.setText(context.getResources().getText(R.string.walkthrough_title3));
                    textView.setText(context.getResources().getText(R.string.walkthrough_text3));
                }
                break;
            // Reached only at position 2, since getCount is at most 3.
            default:
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.map_pointer_non_favorite));
                titleView.setText(context.getResources().getText(R.string.walkthrough_title3));
                textView.setText(context.getResources().getText(R.string.walkthrough_text3));
                iconWrapper.setPadding(0,0,0,0);
                break;
        }

        // Added to the container before being returned as the page key.
        container.addView(viewLayout);

        return viewLayout;
    }

    /**
     * The cast to ScrollView relies on walkthrough_page_view having a ScrollView root, because the
     * key object is that inflated root.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ScrollView) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == ((ScrollView) object);
    }

    @Override
    public int getCount() {
        // Three pages with the add-place page, two without.
        return showAddPlacePage ? 3 : 2;
    }
}
