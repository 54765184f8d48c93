/*
 * The instance initializer runs after ProductActivity's field initializer, so these numeric
 * products replace its list before onCreate reads it.
 */
package org.zallatec.settings;

/**
 * Diamond packs: each product is the number of diamonds it buys.
 */
public class BuyDiamondActivity extends ProductActivity {
	{
		products = new String[] {"100", "500"};
	}
}
