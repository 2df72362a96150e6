/*
 * Lists saved locations on a settings screen and sends add and edit requests to
 * AddEditLocationActivity. It passes the Edit flag and, for edits, the location's tracker ID. The
 * list is rebuilt from Location.get_all_location() in onResume, so changes made in that activity
 * show on return, and after a successful delete.
 */
package talbevan.com.cashregisternew;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import talbevan.com.Utils.Utils;
import talbevan.com.adapter.Adapter_Location_List_Setting;
import talbevan.com.object.Location;

import java.util.ArrayList;

public class FragmentLocationSetting extends Fragment {
    private ListView listView;
    private TextView btn_add_new_location;
    private Adapter_Location_List_Setting mAdapter_location_list_setting;
    private ArrayList<Location> locations;


    public FragmentLocationSetting() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_location_setting, container, false);
        listView = view.findViewById(R.id.listview_location_setting);
        listView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                Utils.line_color));
        listView.setDividerHeight(1);
        refresh_location();
        btn_add_new_location = view.findViewById(R.id.btn_add_new_location);
        btn_add_new_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Add_new_location();
            }
        });

        return view;

    }

    /**
     * Reloads from storage and replaces the adapter, handing it this fragment and the same list
     * that EditLocation and DeleteLocation index into.
     */
    private void refresh_location(){

        locations = Location.get_all_location();
        mAdapter_location_list_setting = new Adapter_Location_List_Setting(getActivity(),locations,this);
        listView.setAdapter(mAdapter_location_list_setting);

    }

    public void Add_new_location(){
        Intent intent = new Intent(getActivity(),AddEditLocationActivity.class);
        intent.putExtra("Edit", false);
        startActivity(intent);
    }
    /**
     * position indexes locations, the list last loaded by refresh_location.
     */
    public void EditLocation(int position){
        Intent intent = new Intent(getActivity(),AddEditLocationActivity.class);
        intent.putExtra("Edit", true);
        intent.putExtra("LocationID",locations.get(position).getLocationTrackerID());
        startActivity(intent);
    }
    /**
     * delete() reports success as a boolean; on false, nothing is reloaded and a toast says the
     * location can't be deleted.
     */
    public void DeleteLocation(int position){
        if(locations.get(position).delete()){
            refresh_location();
        }else {
            Toast.makeText(getActivity(),getString(R.string.cant_delete_location),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs after onCreateView on first display, and again on every return from
     * AddEditLocationActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh_location();
    }
}
