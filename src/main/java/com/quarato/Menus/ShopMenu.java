/*
 * Shop screen for Google Play in-app items, shown as a 2×4 grid of fixed icon cells drawn by the
 * background image. setUpShop fills skuList with the eight SKUs, setSKU stores the queried details
 * bundle, and the constructor turns that bundle into productList and then marks owned products
 * from the billing service's purchase list. A tap on a cell opens a dialog that starts a purchase
 * through MakeTransation, and proceseBoughtItem later applies the bought item to Assets flags or
 * potion counts and saves. Product data, SKUs and images are static, so they are shared across
 * instances and between these calls.
 */
package com.quarato.Menus;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.RemoteException;

import com.quarato.eternalstruggle.Assets;
import com.quarato.eternalstruggle.GooleSaves;
import com.quarato.eternalstruggle.LoadAndSave;
import com.quarato.eternalstruggle.R;
import com.quarato.framework.Game;
import com.quarato.framework.Graphics;
import com.quarato.framework.Graphics.ImageFormat;
import com.quarato.framework.Image;
import com.quarato.framework.Input.TouchEvent;
import com.quarato.framework.Screen;
import com.quarato.objects.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopMenu extends Screen {
	private static Typeface plain;
	private static Paint fontW, fontB;

	private static Image shopMenuImage;

	private static Image EndGameMenu;

	/**
	 * Products in display order; the index into this list is the grid cell index, row * 4 +
	 * column.
	 */
	private static ArrayList<Product> productList = new ArrayList<Product>();

	/**
	 * SKU ids to query from the billing service; the grid has exactly eight cells for them.
	 */
	public static ArrayList<String> skuList = new ArrayList<String>();
	/**
	 * Details bundle from the billing service; it must be set through setSKU before a ShopMenu is
	 * built, or reading DETAILS_LIST fails and the exception is caught in the constructor.
	 */
	private static Bundle skuDetails;

	/**
	 * Clearing first means repeated calls still leave exactly the eight SKUs in this fixed order.
	 */
	public static void setUpShop() {

		skuList.clear();

		skuList.add("blue_potion");
		skuList.add("blue_potion_pack_50");
		skuList.add("blue_potion_pack_150");

		skuList.add("commercial_avoiding");

		skuList.add("skins_v1");
		skuList.add("skins_v2");
		skuList.add("skins_v3");
		skuList.add("skins_v4");

	}

	public static void setSKU(Bundle sku) {
		skuDetails = sku;
	}

	/**
	 * The cloud save is loaded before products are read, and the available products are read
	 * before ownership is checked, since ownership is only marked on entries already in
	 * productList.
	 */
	public ShopMenu(Game game) {
		super(game);

		Graphics g = game.getGraphics();
		EndGameMenu = g.newImage("EndGameMenu.png", ImageFormat.ARGB8888);
		shopMenuImage = g.newImage("ShopMenu.png", ImageFormat.ARGB8888);

		plain = Typeface.createFromAsset(Assets.context.getAssets(),
				"Font/KaushanScript-Regular.ttf");

		fontW = new Paint();
		fontW.setTextSize(60);
		fontW.setTextAlign(Paint.Align.CENTER);
		fontW.setAntiAlias(true);
		fontW.setTypeface(plain);
		fontW.setColor(Color.WHITE);

		fontB = new Paint(fontW);
		fontB.setColor(Color.BLACK);
		GooleSaves.loadGame();
		try {
			checkAvailableItemForPurchage();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			checkOwnedItems();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	
	/**
	 * Rebuilds the SKU list and product data and returns false if either step threw; each step has
	 * its own try, so the ownership check still runs after the product step fails.
	 */
	public boolean getOwnedItems() {
		boolean everythingfine = true;

		setUpShop();
		
		try {
			checkAvailableItemForPurchage();
		} catch (Exception e1) {
			e1.printStackTrace();
			everythingfine = false;
		}

		try {
			checkOwnedItems();
		} catch (RemoteException e) {
			e.printStackTrace();
			everythingfine = false;
		}

		return everythingfine;
	}

	public ArrayList<Product> getProductArray() {
		return productList;
	}

	/**
	 * Rebuilds productList from each JSON entry in DETAILS_LIST; a missing field throws
	 * JSONException and stops the loop, leaving only the products parsed so far.
	 */
	private void checkAvailableItemForPurchage() throws JSONException {
		productList.clear();
		ArrayList<String> responseList = skuDetails
				.getStringArrayList("DETAILS_LIST");

		for (String thisResponse : responseList) {

			JSONObject object = new JSONObject(thisResponse);
			String sku = object.getString("productId");
			String price = object.getString("price");
			String title = object.getString("title");
			String description = object.getString("description");
			// The flag passed to Product is true for the three blue_potion SKUs, the same ones
			// proceseBoughtItem consumes.
			boolean testB = false;
			if (sku.startsWith("blue_potion")) {
				testB = true;
			}

			productList.add(new Product(sku, price, title, description, testB));
		}
		// Trace with [A,B,C,D,…]: add(1,C) gives [A,C,B,C,D,…], and remove(3) drops the second
		// copy of C, leaving [A,C,B,D,…], so the second and third products swap.
		if (productList.size() >= 8) {
			// move the third product to the second slot
			productList.add(1, productList.get(2));
			productList.remove(3);
		}

	}

	/**
	 * Asks the billing service for owned in-app items with API version 3 and no continuation
	 * token, then marks matching products and unlocks their Assets flags.
	 */
	private void checkOwnedItems() throws RemoteException {

		String packageName = Assets.context.getPackageName();
		Bundle ownedItems = Assets.mService.getPurchases(3, packageName,
				"inapp", null);

		int response = ownedItems.getInt("RESPONSE_CODE");
		// A response code of 0 means success; on any other code nothing is marked or saved.
		if (response == 0) {
			ArrayList<String> ownedSkus = ownedItems
					.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
			ArrayList<String> purchaseDataList = ownedItems
					.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatureList = ownedItems
					.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			String continuationToken = ownedItems
					.getString("INAPP_CONTINUATION_TOKEN");

			// The three lists are parallel: index i in each one describes the same purchase.
			for (int i = 0; i < purchaseDataList.size(); ++i) {
				String purchaseData = purchaseDataList.get(i);
				String signature = signatureList.get(i);
				String sku = ownedSkus.get(i);
				// Flags are only set when the owned SKU is also in productList, so an owned item
				// missing from the details list unlocks nothing here.
				for (int r = 0; r < productList.size(); r++) {
					if (productList.get(r).getSku().equals(sku)) {
						productList.get(r).setOwningState(true);

						if(sku.equals("commercial_avoiding"))
						{
							Assets.noAds = true;
						}else if(sku.equals("skins_v1"))
						{
							Assets.skinv1 = true;
						}else if(sku.equals("skins_v2"))
						{
							Assets.skinv2 = true;
						}else if(sku.equals("skins_v3"))
						{
							Assets.skinv3 = true;
						}else if(sku.equals("skins_v4"))
						{
							Assets.skinv4 = true;
						}
					}
				}
			}
			// Unlocked flags are written to both the cloud save and local storage.
			GooleSaves.saveGame();
			LoadAndSave.Save();
		}
	}

	/**
	 * Handles only TOUCH_UP events; the close button in the top-right corner returns to the main
	 * menu without freeing the images.
	 */
	@Override
	public void update(float deltaTime) {
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();
		int x, y;
		for (int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);
			if (event.type == TouchEvent.TOUCH_UP) {
				if (inBounds(event, 740, 0, 60, 60)) {
					Assets.click.play(Assets.Volume);
					game.setScreen(new MainMenuScreen(game));
				} else if (inBounds(event, 70, 70, 660, 340)) {
					int iterator = 0;					
					for (x = 0; x < 2; x++) {
						for (y = 0; y < 4; y++) {
							// Cell origins are x = 70 + 177·column and y = 70 + 200·row, and
							// iterator counts every cell, hit or not, so it equals row * 4 +
							// column; e.g. row 1, column 2 starts at (424, 270) and is product 6.
							if (inBounds(event, (177 * y) + 70,
									(200 * x) + 70, 128, 128)) {
								Assets.click.play(Assets.Volume);
								String ps="";
								int iteracja = iterator;
								ps = "\n" + getStrings(R.string.OwnedAmount) +": "+productList.get(iterator).getAmout();
								// The owned-amount line is kept only for consumable products, so
								// other products show just their description.
								if (!productList.get(iterator).isConsumable() && ps.length() > 0) {
									ps = "";
								}
								final String productStatus = ps;
								Assets.SP.runOnUiThread(new Runnable() {
									public void run() {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												Assets.SP);
										

										
										builder.setMessage(productList.get(
												iteracja).getDescription() + productStatus)
												.setCancelable(false);
										String positiveButtonClick = getStrings(R.string.Buy) + " "
												+ productList.get(iteracja).getPrice();
										// An owned non-consumable gets an "already owned" label
										// instead of a buy label with its price.
										if (productList.get(iteracja)
												.isOwned()
												&& !productList.get(iteracja)
														.isConsumable()) {
											positiveButtonClick = getStrings(R.string.AlreadyOwned);
										}
										builder.setPositiveButton(
												positiveButtonClick,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														// The same test as the label: a purchase starts only
														// for items not yet owned or for consumables;
														// otherwise the button only closes the dialog.
														if (!productList.get(
																iteracja)
																.isOwned()
																|| productList
																		.get(iteracja)
																		.isConsumable()) {
															MakeTransation(iteracja);
														}
														dialog.dismiss();
													}
												})
												.setNegativeButton(
														getStrings(R.string.Cancel),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	final DialogInterface dialog,
																	final int id) {
																dialog.dismiss();
															}
														});
										final AlertDialog alert = builder
												.create();
										alert.show();
									}
								});
							}
							iterator++;
						}
					}
				}
			}
		}

	}

	/**
	 * Asks the billing service for a buy intent for the product at that grid index and, if the
	 * response is 0, launches it from Assets.SP.
	 */
	private void MakeTransation(int iteracja) {
		try {

			String packageName = Assets.context.getPackageName();
			Bundle buyIntentBundle = Assets.mService.getBuyIntent(3,
					packageName, productList.get(iteracja).getSku(), "inapp",
					"bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response == 0) {
				PendingIntent pendingIntent = buyIntentBundle
						.getParcelable("BUY_INTENT");
				// The purchase result is delivered to the Assets.SP activity's onActivityResult
				// with request code 1001; the three zeros are the flag mask, flag values and extra
				// flags.
				Assets.SP.startIntentSenderForResult(pendingIntent
						.getIntentSender(), 1001, new Intent(), Integer
						.valueOf(0).intValue(), Integer.valueOf(0).intValue(),
						Integer.valueOf(0).intValue());
			} else {
				System.out
						.println("Issue with Buying, response code: " + response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void paint(float deltaTime) {
		Graphics g = game.getGraphics();
		g.drawImage(EndGameMenu, 0, 0);
		g.drawImage(shopMenuImage, 0, 0);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}

	/**
	 * Unlike the close button, the back key also drops the static images and asks for garbage
	 * collection after switching screens.
	 */
	@Override
	public void backButton() {
		game.setScreen(new MainMenuScreen(game));
		EndGameMenu = null;
		shopMenuImage = null;
		System.gc();
	}

	private static String getStrings(int id) {
		return Assets.SP.getResources().getString(id);
	}

	private boolean inBounds(TouchEvent event, int x, int y, int width,
			int height) {
		if (event.x > x && event.x < x + width - 1 && event.y > y
				&& event.y < y + height - 1)
			return true;
		else
			return false;
	}

	/**
	 * Applies one purchase from its JSON: potion packs add 10, 50 or 150 to Assets.iloscPotionow
	 * and are consumed so they can be bought again, while other SKUs set their unlock flag.
	 */
	public static void proceseBoughtItem(JSONObject jo) {

		try {
			String sku = jo.getString("productId");
			String paczka = jo.getString("packageName");
			String token = jo.getString("purchaseToken");
			// All three fields are read before any change, so a missing field throws before
			// anything is granted or saved.
			if (sku.equals("blue_potion")) {
				Assets.iloscPotionow += 10;
				consumeProduct(token, paczka);
			} else if (sku.equals("blue_potion_pack_50")) {
				Assets.iloscPotionow += 50;
				consumeProduct(token, paczka);
			} else if (sku.equals("blue_potion_pack_150")) {
				Assets.iloscPotionow += 150;
				consumeProduct(token, paczka);
			} else if (sku.equals("commercial_avoiding")) {
				Assets.noAds = true;
			} else if(sku.equals("skins_v1"))
			{
					Assets.skinv1 = true;
			}else if(sku.equals("skins_v2"))
			{
					Assets.skinv2 = true;
			}else if(sku.equals("skins_v3"))
			{
					Assets.skinv3 = true;
			}else if(sku.equals("skins_v4"))
			{
					Assets.skinv4 = true;
			}
			// Saving runs for any SKU that parsed, including ones that match no branch.
			GooleSaves.saveGame();
			LoadAndSave.Save();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the service's response code, or 5 when the remote call throws.
	 */
	private static int consumeProduct(String token, String packageName) {
		int response = 5;
		try {
			response = Assets.mService.consumePurchase(3, packageName, token);
		} catch (RemoteException e) {
			response = 5;
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Linear search of the loaded products that returns the first matching title, or an empty
	 * string if no product has that SKU.
	 */
	public static String getProductName(String sku) {
		String title = "";

		for (int i = 0; i < productList.size(); i++) {
			if (sku.equals(productList.get(i).getSku())) {
				title = productList.get(i).getTitle();
				break;
			}
		}

		return title;
	}
}
