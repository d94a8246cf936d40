// Stand-in for the media picker's screen (com.quexin.pickmedialib is not served by a registry): lists the videos of
// shared storage (the media store), a tap checks or unchecks one (up to the parameter's count), "确定" returns them.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class PickerActivity extends Activity {

    static final String PARAMETER = "picker.parameter";
    static final String REQUEST_CODE = "picker.requestCode";
    static final String PICKED = "picker.picked";

    private final ArrayList<MediaModel> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PickerParameter parameter = (PickerParameter) getIntent().getSerializableExtra(PARAMETER);
        ArrayList<MediaModel> media = MediaUtils.query(this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<MediaModel>(this, android.R.layout.simple_list_item_1, media) {
            @Override
            public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                MediaModel m = getItem(position);
                row.setText((picked.contains(m) ? "✓ " : "") + m.getName() + "  " + m.getSize());
                row.setBackgroundColor(picked.contains(m) ? Color.rgb(0xCF, 0xE0, 0xFF) : Color.WHITE);
                return row;
            }
        });
        list.setOnItemClickListener((p, v, position, id) -> {
            MediaModel m = media.get(position);
            if (!picked.remove(m) && picked.size() < parameter.getMaxCount()) picked.add(m);
            ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
        });
        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(REQUEST_CODE, parameter.getRequestCode()).putExtra(PICKED, picked));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        setContentView(root);
    }
}
