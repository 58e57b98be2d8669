/*
 * Shows the logged-in merchant's profile, read from the bean stored in AccountShare, and lets the
 * merchant edit and upload it, switch order taking on or off, pick opening and closing times, and
 * log out. onCreateView first binds the views, then fills them from the stored bean, then attaches
 * listeners. setListener also reads the bean's state to set the switch. The save button and the
 * switch each POST a form map to one update endpoint. Each map carries id, password, sessionId and
 * source_from, and a toast appears only when the JSON reply's flag is positive. Both time pickers
 * share one Calendar, dateAndTime.
 */
package com.pridenia.fragment;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pridenia.AccountShare;
import com.pridenia.AppShare;
import com.pridenia.WjbApplication;
import com.pridenia.activity.LoginActivity;
import com.pridenia.activity.R;
import com.pridenia.utils.MyCallBack;
import com.pridenia.utils.NetUtils;
import com.pridenia.utils.ToastManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ShangJiaFragment extends BaseFragment {
    private ImageView iv_shimgUrl_show;
    private TextView tv_shname_show, tv_shid_show;
    private EditText et_shphone_show, et_shleastMoney_show, et_shsendRates_show, et_shaddress_show, et_shnotice_show;
    private TextView tv_shbeginTime_show, tv_shendTime_show, tv_shsendTime_show;
    private Switch s_state_show;
    private Button btn_save, btn_loginout;
    /**
     * Last begin time chosen in the picker, as zero-padded "HH:mm". Only beginTimeListener writes
     * it.
     */
    private String beginTime;
    private String endTime;

    /**
     * Views must exist before initData fills them and before setListener wires them, so the three
     * calls keep this order.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shangjia, container, false);
        initView(view);
        initData();
        setListener();
        return view;
    }

    private void setListener() {
        btn_loginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout asks for confirmation first, and only the positive button ends the
                // session.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("确认退出吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((WjbApplication) getActivity().getApplication()).stopPush();
                        getActivity().finish();
                        AccountShare.clear(getActivity());
                        AppShare.clear(getActivity());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        s_state_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored bean's state is set as soon as the switch changes, without waiting
                // for the POST. The POST's reply only decides whether a toast is shown.
                if (isChecked) {
                    jieDan();
                    AccountShare.getShangHuBean(getActivity()).setState("1");
                } else {
                    stopJieDan();
                    AccountShare.getShangHuBean(getActivity()).setState("0");
                }
            }
        });
        // The listener is already attached here, so setChecked fires it whenever the stored state
        // differs from the switch's current checked state. For example, a stored "1" on an
        // unchecked switch calls jieDan and posts state 1 again. States other than "0" and "1"
        // leave the switch as the layout set it.
        if (AccountShare.getShangHuBean(getActivity()).getState().equals("0")) {
            s_state_show.setChecked(false);
        }
        if (AccountShare.getShangHuBean(getActivity()).getState().equals("1")) {
            s_state_show.setChecked(true);
        }

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });

        tv_shbeginTime_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 24-hour dialog opens at dateAndTime. That starts at the time the fragment
                // was created and afterwards holds whichever begin or end time was picked last.
                new TimePickerDialog(getActivity(), beginTimeListener, dateAndTime.get(Calendar.HOUR_OF_DAY),
                        dateAndTime.get(Calendar.MINUTE), true).show();
            }
        });

        tv_shendTime_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(getActivity(), endTimeListener, dateAndTime.get(Calendar.HOUR_OF_DAY),
                        dateAndTime.get(Calendar.MINUTE), true).show();
            }
        });

    }

    /**
     * Shared by both pickers: each onTimeSet writes the chosen hour and minute into it, so the
     * next dialog of either kind opens at that time.
     */
    Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);

    TimePickerDialog.OnTimeSetListener beginTimeListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            dateAndTime.set(Calendar.MINUTE, minute);
            String hour;
            String min;
            // Adding the int 0 to a String concatenates, so hour 7 becomes "07" and minute 5
            // becomes "05", giving "07:05". Values of 10 and up are used as they are.
            if (hourOfDay < 10) {
                hour = 0 + String.valueOf(hourOfDay);
            } else {
                hour = String.valueOf(hourOfDay);
            }
            if (minute < 10) {
                min = 0 + String.valueOf(minute);

            } else {
                min = String.valueOf(minute);
            }
            // The label text, not this field, is what updateData later sends as beginTime.
            beginTime = hour + ":" + min;
            tv_shbeginTime_show.setText(beginTime);
        }
    };


    TimePickerDialog.OnTimeSetListener endTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Same padding as the begin listener: hour 18, minute 3 gives "18:03". The result is
            // shown in the end-time label, which updateData sends.
            dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            dateAndTime.set(Calendar.MINUTE, minute);
            String hour;
            String min;
            if (hourOfDay < 10) {
                hour = 0 + String.valueOf(hourOfDay);
            } else {
                hour = String.valueOf(hourOfDay);
            }
            if (minute < 10) {
                min = 0 + String.valueOf(minute);
            } else {
                min = String.valueOf(minute);
            }
            endTime = hour + ":" + min;
            tv_shendTime_show.setText(endTime);
        }
    };

    /**
     * 保存修改
     */
    private void updateData() {
        // Sends every editable field, trimmed, plus the begin and end times as shown in their
        // labels, so unchanged fields are resent with their loaded values. The stored bean is not
        // updated here.
        Map<String, String> map = new HashMap<>();
        map.put("id", AccountShare.getShangHuBean(getActivity()).getId());
        map.put("password", AccountShare.getPassword(getActivity()));
        map.put("address", et_shaddress_show.getText().toString().trim());
        map.put("beginTime", tv_shbeginTime_show.getText().toString().trim());
        map.put("endTime", tv_shendTime_show.getText().toString().trim());
        map.put("sendRates", et_shsendRates_show.getText().toString().trim());
        map.put("leastMoney", et_shleastMoney_show.getText().toString().trim());
        map.put("phone", et_shphone_show.getText().toString().trim());
        map.put("notice", et_shnotice_show.getText().toString().trim());
        map.put("sessionId", AccountShare.getSessionId(getActivity()));
        map.put("source_from", "Android");
        NetUtils.Post("http://app.api.shop-backend.example:8098/lf/shanghu/update", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("+++++", result);
                JSONObject object = JSON.parseObject(result);
                // A flag of zero or below shows nothing; only a positive flag brings the
                // confirmation toast.
                int flag = object.getInteger("flag");
                if (flag > 0) {
                    ToastManager.getInstance(getActivity()).showText("商户信息修改成功");
                }
            }
        });
    }


    /**
     * 暂停接单
     */
    private void stopJieDan() {
        Map<String, String> map = new HashMap<>();
        map.put("id", AccountShare.getShangHuBean(getActivity()).getId());
        map.put("password", AccountShare.getPassword(getActivity()));
        // Same endpoint as updateData, but only the state field changes here. "0" means paused,
        // and jieDan sends "1" instead.
        map.put("state", "0");
        map.put("sessionId", AccountShare.getSessionId(getActivity()));
        map.put("source_from", "Android");
        NetUtils.Post("http://app.api.shop-backend.example:8098/lf/shanghu/update", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("+++++", result);
                JSONObject object = JSON.parseObject(result);
                int flag = object.getInteger("flag");
                if (flag > 0) {
                    ToastManager.getInstance(getActivity()).showText("商户暂停接单");
                }
            }
        });
    }

    /**
     * 接单
     */
    private void jieDan() {
        Map<String, String> map = new HashMap<>();
        map.put("id", AccountShare.getShangHuBean(getActivity()).getId());
        map.put("password", AccountShare.getPassword(getActivity()));
        // "1" marks the merchant as taking orders; it is the stored value that setListener
        // restores as a checked switch.
        map.put("state", "1");
        map.put("sessionId", AccountShare.getSessionId(getActivity()));
        map.put("source_from", "Android");
        NetUtils.Post("http://app.api.shop-backend.example:8098/lf/shanghu/update", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("+++++", result);
                JSONObject object = JSON.parseObject(result);
                int flag = object.getInteger("flag");
                if (flag > 0) {
                    ToastManager.getInstance(getActivity()).showText("商户接单中");
                }
            }
        });
    }

    /**
     * 加载界面显示数据
     */
    private void initData() {
        // Each use re-reads the bean from AccountShare. If no bean is stored, the views keep their
        // layout defaults. The send time goes into a TextView for display only and is not part of
        // the save request.
        if (AccountShare.getShangHuBean(getActivity()) != null) {
            ImageLoader.getInstance().displayImage(AccountShare.getShangHuBean(getActivity()).imgUrl, iv_shimgUrl_show);
            tv_shname_show.setText(AccountShare.getShangHuBean(getActivity()).name);
            tv_shid_show.setText(AccountShare.getShangHuBean(getActivity()).id);
            et_shphone_show.setText(AccountShare.getShangHuBean(getActivity()).phone);
            et_shleastMoney_show.setText(AccountShare.getShangHuBean(getActivity()).leastMoney);
            tv_shsendTime_show.setText(AccountShare.getShangHuBean(getActivity()).sendTime);
            et_shsendRates_show.setText(AccountShare.getShangHuBean(getActivity()).sendRates);
            et_shaddress_show.setText(AccountShare.getShangHuBean(getActivity()).address);
            tv_shbeginTime_show.setText(AccountShare.getShangHuBean(getActivity()).beginTime);
            tv_shendTime_show.setText(AccountShare.getShangHuBean(getActivity()).endTime);
            et_shnotice_show.setText(AccountShare.getShangHuBean(getActivity()).notice);
        }
    }

    /**
     * Several EditTexts have ids beginning with textView_. The casts follow the layout's widget
     * types, not the id names.
     */
    private void initView(View view) {
        iv_shimgUrl_show = (ImageView) view.findViewById(R.id.shimageView_show);
        tv_shname_show = (TextView) view.findViewById(R.id.textView_shname_show);
        tv_shid_show = (TextView) view.findViewById(R.id.textView_shid_show);
        et_shphone_show = (EditText) view.findViewById(R.id.textView_shphone_show);
        et_shleastMoney_show = (EditText) view.findViewById(R.id.textView_shleastMoney_show);
        tv_shsendTime_show = (TextView) view.findViewById(R.id.textView_shsendTime_show);
        et_shsendRates_show = (EditText) view.findViewById(R.id.textView_shsendRates_show);
        et_shaddress_show = (EditText) view.findViewById(R.id.textView_shaddress_show);
        tv_shbeginTime_show = (TextView) view.findViewById(R.id.textView_shbeginTime_show);
        tv_shendTime_show = (TextView) view.findViewById(R.id.textView_shendTime_show);
        et_shnotice_show = (EditText) view.findViewById(R.id.textView_shnotice_show);
        s_state_show = (Switch) view.findViewById(R.id.switch_state_show);
        btn_save = (Button) view.findViewById(R.id.btn_save);
        btn_loginout = (Button) view.findViewById(R.id.btn_loginout);
    }
}
