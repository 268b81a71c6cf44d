package com.quaviro.funsclub.fragment;

import android.support.v4.app.Fragment;

/**
 * 所有页面碎片的基类
 */
public class BaseFragment extends Fragment {
}
