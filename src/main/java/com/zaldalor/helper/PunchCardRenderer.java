/*
 * Draws a punch card as rows of hole images inside a given LinearLayout. The constructor stores
 * the card and container, sets up image loading and display options, and renders straight away.
 * renderCard parses the punch count and picks one of four layouts: rows of three, rows of four,
 * rows of five, or a five-four-four split used only for 13. Each layout builds three horizontal
 * rows and places each hole index in a row by fixed index range. A hole shows the card's punched
 * image when its index is below the punched count, and the unpunched image otherwise.
 */
package com.zaldalor.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zaldalor.model.PunchRewardCard;
import com.zaldalor.ntyclothingexchange.R;

public class PunchCardRenderer {
	Context context;
	PunchRewardCard card;
	/**
	 * The shared singleton loader that every displayImage call in the render methods goes through.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built once in the constructor and reused for every hole, so all holes share the same caching
	 * and loading placeholder.
	 */
	DisplayImageOptions displayOptions;
	LinearLayout container;

	public PunchCardRenderer(Context context, PunchRewardCard card,
			LinearLayout container, ImageLoader imageLoader) {

		this.context = context;
		this.card = card;
		this.container = container;
		

		// init runs on the imageLoader argument, which shadows the field. The displayImage calls
		// below go through the field, which holds ImageLoader.getInstance().
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Every punched hole uses one URL and every unpunched hole another, so with memory and
		// disk caching each image need only be fetched once. The tick drawable shows in each hole
		// until its download completes.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.drawable.tick).build();
		// Rendering runs last, after displayOptions is set, because every render method passes
		// displayOptions to displayImage. Constructing the object is enough to fill the container.
		renderCard(card);
	}

	// Picks the row layout that fits the number of punches on the card
	private void renderCard(PunchRewardCard card) {
		// parseInt throws NumberFormatException for a null or non-numeric count, and the exception
		// propagates out of the constructor.
		int noOfPunches = Integer.parseInt(card.getPunches_per_card());

		// The four value sets don't overlap, so at most one renderer runs. Counts such as 1, 2 or
		// anything above 15 match none of them and leave the container untouched.
		if (noOfPunches == 3 || noOfPunches == 5 || noOfPunches == 6
				|| noOfPunches == 9) {
			renderRowsOfThree(card);
		}

		if (noOfPunches == 4 || noOfPunches == 7 || noOfPunches == 8
				|| noOfPunches == 11 || noOfPunches == 12) {
			renderRowsOfFour(card);
		}

		if (noOfPunches == 10 || noOfPunches == 14 || noOfPunches == 15) {
			renderRowsOfFive(card);
		}

		// Only 13 uses mixed row widths: five holes on the top row, then two rows of four.
		if (noOfPunches == 13) {
			renderRowsFiveFourFour(card);
		}
	}

	/***
	 * Padding : LEFT,TOP,RIGHT,BOTTOM
	 */

