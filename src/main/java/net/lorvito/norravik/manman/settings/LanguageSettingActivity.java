/*
 * Shows a checklist of keyboard subtypes, lets the user enable or disable each one and pick a
 * layout variant for the first two, and saves each such change to preferences at once. onCreate
 * initialises Settings, then loadSubtypes builds subtypeItems from the stored comma-separated
 * enabled indexes and the JSON layout options, and the list is bound through LanguageAdapter.
 * Checkbox clicks and layout dialog choices change a shared SubtypeItem and call saveSettings.
 * saveSettings rebuilds both stored strings from every item.
 */
package net.lorvito.norravik.manman.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.settings.SettingsValues;

import keyboard.InputMethodSubtypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.lorvito.norravik.manman.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageSettingActivity extends Activity {
    SharedPreferences prefs;
    LanguageAdapter adapter;
    /**
     * Position in this list equals SubtypeItem.index and the subtype's position in
     * InputMethodSubtypes.getSubtypes().
     */
    ArrayList<SubtypeItem> subtypeItems;
    ListView listView;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before Settings.getInstance() is read two steps below.
        Settings.init(this);
        setTitle(R.string.language_selection_title);
        setContentView(R.layout.activity_language_setting);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Fills subtypeItems, so it has to come before the adapter is built from that list.
        loadSubtypes(Settings.getInstance().getCurrent());

        // The adapter copies the list but holds the same SubtypeItem objects, so flags set through
        // row tags are the ones saveSettings reads.
        adapter = new LanguageAdapter(this, R.layout.language_item, subtypeItems);
        listView = (ListView) findViewById(R.id.listLanguages);
        listView.setAdapter(adapter);
    }

    // Load the subtypes from InputMethodSubtypes.
    private void loadSubtypes(SettingsValues current) {
        subtypeItems = new ArrayList<>();
        List<InputMethodSubtype> subtypes = InputMethodSubtypes.getSubtypes();

        // Get the enabled subtypes from Settings. If enabled subtypes not set,
        // then fall back to the default values.
        String selectedIndexes = (current != null && current.mEnabledSubtypeIndexes != null) ? current.mEnabledSubtypeIndexes : "0,1";
        // For example "0,2" gives ["0","2"]; each token must be a decimal integer, otherwise
        // parseInt below throws NumberFormatException.
        String[] enabledIndexes = selectedIndexes.split(",");

        // Get the extra layout options
        JSONObject options = null;
        try {
            // An option string that is missing or does not parse leaves options empty, so every
            // item keeps the default layout "".
            options = new JSONObject((current != null && current.mExtraLayoutOption != null)
                    ? current.mExtraLayoutOption : "");
        }
        catch (JSONException ex) {
            // An empty object keeps the options.has checks below working.
            options = new JSONObject();
        }

        // Build a map of enabled indexes for easy lookup
        HashMap<Integer, Boolean> enabledMap = new HashMap<>();
        for (String enabledIndex : enabledIndexes) {
            // Repeated indexes collapse into one key, so "1,1" enables item 1 once.
            enabledMap.put(Integer.parseInt(enabledIndex), true);
        }

        // Counts subtypes in list order; it becomes the item index and the JSON key.
        int i = 0;
        for (InputMethodSubtype subtype : subtypes) {
            // The first item is the English subtype: use the English name string
            // directly instead of the subtype's display name.
            String name = this.getString(R.string.subtype_en_US);
            if(i != 0)//non English language
            {
            	name = subtype.getDisplayName(this, getPackageName(), getApplicationInfo()).toString();
            }
        	
            // With the default "0,1" the first two items start enabled and the rest disabled.
            SubtypeItem item = new SubtypeItem(i, name, enabledMap.containsKey(i));

            // Reconstitute extra layout option to decide the index
            String optionKey = String.format(Locale.ENGLISH, "%d", i);
            // Keys are decimal indexes, for example "1" mapping to a layout name such as
            // "thai_aosp".
            if (options.has(optionKey)) {
                try {
                    // On failure the item keeps its default layout "".
                    item.layout = options.getString(optionKey);
                }
                catch (JSONException ex) { }
            }

            subtypeItems.add(item);
            i++;
        }
    }

    // Save the selected subtypes back to Settings.
    private void saveSettings() {
        // Collects enabled indexes in list order, so items 0 and 2 enabled give "0,2".
        StringBuilder b = new StringBuilder();

        // Build the options
        Map<String, String> options = new HashMap<>();

        Iterator<SubtypeItem> iterator = subtypeItems.iterator();
        while (iterator.hasNext()) {
            SubtypeItem item = iterator.next();
            if (item.enabled) {
                if (b.length() > 0) {
                    b.append(",");
                }

                b.append(item.index);
                // Only enabled items are written, so a disabled item's layout choice is not saved.
                options.put(String.format(Locale.ENGLISH, "%d", item.index), item.layout);
            }
        }

        String enabledSubtypeIndexes = b.toString();
        // For example {"0":"","2":"thai_aosp"}; key order follows HashMap iteration.
        String extraOptions = new JSONObject(options).toString();

        // Don't allow blank.
        if (enabledSubtypeIndexes.length() == 0) {
            Toast.makeText(this, "At least one language must be enabled", Toast.LENGTH_LONG).show();
            subtypeItems.get(0).enabled = true;
            enabledSubtypeIndexes = "0";
            extraOptions = "";
            adapter.notifyDataSetChanged();
        }
        Settings.writeEnabledSubtypeIndexes(prefs, enabledSubtypeIndexes, extraOptions);
    }

    private void showLayoutDialog(SubtypeItem item) {
        // 0 for the default layout "", 1 for any other name; it preselects the radio choice.
        int currentIndex = item.getLayoutIndex();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Choice order matches setLayoutIndex: 0 clears the layout, 1 picks the item's AOSP
        // variant.
        CharSequence[] options = new CharSequence[] {
            "ManMan layout",
            "AOSP layout"
        };

        builder.setTitle("Keyboard layout for " + item.name)
        .setSingleChoiceItems(options, currentIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A choice is applied and saved right away; Cancel closes the dialog without
                // touching the item.
                item.setLayoutIndex(which);
                saveSettings();
                dialog.dismiss();
            }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * State of one row: subtype position, display name, enabled flag and layout name, where ""
     * means the default layout.
     */
    class SubtypeItem {
        public int index;
        public String name;
        public boolean enabled;
        public String layout = "";

        public SubtypeItem(int index, String name, boolean enabled) {
            this.index = index;
            this.name = name;
            this.enabled = enabled;
        }

        public int getLayoutIndex() {
            // Any non-empty layout name maps to choice 1.
            return layout.equals("") ? 0 : 1;
        }

        public boolean hasLayoutChoice() {
            // Only the first two subtypes get a layout button.
            return this.index == 0 || this.index == 1;
        }

        /**
         * Choice 1 sets a layout only for items 0 and 1; other choice values leave layout
         * unchanged.
         */
        public void setLayoutIndex(int index) {
            if (index == 0) {
                this.layout = "";
            }
            else if (index == 1) {
                if (this.index == 0) {
                    this.layout = "qwerty_aosp";
                }
                else if (this.index == 1) {
                    this.layout = "thai_aosp";
                }
            }
            Log.d("LanguageSetting", "setLayoutIndex = " + this.name + " : = "+this.layout);
        }
    }

    private class LanguageAdapter extends ArrayAdapter<SubtypeItem> {
        private ArrayList<SubtypeItem> items;

        public LanguageAdapter(Context context, int textViewResourceId, ArrayList<SubtypeItem> objects) {
            super(context, textViewResourceId, objects);
            // A separate copy of the list, read by getView with the same positions as
            // subtypeItems.
            items = new ArrayList<>();
            items.addAll(objects);
        }

        private class ViewHolder {
            CheckBox checkBox;
            Button layoutButton;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View rowView = convertView;
            // A new row is inflated, and its listeners are attached once. The listeners read the
            // item from the view's tag, so a recycled row acts on whichever item was bound last.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.language_item, null);
                holder = new ViewHolder();
                holder.checkBox = (CheckBox) rowView.findViewById(R.id.checkLanguage);
                holder.layoutButton = (Button) rowView.findViewById(R.id.btnLayout);
                rowView.setTag(holder);

                // Save checked state whenever it changes
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        SubtypeItem subtype = (SubtypeItem) cb.getTag();
                        // Changes the shared item, then saves all items, so each click persists
                        // the full selection.
                        subtype.enabled = cb.isChecked();
                        saveSettings();
                    }
                });

                // Show dialog and set layout index
                holder.layoutButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Button button = (Button) v;
                        SubtypeItem item = (SubtypeItem) button.getTag();
                        showLayoutDialog(item);
                    }
                });

            }
            else {
                // A recycled row reuses its holder and listeners; only the bound data below
                // changes.
                holder = (ViewHolder) rowView.getTag();
            }

            SubtypeItem item = items.get(position);
            holder.checkBox.setText(item.name);
            holder.checkBox.setChecked(item.enabled);
            // GONE also removes the button's space for subtypes without a layout choice.
            holder.layoutButton.setVisibility(item.hasLayoutChoice() ? Button.VISIBLE : Button.GONE);
            
            // Retagged on every bind so the click listener updates the item now shown in this row.
            holder.checkBox.setTag(item);
            if (item.hasLayoutChoice()) {
                holder.layoutButton.setTag(item);
            }
            return rowView;
        }
    }
}
