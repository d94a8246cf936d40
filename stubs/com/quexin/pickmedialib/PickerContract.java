// Stand-in for the media picker's PickerContract (com.quexin.pickmedialib is not served by a registry):
// opens PickerActivity and reads back what was picked.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;

public class PickerContract extends ActivityResultContract<PickerParameter, PickerResult> {

    @Override
    public Intent createIntent(Context context, PickerParameter input) {
        return new Intent(context, PickerActivity.class).putExtra(PickerActivity.PARAMETER, input);
    }

    @Override
    @SuppressWarnings("unchecked")
    public PickerResult parseResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) return new PickerResult(-1, new ArrayList<>());
        return new PickerResult(intent.getIntExtra(PickerActivity.REQUEST_CODE, 0),
                (ArrayList<MediaModel>) intent.getSerializableExtra(PickerActivity.PICKED));
    }
}
