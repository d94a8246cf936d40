// Stand-in for com.doris.media.picker's picker screen (the picker library is not served by a registry): lists the
// images or videos of shared storage (the media store) through the app's MediaSelectAdapter; a tap on a file picks
// or unpicks it (up to the parameter's max), "确定" returns the picks, "取消" or back returns none.
package com.doris.media.picker.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.model.MediaPickerParameter;

import java.util.ArrayList;

import app.media.picker.lib.PickerLayouts;
import app.media.picker.lib.PickerViewIds;
import app.picker.adapter.MediaItemListener;
import app.picker.adapter.MediaSelectAdapter;

public class MediaPickerActivity extends AppCompatActivity implements MediaItemListener {

    public static final String PARAMETER = "picker.parameter";
    public static final String REQUEST_CODE = "picker.requestCode";
    public static final String PICKED = "picker.picked";

    private MediaPickerParameter parameter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parameter = (MediaPickerParameter) getIntent().getSerializableExtra(PARAMETER);
        setContentView(PickerLayouts.screen);
        // Leaving the screen any other way than "确定" picks nothing, under the launch's request code.
        setResult(RESULT_CANCELED, new Intent().putExtra(REQUEST_CODE, parameter.getRequestCode()));

        int textColor = parameter.isStatusThemeDark() ? Color.WHITE : Color.BLACK;
        findViewById(PickerViewIds.root).setBackgroundColor(parameter.getPageColor());
        getWindow().setStatusBarColor(parameter.getPageColor());
        new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(!parameter.isStatusThemeDark());
        TextView title = findViewById(PickerViewIds.title);
        title.setText(parameter.getType() == MediaModel.TYPE_VIDEO ? "选择视频" : "选择图片");
        title.setTextColor(textColor);
        TextView back = findViewById(PickerViewIds.back);
        back.setTextColor(textColor);
        back.setOnClickListener(v -> finish());

        MediaSelectAdapter adapter = new MediaSelectAdapter(parameter, this);
        RecyclerView list = findViewById(PickerViewIds.list);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        list.setAdapter(adapter);
        adapter.setList(query());
        findViewById(PickerViewIds.confirm).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(REQUEST_CODE, parameter.getRequestCode())
                    .putParcelableArrayListExtra(PICKED, new ArrayList<>(adapter.getSelectedList())));
            finish();
        });
    }

    /** The media store's images or videos, newest first. */
    private ArrayList<MediaModel> query() {
        boolean video = parameter.getType() == MediaModel.TYPE_VIDEO;
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
        ArrayList<MediaModel> media = new ArrayList<>();
        try (Cursor c = getContentResolver().query(uri, columns, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                media.add(new MediaModel(c.getString(0), c.getString(1), parameter.getType(), video ? c.getLong(2) : 0));
            }
        }
        return media;
    }

    @Override
    public void onItemPreview(View view, MediaModel model) {
        Toast.makeText(this, model.getName(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSelectLimitReached() {
        Toast.makeText(this, "最多选择" + parameter.getMax() + "个", Toast.LENGTH_SHORT).show();
    }
}
