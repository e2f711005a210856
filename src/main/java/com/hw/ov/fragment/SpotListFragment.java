/*
 * Keeps one static list of spots shared by every instance, where addFirst puts the newest spot at
 * index 0, and lets callers set BaseListFragment's static sAdapterReady flag through setFlagValue.
 */
package com.hw.ov.fragment;

import android.os.Message;

import com.hw.ov.base.BaseListFragment;
import com.hw.ov.bean.SpotData;

import java.util.ArrayList;
import java.util.List;

public class SpotListFragment extends BaseListFragment<SpotData> {

	private static List<SpotData> spotList = new ArrayList<>();

	public static void addFirst(SpotData spot) {
		spotList.add(0, spot);
	}

	public static void setFlagValue(boolean value) {
		BaseListFragment.sAdapterReady = value;
	}

	@Override
	protected void setupContent() {
		throw new AbstractMethodError();
	}

	@Override
	protected void fetchData() {
		throw new AbstractMethodError();
	}

	@Override
	protected void handleData(Message msg) {
		throw new AbstractMethodError();
	}
}
