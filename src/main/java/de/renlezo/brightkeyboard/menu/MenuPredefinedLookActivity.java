/*
 * Lists every predefined keyboard look with its thumbnail and stores the one tapped as the current
 * look. onCreate reads the look names once, while onResume rebuilds the rows each time it runs.
 * Each thumbnail is found by reflection over the R.drawable fields named look_thumbnail_ plus the
 * look name, with the delete drawable as the fallback. A tap saves that look, opens
 * MenuChooseLookActivity and finishes this activity. Rows are built in the order of
 * predefinedLookNames, so the list position indexes that list directly.
 */
package de.renlezo.brightkeyboard.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import de.renlezo.brightkeyboard.BKUncaughtExceptionHandler;
import de.renlezo.brightkeyboard.BrightKeyboardKeyboard;
import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.R;
import de.renlezo.generalclasses.android.gui.EasyAndroidAsyncImageListAdapter;
import de.renlezo.generalclasses.bl.EasyUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Activity to change the look of the Keyboard:
 * - A predefined Look (style) can be chosen
 */
public class MenuPredefinedLookActivity extends Activity {
	private static final String LOOK_THUMBNAIL_NAME_PREFIX = "look_thumbnail_";
	/**
	 * Kept in the order of getAllLookNames; a row's position indexes this list in onItemClick.
	 */
	private List<String> predefinedLookNames;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new BKUncaughtExceptionHandler(this)); //needs to be put to every Activity
		setContentView(R.layout.activity_menu_predefined_look);
		
    	predefinedLookNames = new ArrayList<>(BrightKeyboardKeyboard.getAllLookNames());

        listView = (ListView) findViewById(R.id.menu_predefined_look_list_view);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id)
            {
            	BrightKeyboardOptions.setCurrentLook(MenuPredefinedLookActivity.this, predefinedLookNames.get(position));
        		//This the next step
        		Intent changeLookIntent = new Intent(MenuPredefinedLookActivity.this, MenuChooseLookActivity.class);
        		startActivity(changeLookIntent);
        		// finish removes this activity from the back stack once the next one has started.
        		finish();
            }
        });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the options menu has no entries.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		List<Pair<Integer, String>> listRows = new ArrayList<>();
		
		Map<String, Integer> lookNameToImageId;
		try {
			lookNameToImageId = createLookNameToThumbnailImageMap();
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(this, e, true);
			// On failure no adapter is set, so the list keeps its previous rows, or stays empty on
			// the first resume.
			return;
		}
		
		for (String lookName: predefinedLookNames){
			// Looks without a matching thumbnail field show the delete drawable instead.
			Integer imageResId = EasyUtil.nullValue(lookNameToImageId.get(lookName), R.drawable.delete);
			
			Pair<Integer, String> newItem = new Pair<Integer, String>(imageResId, lookName);
			listRows.add(newItem);
		}
		ListAdapter adapter = new EasyAndroidAsyncImageListAdapter(this, R.layout.list_view_row_prefefined_look, R.id.image, R.id.text, android.R.drawable.progress_indeterminate_horizontal, listRows);
		listView.setAdapter(adapter);
	}

	/**
	 * Only looks that have a thumbnail field get an entry, so lookups for any other look return
	 * null.
	 */
	private Map<String, Integer> createLookNameToThumbnailImageMap() throws Exception {
		Map<String, Integer> ret = new HashMap<>();
		for (String lookName: predefinedLookNames){
			Integer value = findThumbnailImageID(lookName);
			if (value != null){
				ret.put(lookName, value);
			}
		}
		return ret;
	}

	/**
	 * Scans every declared field of R.drawable and returns the value of the first static int whose
	 * name matches, e.g. look "black" matches look_thumbnail_black. Returns null when none
	 * matches. Each call scans all fields again.
	 */
	private Integer findThumbnailImageID(String lookName) throws Exception {
		Field[] allFields = R.drawable.class.getDeclaredFields();
		for (Field field: EasyUtil.nullValue(allFields, new Field[0])){
			if (field.getName().equals(LOOK_THUMBNAIL_NAME_PREFIX + lookName)){
				return field.getInt(null);
			}
		}
		return null;
	}
}
