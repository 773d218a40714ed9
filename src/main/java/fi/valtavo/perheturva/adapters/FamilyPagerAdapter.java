/*
 * Supplies two pages to a view pager: the map fragment first and the family list fragment second,
 * both created by the caller and handed in.
 */
package fi.valtavo.perheturva.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fi.valtavo.perheturva.fragments.FamilyListFragment;
import fi.valtavo.perheturva.fragments.MapFragment;

public class FamilyPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    private MapFragment mapFragment;

    private FamilyListFragment familyListFragment;

    public FamilyPagerAdapter(FragmentManager fm, Context context, MapFragment mapFragment, FamilyListFragment familyListFragment) {
        super(fm);
        this.context = context;
        this.mapFragment = mapFragment;
        this.familyListFragment = familyListFragment;
    }

    /**
     * Any position other than 0 yields the family list fragment. The pager asks for a page only
     * when it holds no fragment for it.
     */
    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return position == 0 ? mapFragment : familyListFragment;
    }

    @Override
    public int getCount() {
        // Show 2 total pages.
        return 2;
    }

}
