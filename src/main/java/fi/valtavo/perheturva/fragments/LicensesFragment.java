/*
 * Displays the open-source license text supplied by Google Play services in a text view, with a
 * back arrow that leaves through LicensesBackListener. Views are looked up in onCreateView() and
 * filled in onActivityCreated(), once the activity exists to serve as a context.
 */
package fi.valtavo.perheturva.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;

import fi.valtavo.perheturva.R;

/**
 * Shows the Maps license terms.
 */
public class LicensesFragment extends android.support.v4.app.Fragment {

    private TextView mapsLicenseView;
    private ImageView backButton;



    /**
     * A public no-argument constructor lets the framework recreate the fragment.
     */
    public LicensesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_licenses, container, false);
        mapsLicenseView = (TextView) view.findViewById(R.id.maps_license);
        backButton = (ImageView) view.findViewById(R.id.back_button);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        backButton.setOnClickListener(new LicensesBackListener(this));
        mapsLicenseView.setText(GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(getActivity()));

    }


}
