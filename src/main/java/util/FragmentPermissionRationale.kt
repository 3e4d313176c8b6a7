package util

import androidx.fragment.app.Fragment

/**
 * The rationale of a permission request made from a fragment: the dialog shows over the
 * fragment's activity and the settings page opens from the application context.
 */
class FragmentPermissionRationale(fragment: Fragment) : PermissionRationale(false, fragment.requireActivity())
