package talbevan.com.cashregisternew;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import talbevan.com.Utils.Utils;
import talbevan.com.cashregisternew.dummy.DummyContent;

/**
 * A fragment representing a single Setting detail screen.
 */
public class SettingActivityDetailFragment extends Fragment {
    /**
     * The fragment argument representing the item ID that this fragment
     * represents.
     */
    public static final String ARG_ITEM_ID = "item_id";

    /**
     * The settings entry this fragment is presenting.
     */
    private DummyContent.DummyItem mItem;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SettingActivityDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null. Without arguments this throws, and without the item ID
        // no item or title is set.
        if (getArguments().containsKey(ARG_ITEM_ID)) {

            // mItem is null when the ID is not in ITEM_MAP. The title line then throws, although
            // onCreateView checks for null.
            mItem = DummyContent.ITEM_MAP.get(getArguments().getString(ARG_ITEM_ID));

            Activity activity = this.getActivity();
            // The toolbar is present only in some host layouts, so its absence is tolerated.
            CollapsingToolbarLayout appBarLayout = activity.findViewById(R.id.toolbar_layout);
            if (appBarLayout != null) {
                appBarLayout.setTitle(mItem.content);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settingactivity_detail, container, false);
        Utils.Log("onCreateView 1");
        // A new fragment of the item's details class is placed into a container of the inflated
        // view, as the item's own instance is shared by every settings screen. The replace is
        // committed asynchronously, after this view has been attached to the host.
        if (mItem != null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragmentcontentner,
                            Fragment.instantiate(getActivity(), mItem.details.getClass().getName())).commit();
            Utils.Log("onCreateView 2"+ mItem.id);
        }
        Utils.Log("onCreateView 3");
        return rootView;
    }
}
