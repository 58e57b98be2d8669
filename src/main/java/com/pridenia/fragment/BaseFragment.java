package com.pridenia.fragment;

import android.support.v4.app.Fragment;

/**
 * 所有界面 fragment 的基类
 */
public class BaseFragment extends Fragment {
}
