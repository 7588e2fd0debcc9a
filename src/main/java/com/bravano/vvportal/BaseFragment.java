package com.bravano.vvportal;

import androidx.fragment.app.Fragment;

/** The project's fragment base. */
public class BaseFragment extends Fragment {
}
