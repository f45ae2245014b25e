/*
 * First step of the forgotten-password flow: the user types a phone number and taps next. A text
 * watcher keeps the next button disabled while the field is empty. A click checks the number with
 * isMobile; a valid number is passed as the "tel" argument to FPasswordSecondFragment, which the
 * host activity shows through setFragment under the tag "fpw_second". An invalid number only shows
 * a toast.
 */
package com.zentaria.mateapp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.ui.activity.FindPasswordActivity;

/**
 * 忘记密码_手机输入页面
 */
public class FPasswordFirstFragment extends BaseFragment<FindPasswordActivity> {

	@BindView(R.id.fpw_et_input_tel)
	EditText et_tel;

	@BindView(R.id.btn_fpw_next)
	Button btn_fpw_next;

	@OnClick(R.id.btn_fpw_next)
	void next() {
		String tel = et_tel.getText().toString();
		// The text is read fresh from the field here, so what is validated and passed on is what
		// is currently typed.
		if (isMobile(tel)) {
			FPasswordSecondFragment secondFragment = new FPasswordSecondFragment();
			Bundle bundle = new Bundle();
			bundle.putString("tel", et_tel.getText().toString());
			secondFragment.setArguments(bundle);
			mActivity.setFragment(secondFragment, "fpw_second", true);
		} else {
			Toast.makeText(mActivity,getString(R.string.password_first_toast_phone_orderly),Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Switches the next button's enabled state and background on every edit. Until the first edit,
	 * the button keeps whatever state the layout gives it.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			if (et_tel.getText().toString().isEmpty()) {
				btn_fpw_next.setBackground(getResources().getDrawable(R.drawable.bg_btn_disable_light_blue));
				btn_fpw_next.setEnabled(false);
			} else {
				btn_fpw_next.setBackground(getResources().getDrawable(R.drawable.bg_btn_enable_light_blue));
				btn_fpw_next.setEnabled(true);
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_password_first, container, false);
		ButterKnife.bind(this, view);
		mActivity.setToolbarTitleIcon(getString(R.string.password_first_title));
		et_tel.addTextChangedListener(textWatcher);
		return view;
	}

	/**
	 * 手机号验证
	 *
	 * @param str 手机号
	 * @return 验证通过返回true
	 */
	public static boolean isMobile(String str) {
		// Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits.
		// "13812345678" passes, but "12812345678" and "1381234567" fail. Null or empty input
		// returns false before the pattern is tried.
		return !TextUtils.isEmpty(str) && str.matches("[1][3-9]\\d{9}");
	}
}
