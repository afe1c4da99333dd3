/*
 * Builds a services screen of four one-row lists and two image buttons, all looked up and wired
 * each time onCreateView inflates the layout. Tapping a list row opens a fixed activity of this
 * app with a slide-left animation, whatever row was tapped. Tapping an image button hands a
 * package name to startNewActivity, which opens that external app or, if it has no launch intent,
 * its store page.
 */
package it.solverex.bicipa;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

public class Servizi extends Fragment {
	ListView lvServiziyouBike;
	ListView lvServizicarSharing;
	ListView lvServiziyouBike2;
	ListView lvServizicarSharing2;
	ImageButton imageButtonyouBike;
	ImageButton imageButtoncarSharing;
	LayoutInflater in;
	/**
	 * Each label array holds one entry, so each list shows a single row; array1 supplies the label
	 * for both cost lists.
	 */
	String[] array = { "Le stazioni" };
	String[] array1 = { "Costi" };
	String[] array2 = { "La flotta" };

	ImageView imageArrow;
	int index = 0;
	String[] listItems = { "alpha" };
	/**
	 * Holds one flag, the same length as each label array, and the same array is passed to every
	 * ImageAdapter.
	 */
	boolean[] listImages = { true };
	ArrayList<Object> arrayList = new ArrayList<Object>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_servizi, container,
				false);

		in = inflater;

		lvServiziyouBike = (ListView) rootView.findViewById(R.id.listViewyouBike);
		lvServizicarSharing = (ListView) rootView
				.findViewById(R.id.listViewServiziCar);
		lvServiziyouBike2 = (ListView) rootView.findViewById(R.id.listViewyouBike2);
		lvServizicarSharing2 = (ListView) rootView
				.findViewById(R.id.listViewServiziCar2);
		imageButtonyouBike = (ImageButton) rootView
				.findViewById(R.id.imageButtonyouBike);
		imageButtoncarSharing = (ImageButton) rootView
				.findViewById(R.id.imageButtonServiziCar);

		
		// The position and id arguments are not read, so the chosen activity depends only on which
		// list was tapped.
		lvServiziyouBike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent(getContext(), ElencoStazioniBikeSharing.class);
				// makeCustomAnimation gives the enter and exit animations, and passing its bundle
				// to startActivity makes the new screen slide in while this one slides out.
				Bundle bundle = ActivityOptions.makeCustomAnimation(getContext(), R.anim.anim_slide_in_left, R.anim.anim_slide_out_left).toBundle();
				getActivity().startActivity(in, bundle);

			}
		});


		lvServiziyouBike2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent(getContext(), ICostiyouBike.class);
				Bundle bundle = ActivityOptions.makeCustomAnimation(getContext(), R.anim.anim_slide_in_left, R.anim.anim_slide_out_left).toBundle();
				getActivity().startActivity(in, bundle);
			}
		});

		lvServizicarSharing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent(getContext(), FlottaCarSharing.class);
				Bundle bundle = ActivityOptions.makeCustomAnimation(getContext(), R.anim.anim_slide_in_left, R.anim.anim_slide_out_left).toBundle();
				getActivity().startActivity(in, bundle);
			}
		});

	// Shows the same label as the bike cost list but opens the car sharing cost activity.
	lvServizicarSharing2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent in = new Intent(getContext(),ICosticarSharing.class);
			Bundle bundle = ActivityOptions.makeCustomAnimation(getContext(), R.anim.anim_slide_in_left, R.anim.anim_slide_out_left).toBundle();
			getActivity().startActivity(in, bundle);
		}
	});

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getContext(), android.R.layout.simple_list_item_1, array);

		ArrayAdapter<String> adapterV = new ArrayAdapter<String>(
				getContext(),
				android.R.layout.simple_list_item_1, array2);

		ArrayAdapter<String> adapterC = new ArrayAdapter<String>(
				getContext(),
				android.R.layout.simple_list_item_1, array1);

		// Each ImageAdapter gets the row layout, the ids of the text and image views inside it,
		// one label array and the shared listImages.
		lvServiziyouBike.setAdapter(new ImageAdapter(getActivity(),
				R.layout.row_listview_image, R.id.textViewListArrow,
				R.id.imageArrow, array, listImages));


		lvServizicarSharing.setAdapter(new ImageAdapter(getActivity(),
				R.layout.row_listview_image, R.id.textViewListArrow,
				R.id.imageArrow, array2, listImages));

		lvServiziyouBike2.setAdapter(new ImageAdapter(getActivity(),
				R.layout.row_listview_image, R.id.textViewListArrow,
				R.id.imageArrow, array1, listImages));
		lvServizicarSharing2.setAdapter(new ImageAdapter(getActivity(),
				R.layout.row_listview_image, R.id.textViewListArrow,
				R.id.imageArrow, array1, listImages));

		// Both buttons go through startNewActivity and differ only in the package name they pass.
		imageButtonyouBike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startNewActivity(getContext(), "it.solverex.youbike");

			}
		});
		imageButtoncarSharing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startNewActivity(getContext(), "it.mobilesoft.ics");

			}
		});
		return rootView;
	}

	public void startNewActivity(Context context, String packageName) {
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity, which triggers the store fallback below.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			// App not installed: open its store page instead
			intent = new Intent(Intent.ACTION_VIEW);
			// The market scheme with details?id= asks a store app to show the page for that
			// package name.
			intent.setData(Uri.parse("market://details?id=" + packageName));
		}
		// NEW_TASK starts the target in its own task and is required when the context passed in is
		// not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