	private void renderRowsOfThree(PunchRewardCard card) {

		// renderCard sends only 3, 5, 6 and 9 here, and all of these fit within the nine slots of
		// three rows of three.
		int maxHoles = Integer.parseInt(card.getPunches_per_card());

		// Indices below holesPunched get the punched image and the rest get the unpunched one. For
		// example, 5 holes with 2 punched gives a first row of punched, punched, unpunched and a
		// second row of unpunched, unpunched. A value at or above maxHoles marks every hole
		// punched.
		int holesPunched = Integer.parseInt(card.getHoles_punched());

		int h;

		ImageView holeViews[] = new ImageView[maxHoles];

		// Each row spans the container width and has weightSum 1, so hole weights are fractions of
		// the row. A short row therefore keeps the same hole width, and CENTER_HORIZONTAL centres
		// its holes.
		LinearLayout rows[] = new LinearLayout[3];
		rows[0] = new LinearLayout(context);
		rows[0].setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		rows[0].setOrientation(LinearLayout.HORIZONTAL);
		rows[0].setGravity(Gravity.CENTER_HORIZONTAL);
		rows[0].setWeightSum((float) 1);

		rows[1] = new LinearLayout(context);
		rows[1].setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		rows[1].setOrientation(LinearLayout.HORIZONTAL);
		rows[1].setGravity(Gravity.CENTER_HORIZONTAL);
		rows[1].setWeightSum((float) 1);

		rows[2] = new LinearLayout(context);
		rows[2].setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		rows[2].setOrientation(LinearLayout.HORIZONTAL);
		rows[2].setGravity(Gravity.CENTER_HORIZONTAL);
		rows[2].setWeightSum((float) 1);

		// Indices 0 to 2 go to the first row, 3 to 5 to the second and 6 to 8 to the third.
		for (h = 0; h < maxHoles; h++) {
			if (h < 3) {
				// A width of 0 with a weight of about one third lets three holes share the row
				// equally. The height is a fixed 120 pixels.
				LinearLayout.LayoutParams holeParams = new LinearLayout.LayoutParams(
						0, 120, (float) 0.33333333);
				holeViews[h] = new ImageView(context);
				// The transparent colour set after addView replaces this tick background. The tick
				// seen while an image loads comes from displayOptions.
				holeViews[h].setBackgroundResource(R.drawable.tick);
				holeViews[h].setPadding(10, 10, 10, 10);
				holeViews[h].setLayoutParams(new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						(float) 0.00000000));

				if (h < holesPunched) {
					// The card's image path is appended to the base URL with no separator added,
					// so the path has to carry its own leading slash.
					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getPunched_img(), holeViews[h],
							displayOptions);
					rows[0].addView(holeViews[h], holeParams);
				} else {
					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getUnpunched_img(), holeViews[h],
							displayOptions);
					rows[0].addView(holeViews[h], holeParams);
				}

