/*
 * Fragment base class adding one helper, showToast, which shows msg as a short Toast in the given
 * context.
 */
package com.rentenex.jc.Home.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.widget.Toast;

public class BaseFragment extends Fragment {

    public void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
