package com.application.zomatomerchant.helper;

import androidx.fragment.app.Fragment;

/**
 * A photo page fragment that takes no dependencies (its component inject call does nothing).
 */
public class PhotoViewFragment extends Fragment {
}
