// Stand-in for com.doris.media.picker's MediaPickerContract (the picker library is not served by a registry):
// opens MediaPickerActivity and reads back what was picked and the launch's request code.
package com.doris.media.picker.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.ui.MediaPickerActivity;

import java.util.ArrayList;

public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, MediaPickerResult> {

    @Override
    public Intent createIntent(Context context, MediaPickerParameter input) {
        return new Intent(context, MediaPickerActivity.class).putExtra(MediaPickerActivity.PARAMETER, input);
    }

    @Override
    public MediaPickerResult parseResult(int resultCode, Intent intent) {
        int requestCode = intent == null ? 0 : intent.getIntExtra(MediaPickerActivity.REQUEST_CODE, 0);
        ArrayList<MediaModel> picked = resultCode == Activity.RESULT_OK && intent != null
                ? intent.getParcelableArrayListExtra(MediaPickerActivity.PICKED) : null;
        return new MediaPickerResult(requestCode, picked == null ? new ArrayList<>() : picked);
    }
}
