/*
 * Hosts AddressFragment for one AddressType and returns the chosen address to the caller through
 * the activity result. start opens it for a result, using a request code that AddressUtils derives
 * from the type. On first creation it adds the fragment. After recreation, onAttachFragment
 * recovers the fragment the framework restored. onActivityResult catches results from nested
 * address pages opened from this one and forwards them to the fragment as an
 * AddressSelectListener.
 */
package com.elsara.taxicommon.module.addr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynemex.base.BaseActivity;
import com.cynemex.base.MessageCodes;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.entity.AddressInfo;
import com.elsara.taxicommon.data.entity.AddressType;
import com.elsara.taxicommon.util.AddressUtils;

public class AddressAty extends BaseActivity {

    /**
     * Holds the hosted fragment so onActivityResult can reach it. It is set in onCreate or, after
     * recreation, in onAttachFragment.
     */
    Fragment fragment;

    /**
     * The context must be an Activity, because it is cast so the result can come back to it. The
     * type goes in the "PARAMS" extra, which onCreate reads.
     */
    public static void start(Context activity, AddressType type) {
        Intent intent = new Intent(activity, AddressAty.class);
        intent.putExtra("PARAMS", type);
        ((Activity) activity).startActivityForResult(intent, AddressUtils.getRequestCode(type));
    }

    public static void startWithoutAnimation(Context activity, AddressType type) {
        start(activity, type);
        ((Activity) activity).overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_address);
        AddressType type = (AddressType) getIntent().getSerializableExtra("PARAMS");
        // When savedInstanceState is not null, the fragment manager restores the earlier fragment,
        // so adding one here would create a duplicate.
        if (savedInstanceState == null) {
            fragment = AddressFragment.newInstance(type);
            addFragment(R.id.frgContainer, fragment, "AddressFrg");
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only the first attached fragment is kept, so a fragment set in onCreate is never
        // replaced.
        if (this.fragment == null) {
            this.fragment = fragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These are the request codes used for nested address pages. AddressUtils.getAddressType
        // turns the code back into the type that was passed to onAddressSelected.
        if (requestCode == MessageCodes.CODE_107 || requestCode == MessageCodes.CODE_108 ||
                requestCode == MessageCodes.CODE_109 || requestCode == MessageCodes.CODE_110) {
            // Cancelled results are ignored, and so is a fragment that does not implement the
            // listener.
            if (resultCode == Activity.RESULT_OK && fragment instanceof AddressSelectListener) {
                AddressInfo info = (AddressInfo) data.getSerializableExtra("PARAMS");
                ((AddressSelectListener) fragment).onAddressSelected(AddressUtils.getAddressType(requestCode), info);
            }
        }

    }
}
