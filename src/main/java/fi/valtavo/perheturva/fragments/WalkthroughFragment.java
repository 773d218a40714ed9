/*
 * Paged walkthrough with up to three dot indicators, whose pages come from a
 * WalkthroughPagerAdapter chosen by whether a family was just created. The first page shown is
 * taken from the host WalkthroughActivity's currentPosition, and WalkthroughPageChangeListener
 * calls updatePageDots on every page change so the highlighted dot follows the pager. The exit
 * button leads to MainActivity.
 */
package fi.valtavo.perheturva.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import fi.valtavo.perheturva.R;
import fi.valtavo.perheturva.activities.WalkthroughActivity;
import fi.valtavo.perheturva.adapters.WalkthroughPagerAdapter;

public class WalkthroughFragment extends android.support.v4.app.Fragment {

    private Button exitButton;
    private ViewPager pager;
    private WalkthroughPagerAdapter adapter;
    private int position = 0;
    /**
     * Read from the "tutorial_created_family" argument set by newInstance; false when there are no
     * arguments.
     */
    private boolean tutorialCreatedFamily;
    private ImageView pageDot0;
    private ImageView pageDot1;
    private ImageView pageDot2;

    public static WalkthroughFragment newInstance(boolean tutorialCreatedFamily) {
        WalkthroughFragment fragment = new WalkthroughFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("tutorial_created_family", tutorialCreatedFamily);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_walkthrough, container, false);

        pager = (ViewPager) view.findViewById(R.id.walkthrough_pager);
        exitButton = (Button) view.findViewById(R.id.exit_walkthrough_button);
        pageDot0 = (ImageView) view.findViewById(R.id.page_circle0);
        pageDot1 = (ImageView) view.findViewById(R.id.page_circle1);
        pageDot2 = (ImageView) view.findViewById(R.id.page_circle2);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            tutorialCreatedFamily = getArguments().getBoolean("tutorial_created_family");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter needs the flag before it is built, so the arguments must already have been
        // read in onCreate(Bundle).
        adapter = new WalkthroughPagerAdapter(this.getActivity(), tutorialCreatedFamily);
        pager.setAdapter(adapter);
        // The host must be a WalkthroughActivity; its currentPosition decides the first page
        // shown.
        pager.setCurrentItem(((WalkthroughActivity) getActivity()).currentPosition);

        exitButton.setOnClickListener(new WalkthroughExitClickListener(this));

        // Called once by hand because the page-change listener that keeps the dots in step is only
        // added below, after the first page is set.
        updatePageDots(pager.getCurrentItem());

        // the third dot is only shown when the adapter has at least three pages
        if (adapter.getCount() < 3) {
            pageDot2.setVisibility(View.GONE);
        } else {
            pageDot2.setVisibility(View.VISIBLE);
        }

        pager.setOnPageChangeListener(new WalkthroughPageChangeListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d("Walkthrough", "saving: " + pager.getCurrentItem());
        outState.putInt("position", pager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    /**
     * Highlights one dot for page i: 0 and 1 map to their own dots and every other index lights
     * the third, so with two pages the hidden third dot is never selected.
     */
    void updatePageDots(int i) {
        switch (i) {
            case 0:
                pageDot0.setImageResource(R.drawable.page_dot_selected);
                pageDot1.setImageResource(R.drawable.page_dot);
                pageDot2.setImageResource(R.drawable.page_dot);
                break;
            case 1:
                pageDot0.setImageResource(R.drawable.page_dot);
                pageDot1.setImageResource(R.drawable.page_dot_selected);
                pageDot2.setImageResource(R.drawable.page_dot);
                break;
            default:
                pageDot0.setImageResource(R.drawable.page_dot);
                pageDot1.setImageResource(R.drawable.page_dot);
                pageDot2.setImageResource(R.drawable.page_dot_selected);
        }
    }

    /**
     * Reads the pager directly, so it works only after onCreateView has run.
     */
    public int getCurrentPage() {
        return pager.getCurrentItem();
    }
}
