/*
 * Lists purchasable products and runs a purchase on a tap: when the payment app is installed the
 * payment helper is asked, and its answer arrives at handler, which credits the buyer; subclasses
 * change only the products array.
 */
package org.zallatec.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bbb.ppp.R;

import org.zallatec.move2048.BaseActivity;
import org.zallatec.pay.ShareHelper;
import org.zallatec.util.PayChecker;

/**
 * The VIP product. A product is "vip" or a number of diamonds.
 */
public class ProductActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Each entry is both the row text and the product sent to the payment helper; the handler
	 * treats any entry other than "vip" as a diamond count.
	 */
	String[] products = {"vip"};

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String product = (String) msg.obj;
			// Any what other than 1 counts as unpaid, whatever the product.
			if (msg.what != 1) {
				showMessage(getString(R.string.pay_unpaid));
			} else if ("vip".equals(product)) {
				userData.setVipLevel(1);
			} else {
				// A numeric product is added as diamonds, e.g. "500" adds 500; a non-numeric entry
				// other than "vip" would make parseLong throw.
				userData.addCoins(Long.parseLong(product));
			}
		}
	};

	/**
	 * Always opens this class, not a subclass, so it shows the single vip product.
	 */
	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, ProductActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, products));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!PayChecker.isAvailable()) {
			showMessage(getString(R.string.hint_no_alipay));
		} else {
			// The tapped position indexes products directly, since the adapter was built from the
			// same array.
			ShareHelper.getInstance(this).request(configLoader.getPayInfo(), products[position], this, handler);
		}
	}
}