				holeViews[h].setBackgroundColor(Color.TRANSPARENT);
			}

			if (h >= 3 && h < 6) {
				LinearLayout.LayoutParams holeParams = new LinearLayout.LayoutParams(
						0, 120, (float) 0.33333333);
				holeViews[h] = new ImageView(context);
				holeViews[h].setBackgroundResource(R.drawable.tick);
				holeViews[h].setPadding(10, 10, 10, 10);

				if (h < holesPunched) {
					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getPunched_img(), holeViews[h],
							displayOptions);
					rows[1].addView(holeViews[h], holeParams);

				} else {
					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getUnpunched_img(), holeViews[h],
							displayOptions);
					rows[1].addView(holeViews[h], holeParams);
				}

				holeViews[h].setBackgroundColor(Color.TRANSPARENT);
			}
			// The third row receives indices 6 to 8 and is filled only for a 9-punch card.
			if (h >= 6 && h < 9) {
				LinearLayout.LayoutParams holeParams = new LinearLayout.LayoutParams(
						0, 120, (float) 0.33333333);
				holeViews[h] = new ImageView(context);
				holeViews[h].setBackgroundResource(R.drawable.tick);
				holeViews[h].setPadding(10, 10, 10, 10);

				if (h < holesPunched) {

					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getPunched_img(), holeViews[h],
							displayOptions);
					rows[2].addView(holeViews[h], holeParams);
				} else {
					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getUnpunched_img(), holeViews[h],
							displayOptions);
					rows[2].addView(holeViews[h], holeParams);
				}

				holeViews[h].setBackgroundColor(Color.TRANSPARENT);
			}
		}

		// The first row is always added. The other two are added only if they received holes, so 3
		// punches give one row and 5 or 6 punches give two.
		container.addView(rows[0]);

		if (rows[1].getChildCount() > 0) {
			container.addView(rows[1]);
		}
		if (rows[2].getChildCount() > 0){
			container.addView(rows[2]);
		}
	}

	/***
	 * Padding : LEFT,TOP,RIGHT,BOTTOM
	 */

	private void renderRowsOfFour(PunchRewardCard card) {

		// Reached for 4, 7, 8, 11 and 12 punches. With four holes per row, these fit within the
		// twelve slots of three rows.
		int maxHoles = Integer.parseInt(card.getPunches_per_card());

		int holesPunched = Integer.parseInt(card.getHoles_punched());

		int h;

		ImageView holeViews[] = new ImageView[maxHoles];

		// Rows are set up as in renderRowsOfThree: full width, weightSum 1 and centred. A short
		// row, such as the last three holes of a 7-punch card, keeps quarter-width holes in the
		// middle.
		LinearLayout rows[] = new LinearLayout[3];
		rows[0] = new LinearLayout(context);
		rows[0].setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		rows[0].setOrientation(LinearLayout.HORIZONTAL);
		rows[0].setGravity(Gravity.CENTER_HORIZONTAL);
		rows[0].setWeightSum((float) 1);

		rows[1] = new LinearLayout(context);
		rows[1].setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		rows[1].setOrientation(LinearLayout.HORIZONTAL);
		rows[1].setGravity(Gravity.CENTER_HORIZONTAL);
		rows[1].setWeightSum((float) 1);

		rows[2] = new LinearLayout(context);
		rows[2].setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		rows[2].setOrientation(LinearLayout.HORIZONTAL);
		rows[2].setGravity(Gravity.CENTER_HORIZONTAL);
		rows[2].setWeightSum((float) 1);

		// Indices 0 to 3 fill the first row, 4 to 7 the second and 8 to 11 the third. For example,
		// 11 punches give rows of 4, 4 and 3.
		for (h = 0; h < maxHoles; h++) {
			if (h < 4) {
				// A weight of 0.25 against the row's weightSum of 1 gives each hole a quarter of
				// the row width.
				LinearLayout.LayoutParams holeParams = new LinearLayout.LayoutParams(
						0, 120, (float) 0.25);
				holeViews[h] = new ImageView(context);
				holeViews[h].setBackgroundResource(R.drawable.tick);
				holeViews[h].setPadding(10, 10, 10, 10);

				holeViews[h].setLayoutParams(new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						(float) 0.00000000));

				// The punched/unpunched split matches renderRowsOfThree: an index below
				// holesPunched shows the punched image.
				if (h < holesPunched) {

					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getPunched_img(), holeViews[h],
							displayOptions);
					rows[0].addView(holeViews[h], holeParams);

				} else {
					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getUnpunched_img(), holeViews[h],
							displayOptions);
					rows[0].addView(holeViews[h], holeParams);
				}

				holeViews[h].setBackgroundColor(Color.TRANSPARENT);
			}

			if (h >= 4 && h < 8) {
				LinearLayout.LayoutParams holeParams = new LinearLayout.LayoutParams(
						0, 120, (float) 0.25);
				holeViews[h] = new ImageView(context);
				holeViews[h].setBackgroundResource(R.drawable.tick);
				holeViews[h].setPadding(10, 10, 10, 10);

				if (h < holesPunched) {

					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getPunched_img(), holeViews[h],
							displayOptions);
					rows[1].addView(holeViews[h], holeParams);
				} else {

					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getUnpunched_img(), holeViews[h],
							displayOptions);
					rows[1].addView(holeViews[h], holeParams);
				}

				holeViews[h].setBackgroundColor(Color.TRANSPARENT);
			}
			if (h >= 8 && h < 12) {
				LinearLayout.LayoutParams holeParams = new LinearLayout.LayoutParams(
						0, 120, (float) 0.25);
				holeViews[h] = new ImageView(context);
				holeViews[h].setBackgroundResource(R.drawable.tick);
				holeViews[h].setPadding(10, 10, 10, 10);

				if (h < holesPunched) {

					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getPunched_img(), holeViews[h],
							displayOptions);
					rows[2].addView(holeViews[h], holeParams);

				} else {
					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getUnpunched_img(), holeViews[h],
							displayOptions);
					rows[2].addView(holeViews[h], holeParams);
				}

				holeViews[h].setBackgroundColor(Color.TRANSPARENT);
			}
		}

		// All three rows are added even when empty, as happens for 4, 7 or 8 punches.
		// renderRowsOfThree, by contrast, skips empty rows.
		container.addView(rows[0]);
		container.addView(rows[1]);
		container.addView(rows[2]);

	}

	/***
	 * Padding : LEFT,TOP,RIGHT,BOTTOM
	 */

	private void renderRowsOfFive(PunchRewardCard card) {

		// Reached for 10, 14 and 15 punches. At five per row, 10 fills two rows, 14 gives rows of
		// 5, 5 and 4, and 15 fills all three.
		int maxHoles = Integer.parseInt(card.getPunches_per_card());

		int holesPunched = Integer.parseInt(card.getHoles_punched());

		int h;

		ImageView holeViews[] = new ImageView[maxHoles];

		LinearLayout rows[] = new LinearLayout[3];
		rows[0] = new LinearLayout(context);
		rows[0].setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		rows[0].setOrientation(LinearLayout.HORIZONTAL);
		rows[0].setGravity(Gravity.CENTER_HORIZONTAL);
		rows[0].setWeightSum((float) 1);

		rows[1] = new LinearLayout(context);
		rows[1].setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		rows[1].setOrientation(LinearLayout.HORIZONTAL);
		rows[1].setGravity(Gravity.CENTER_HORIZONTAL);
		rows[1].setWeightSum((float) 1);

		rows[2] = new LinearLayout(context);
		rows[2].setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		rows[2].setOrientation(LinearLayout.HORIZONTAL);
		rows[2].setGravity(Gravity.CENTER_HORIZONTAL);
		rows[2].setWeightSum((float) 1);

		// Indices 0 to 4 go to the first row, 5 to 9 to the second and 10 to 14 to the third.
		for (h = 0; h < maxHoles; h++) {
			if (h < 5) {
				// A weight of 0.2 against weightSum 1 makes each hole a fifth of the row width.
				LinearLayout.LayoutParams holeParams = new LinearLayout.LayoutParams(
						0, 120, (float) 0.2);
				holeViews[h] = new ImageView(context);
				holeViews[h].setBackgroundResource(R.drawable.tick);
				holeViews[h].setPadding(10, 10, 10, 10);

				holeViews[h].setLayoutParams(new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						(float) 0.00000000));

				if (h < holesPunched) {

					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getPunched_img(), holeViews[h],
							displayOptions);
					rows[0].addView(holeViews[h], holeParams);

				} else {
					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getUnpunched_img(), holeViews[h],
							displayOptions);
					rows[0].addView(holeViews[h], holeParams);
				}


				holeViews[h].setBackgroundColor(Color.TRANSPARENT);
			}

			if (h >= 5 && h < 10) {
				LinearLayout.LayoutParams holeParams = new LinearLayout.LayoutParams(
						0, 120, (float) 0.2);
				holeViews[h] = new ImageView(context);
				holeViews[h].setBackgroundResource(R.drawable.tick);
				holeViews[h].setPadding(10, 10, 10, 10);

				if (h < holesPunched) {

					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getPunched_img(), holeViews[h],
							displayOptions);
					rows[1].addView(holeViews[h], holeParams);
				} else {

					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getUnpunched_img(), holeViews[h],
							displayOptions);
					rows[1].addView(holeViews[h], holeParams);
				}

				holeViews[h].setBackgroundColor(Color.TRANSPARENT);
			}
			if (h >= 10 && h < 15) {
				LinearLayout.LayoutParams holeParams = new LinearLayout.LayoutParams(
						0, 120, (float) 0.2);
				holeViews[h] = new ImageView(context);
				holeViews[h].setBackgroundResource(R.drawable.tick);
				holeViews[h].setPadding(10, 10, 10, 10);

				// A hole in the third row is punched only when holesPunched exceeds its index. For
				// example, 12 punched on a 15-hole card marks indices 10 and 11 and leaves 12 to
				// 14 unpunched.
				if (h < holesPunched) {

					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getPunched_img(), holeViews[h],
							displayOptions);
					rows[2].addView(holeViews[h], holeParams);

				} else {

					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getUnpunched_img(), holeViews[h],
							displayOptions);
					rows[2].addView(holeViews[h], holeParams);
				}

				holeViews[h].setBackgroundColor(Color.TRANSPARENT);
			}
		}
		// The second and third rows are always added, so a 10-punch card gets an empty third row.
		container.addView(rows[0]);
		container.addView(rows[1]);
		container.addView(rows[2]);

	}

	/**
	 * Called only for renderCard's 13-punch case, giving a top row of five and two rows of four.
	 */
	private void renderRowsFiveFourFour(PunchRewardCard card) {

		int maxHoles = Integer.parseInt(card.getPunches_per_card());

		int holesPunched = Integer.parseInt(card.getHoles_punched());

		int h;

		ImageView holeViews[] = new ImageView[maxHoles];

		LinearLayout rows[] = new LinearLayout[3];
		rows[0] = new LinearLayout(context);
		rows[0].setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		rows[0].setOrientation(LinearLayout.HORIZONTAL);
		rows[0].setGravity(Gravity.CENTER_HORIZONTAL);
		rows[0].setWeightSum((float) 1);

		rows[1] = new LinearLayout(context);
		rows[1].setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		rows[1].setOrientation(LinearLayout.HORIZONTAL);
		rows[1].setGravity(Gravity.CENTER_HORIZONTAL);
		rows[1].setWeightSum((float) 1);

		rows[2] = new LinearLayout(context);
		rows[2].setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		rows[2].setOrientation(LinearLayout.HORIZONTAL);
		rows[2].setGravity(Gravity.CENTER_HORIZONTAL);
		rows[2].setWeightSum((float) 1);

		// The index ranges 0 to 4, 5 to 8 and 9 to 12 together cover exactly 13 holes.
		for (h = 0; h < maxHoles; h++) {
			if (h < 5) {
				// Top-row holes take weight 0.2 while the lower rows use 0.25. Each top hole is a
				// fifth of the row width rather than a quarter, so it is narrower than the holes
				// below.
				LinearLayout.LayoutParams holeParams = new LinearLayout.LayoutParams(  
						0, 120, (float) 0.2);
				holeViews[h] = new ImageView(context);
				holeViews[h].setBackgroundResource(R.drawable.tick);
				holeViews[h].setPadding(10, 10, 10, 10);

				holeViews[h].setLayoutParams(new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						(float) 0.00000000));

				if (h < holesPunched) {

					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getPunched_img(), holeViews[h],
							displayOptions);
					rows[0].addView(holeViews[h], holeParams);

				} else {

					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getUnpunched_img(), holeViews[h],
							displayOptions);
					rows[0].addView(holeViews[h], holeParams);
				}

				holeViews[h].setBackgroundColor(Color.TRANSPARENT);
			}

			if (h >= 5 && h < 9) {
				LinearLayout.LayoutParams holeParams = new LinearLayout.LayoutParams(
						0, 120, (float) 0.25);
				holeViews[h] = new ImageView(context);
				holeViews[h].setBackgroundResource(R.drawable.tick);
				holeViews[h].setPadding(10, 10, 10, 10);

				if (h < holesPunched) {

					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getPunched_img(), holeViews[h],
							displayOptions);
					rows[1].addView(holeViews[h], holeParams);
				} else {

					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getUnpunched_img(), holeViews[h],
							displayOptions);
					rows[1].addView(holeViews[h], holeParams);
				}

				holeViews[h].setBackgroundColor(Color.TRANSPARENT);
			}
			// The last row takes indices 9 to 12. With 10 punched, index 9 shows the punched image
			// and indices 10 to 12 do not.
			if (h >= 9 && h < 13) {
				LinearLayout.LayoutParams holeParams = new LinearLayout.LayoutParams(
						0, 120, (float) 0.25);
				holeViews[h] = new ImageView(context);
				holeViews[h].setBackgroundResource(R.drawable.tick);
				holeViews[h].setPadding(10, 10, 10, 10);

				if (h < holesPunched) {

					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getPunched_img(), holeViews[h],
							displayOptions);
					rows[2].addView(holeViews[h], holeParams);

				} else {

					imageLoader.displayImage(
							"https://loyalty-host.example/Merchant/uploads"
									+ card.getUnpunched_img(), holeViews[h],
							displayOptions);
					rows[2].addView(holeViews[h], holeParams);
				}
				holeViews[h].setBackgroundColor(Color.TRANSPARENT);
			}
		}
		// A 13-hole card puts holes in all three rows, so adding them unconditionally never adds
		// an empty row here.
		container.addView(rows[0]);
		container.addView(rows[1]);
		container.addView(rows[2]);

	}

}
