/*
 * Hosts three order-list tabs in one container and switches between them from a radio group. Child
 * fragments are created lazily on first selection and afterwards only hidden and shown, so each
 * keeps its loaded rows and page counter. The three references are saved under fixed keys in
 * onSaveInstanceState and read back from the child fragment manager before the first showFragment
 * call, so recreation reuses existing children instead of adding fresh copies.
 */
package com.pridenia.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.pridenia.activity.R;

/**
 * 订单界面
 *
 */
public class DingDanFragment extends BaseFragment{
	private RadioGroup rgMenus;
	private FragmentManager fragmentManager;
	/**
	 * Replaced on every showFragment call, because a transaction can be committed only once.
	 */
	private FragmentTransaction ftFragmentTransaction;
	private NewDingDanFragment newDingDanFragment;//新的订单
	private ChuLiDingDanFragment chuliDingDanFragment;//处理中的订单或已接单
	private FinishDingDanFragment finishDingDanFragment;//完成的订单
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {  
		fragmentManager = getChildFragmentManager();
		// Must run before showFragment(0): restored references make it show the existing child
		// rather than add a second one to the container.
		if (savedInstanceState != null) {
            newDingDanFragment = (NewDingDanFragment) fragmentManager.getFragment(savedInstanceState,"nddFragment");
            chuliDingDanFragment = (ChuLiDingDanFragment) fragmentManager.getFragment(savedInstanceState,"cddFragment");
            finishDingDanFragment = (FinishDingDanFragment) fragmentManager.getFragment(savedInstanceState,"fddFragment");
        }
		View view=inflater.inflate(R.layout.fragment_dingdan, container , false);
		initView(view);
		setListener();
		//首次显示新的订单
		showFragment(0);
		return view;
	}
	
	/**
	 * Null checks skip tabs never created; hiding every existing tab first leaves only the chosen
	 * one visible after commit.
	 */
	public void hideFragment(FragmentTransaction ft){
		//隐藏所有的fragment
		if(newDingDanFragment!=null){
			ft.hide(newDingDanFragment);
		}
		if(chuliDingDanFragment!=null){
			ft.hide(chuliDingDanFragment);
		}
		if(finishDingDanFragment!=null){
			ft.hide(finishDingDanFragment);
		}
	}
	
	public void showFragment(int index) {
		ftFragmentTransaction=fragmentManager.beginTransaction();
		hideFragment(ftFragmentTransaction);
		// An index other than 0, 1 or 2 matches no case, so the commit only hides the tabs.
		switch (index) {
		case 0:
			if (newDingDanFragment != null) {
				ftFragmentTransaction.show(newDingDanFragment);
			}else {
				newDingDanFragment=new NewDingDanFragment();
				// Added once; later selections take the show branch, so the child's view and list
				// survive tab switches.
				ftFragmentTransaction.add(R.id.linearLayout_containrDingDan, newDingDanFragment);
			}
			break;
		case 1:
			if (chuliDingDanFragment != null) {
				ftFragmentTransaction.show(chuliDingDanFragment);
			}else {
				chuliDingDanFragment=new ChuLiDingDanFragment();
				ftFragmentTransaction.add(R.id.linearLayout_containrDingDan, chuliDingDanFragment);
			}
			break;
		case 2:
			if (finishDingDanFragment != null) { 
				ftFragmentTransaction.show(finishDingDanFragment);
			}else {
				finishDingDanFragment=new FinishDingDanFragment();
				ftFragmentTransaction.add(R.id.linearLayout_containrDingDan, finishDingDanFragment);
			}
		}
		ftFragmentTransaction.commit();
	}

	private void setListener() { 
		rgMenus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Radio ids map to indices 0, 1 and 2; any other id does nothing.
				switch (checkedId) {
				case R.id.radio_new:
					showFragment(0);
					break;
				case R.id.radio_chuli:
					showFragment(1);
					break;
				case R.id.radio_finish:
					showFragment(2);
					break;
				}
			}
		});
	}
	private void initView(View v) {
		 //初始化fragment管理者
		fragmentManager = getChildFragmentManager();
		rgMenus=(RadioGroup) v.findViewById(R.id.radioGroup_tab2);
	}

	/**
	 * 保存子fragment,以便重建时恢复
	 */
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match the getFragment calls in onCreateView; unopened tabs are skipped,
        // restore as null and are created on demand.
        if (newDingDanFragment != null)
            fragmentManager.putFragment(outState, "nddFragment",newDingDanFragment);
        if (chuliDingDanFragment != null)
            fragmentManager.putFragment(outState, "cddFragment",chuliDingDanFragment);
        if (finishDingDanFragment != null)
            fragmentManager.putFragment(outState, "fddFragment",finishDingDanFragment);
    }
}
