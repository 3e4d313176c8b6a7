package androidx.constraintlayout.core.state

import androidx.fragment.app.Fragment
import util.PermissionRationale

/**
 * The rationale of a permission request made from a fragment: the dialog shows over the
 * fragment's activity and the settings page opens from the application context.
 */
class a_2(fragment: Fragment) : PermissionRationale(false, fragment.requireActivity())
