/*
 * Builds a plain ListView dialog from an ad's filter words. A tap passes the matching FilterWord
 * to the listener, when one is set, and then always closes the dialog. The words list must not be
 * null, because the constructor walks it at once.
 */
package com.syrara.ad;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.List;

/**
 * Dislike dialog in our own style: it lists the ad's filter words, and a tap on one reports it
 * and closes the dialog.
 */
public class DislikeDialog extends Dialog
{
	/**
	 * Stays null until setOnDislikeItemClick is called; a tap then only closes the dialog.
	 */
	private OnDislikeItemClick mOnDislikeItemClick;

	public DislikeDialog(Activity activity, final List<FilterWord> words)
	{
		super(activity);
		List<String> names = new ArrayList<>();
		for (FilterWord word : words)
		{
			names.add(word.getName());
		}
		ListView listView = new ListView(activity);
		listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (mOnDislikeItemClick != null)
				{
					// The names were added in the same order as the words, so the tapped row's
					// position picks the matching FilterWord.
					mOnDislikeItemClick.onItemClick(words.get(position));
				}
				dismiss();
			}
		});
		setContentView(listView);
	}

	public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick)
	{
		mOnDislikeItemClick = onDislikeItemClick;
	}

	public interface OnDislikeItemClick
	{
		void onItemClick(FilterWord filterWord);
	}
}
