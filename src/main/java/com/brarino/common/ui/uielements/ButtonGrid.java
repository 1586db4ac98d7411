package com.brarino.common.ui.uielements;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.brarino.common.helpers.RectanglePacker;
import com.brarino.common.ui.actions.ActionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays buttons out on a grid of square BLOCK_SIZE_PX cells, one page at a time. A page starts at
 * an index into the sorted button list, and the start of the next page is only found when the
 * current page overflows.
 */
public class ButtonGrid implements ActionHandler {
	public static final int BLOCK_SIZE_PX = 86;

	protected float posX, posY;
	
	protected final List<GeneralButton> srcIconButtons;
	
	protected final float pageWidth, pageHeight;
	
	protected final boolean[][] iconPageBlockReservations;
	protected final List<List<GeneralButton>> iconButtonsByPage;
	
	protected final List<Integer> pageMarkerIndexes;
	protected final List<GeneralButton> displayedIconButtons;
	
	protected int currentPageMarkerIndex;
	
	public ButtonGrid(float posX, float posY, float pageWidth, float pageHeight, List<GeneralButton> iconButtons) {
		this.posX = posX;
		this.posY = posY;
		// The caller's list is kept, not copied: sorting reorders it in place, so it must support
		// set().
		this.srcIconButtons = iconButtons;
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		
		// Truncates to whole blocks, so a 400px width gives 4 blocks (344px) and the 56px
		// remainder is never used. Both sizes should cover at least one block, because
		// reservePageBlocks reads row 0 of the grid.
		iconPageBlockReservations = new boolean[(int) (pageWidth / BLOCK_SIZE_PX)][(int) (pageHeight / BLOCK_SIZE_PX)];
	
		iconButtonsByPage = new ArrayList<>();
		
		pageMarkerIndexes = new ArrayList<>();
		
		displayedIconButtons = new ArrayList<GeneralButton>();
		
		currentPageMarkerIndex = 0;
		
		// The first page always starts at the first button.
		pageMarkerIndexes.add(0);
		
		// Must run before switchPage, because page markers are indexes into the sorted order.
		sortIconButtons();
		switchPage(currentPageMarkerIndex);
	}
	
	/**
	 * Shell sorts the buttons by area in ascending order, then reverses the list so the largest come first.
	 */
	private void sortIconButtons() {
		int size = srcIconButtons.size();

		int inc = size / 2;
		while (inc > 0) {
			for (int i = inc; i < size; i++) {
				int j = i;
				GeneralButton keyButton = srcIconButtons.get(i);
		        // Areas are cut to int, so buttons whose areas differ by less than one compare as
		        // equal.
		        int keyArea = (int) (keyButton.getWidth() * keyButton.getHeight());
		        GeneralButton shiftedButton = srcIconButtons.get(j - inc);
		        int previous = (int) (shiftedButton.getWidth() * shiftedButton.getHeight());
		        
		        while (j >= inc && previous > keyArea) {
		        	srcIconButtons.set(j, srcIconButtons.get(j - inc));
			        j = j - inc;
		            
			        if (j >= inc) {
			            shiftedButton = srcIconButtons.get(j - inc);
				        previous = (int) (shiftedButton.getWidth() * shiftedButton.getHeight());
			        }
		        }
		        
		        srcIconButtons.set(j, keyButton);
			}
			inc = inc / 2;
		}
		
		//Reverse list
		for (int i = 0; i < srcIconButtons.size() / 2; i++) {
			GeneralButton temp = srcIconButtons.get(i);
			srcIconButtons.set(i, srcIconButtons.get(srcIconButtons.size() - i - 1));
			srcIconButtons.set(srcIconButtons.size() - i - 1, temp);
		}
	}
	
	private void initPages() {
		List<Boolean> srcIconsReservedReference = new ArrayList<>();
		
		for (int i = 0; i < srcIconButtons.size(); i++) {
			srcIconsReservedReference.add(false);
		}
		
		//Build pages until there are no icons left to do
		while (srcIconsReservedReference.contains(false)) {
			RectanglePacker<GeneralButton> rectPacker = new RectanglePacker<>((int) pageWidth, (int) pageHeight, 0);
			List<GeneralButton> iconList = new ArrayList<GeneralButton>();
			
			for (int i = 0; i < srcIconsReservedReference.size(); i++) {
				if (!srcIconsReservedReference.get(i)) {
					GeneralButton iconButton = srcIconButtons.get(i);
					RectanglePacker.Rectangle rect = rectPacker.insert((int) iconButton.getWidth(), (int) iconButton.getHeight(), iconButton);
					
					if (rect != null) {
						iconButton.setX(rect.x + posX);
						iconButton.setY(rect.y + posY);
						
						iconList.add(iconButton);
						srcIconsReservedReference.set(i, true);
					}
				}
			}
		}
	}
	
	public boolean isLastPage() {
		return pageMarkerIndexes.get(currentPageMarkerIndex) == pageMarkerIndexes.get(pageMarkerIndexes.size() - 1);
	}
	
	public boolean isFirstPage() {
		return pageMarkerIndexes.get(currentPageMarkerIndex) == pageMarkerIndexes.get(0);
	}
	
	public void refreshPage() {
		switchPage(currentPageMarkerIndex);
	}
	
	/**
	 * Only pages already marked can be reached; showing the current page marks the next one if it
	 * overflowed.
	 */
	public void nextPage() {
		if (currentPageMarkerIndex < pageMarkerIndexes.size() - 1) {
			currentPageMarkerIndex++;
			switchPage(currentPageMarkerIndex);
		}
	}
	
	public void previousPage() {
		if (currentPageMarkerIndex > 0 ) {
			currentPageMarkerIndex--;
			switchPage(currentPageMarkerIndex);
		}
	}
	
	public void firstPage() {
		currentPageMarkerIndex = 0;
		switchPage(currentPageMarkerIndex);
	}
	
	/**
	 * Each switch marks the following page if the current one overflows, so the loop ends once a
	 * page holds all the remaining buttons.
	 */
	public void lastPage() {
		while (switchPage(currentPageMarkerIndex + 1)) {};
	}
	
	/**
	 * Switches the pages icon list to a particular set of icons.
	 * @param pageMarkerIndex The marker to specify what page to switch to
	 * @return If it successfully changed to a particular page
	 */
	private boolean switchPage(int pageMarkerIndex) {
		// Rebuilds the displayed page by packing buttons from the page's marker. It also moves the
		// shared button objects to their new positions.
		boolean switchedPage = false;
		
		if (pageMarkerIndex >= 0 && pageMarkerIndex < pageMarkerIndexes.size()) {
			int iconIndex = pageMarkerIndexes.get(pageMarkerIndex);
			
			boolean pageIsFull = false;
			
			currentPageMarkerIndex = pageMarkerIndex;
			displayedIconButtons.clear();
			clearPageBlocks();
			
			// Packing stops at the first button that does not fit, even if smaller buttons after
			// it would fit. That button becomes the first on the next page.
			for (int i = iconIndex; i < srcIconButtons.size() && !pageIsFull; i++) {
				//Reserve a space for this button.
				GeneralButton iconButton = srcIconButtons.get(i);
				// A 100px-wide button needs ceil(100/86) = 2 blocks.
				int numBlocksWidth = (int)Math.ceil((iconButton.getWidth() / BLOCK_SIZE_PX));
				int numBlocksHeight = (int)Math.ceil((iconButton.getHeight() / BLOCK_SIZE_PX));

				Vector2 reservedSpot = reservePageBlocks(numBlocksWidth, numBlocksHeight);
				
				if (reservedSpot != null) {
					//The block reservation was successful.
					//Center the button on the reserved slot, then add to display.
					float calcPosX = posX + reservedSpot.x * BLOCK_SIZE_PX + numBlocksWidth * BLOCK_SIZE_PX / 2 - iconButton.getWidth() / 2;
					// For a 100px button on 2 blocks, the offset is 172/2 - 50 = 36px, which
					// centres it in the 172px slot.
					float calcPosY = posY + reservedSpot.y * BLOCK_SIZE_PX + numBlocksHeight * BLOCK_SIZE_PX / 2 - iconButton.getHeight() / 2;
					
					iconButton.setX(calcPosX);
					iconButton.setY(calcPosY);
					
					displayedIconButtons.add(iconButton);
				}
				else if (!displayedIconButtons.isEmpty()) {
					//Reservation was unsuccessful, therefore the page is full. A button that does not
					// fit on an empty page fits on no page, so it is skipped instead.
					pageIsFull = true;
					
					//Mark the next page, if it is not marked yet.
					if (pageMarkerIndexes.size() <= pageMarkerIndex + 1) {
						pageMarkerIndexes.add(i);
					}
				}
			}
			
			switchedPage = true;
		}
		
		return switchedPage;
	}
	
	/**
	 * Attempts to reserve a continuous rectangle on the page blocks to ensure the button does not overlap another button.
	 * @param numBlocksWidth The number of blocks that the button needs for width.
	 * @param numBlocksHeight The number of blocks that the button needs for height.
	 * @return If reservation was successful, the Vector2 that points to the starting block of the rectangle.  Else null is returned if the reservation failed.
	 */
	private Vector2 reservePageBlocks(int numBlocksWidth, int numBlocksHeight) {
		Vector2 reservedStartBlock = null;
		
		int totalBlockWidth = iconPageBlockReservations.length;
		int totalBlockHeight = iconPageBlockReservations[0].length;
		
		search:
		for (int yBlock = 0; yBlock < totalBlockHeight; yBlock++) {
			for (int xBlock = 0; xBlock < totalBlockWidth; xBlock++) {
				if (xBlock + numBlocksWidth <= totalBlockWidth) {
					if (yBlock + numBlocksHeight <= totalBlockHeight) {
						//Start of block is within bounds, continue check.
						int xIconSpace = 0, yIconSpace = 0;
						
						//Walk the rectangle row by row until an occupied block is found or the whole rectangle is free.
						while (xIconSpace < numBlocksWidth && !iconPageBlockReservations[xBlock + xIconSpace][yBlock + yIconSpace]) {
							if (xIconSpace == numBlocksWidth - 1 && yIconSpace < numBlocksHeight - 1) {
								xIconSpace = -1;
								yIconSpace++;
							}
							
							xIconSpace++;
						}
						
						if (xIconSpace == numBlocksWidth) {
							yIconSpace = 0;
							
							reservedStartBlock = new Vector2(xBlock, yBlock);
							
							// Marks the cells with the same row-by-row walk as the free check
							// above.
							for (xIconSpace = 0; xIconSpace < numBlocksWidth; xIconSpace++) {
								if (yIconSpace < numBlocksHeight) {
									iconPageBlockReservations[xBlock + xIconSpace][yBlock + yIconSpace] = true;
								
									if (xIconSpace == numBlocksWidth - 1 && yIconSpace < numBlocksHeight - 1) {
										xIconSpace = -1;
										yIconSpace++;
									}
								}
							}
							
							break search;
						}
					}
					else {
						// If the rectangle runs past the top edge from this row, every later row
						// does too, so the search stops.
						break search;
					}
				}
			}
		}
		
		return reservedStartBlock;
	}
	
	private void clearPageBlocks() {
		for (int i = 0; i < iconPageBlockReservations.length; i++) {
			for (int j = 0; j < iconPageBlockReservations[i].length; j++) {
				iconPageBlockReservations[i][j] = false;
			}
		}
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}

	/**
	 * Moving the grid does not move its buttons until the page is refreshed.
	 */
	public void setPosX(float posX) {
		this.posX = posX;
	}

	public void setPosY(float posY) {
		this.posY = posY;
	}
	
	public float getWidth() {
		return pageWidth;
	}

	public float getHeight() {
		return pageHeight;
	}
	
	@Override
	public void draw(SpriteBatch batch, float delta) {
		for (GeneralButton button : displayedIconButtons) {
			button.draw(batch);
		}
	}
	
	@Override
	public void handleTouchDown(int x, int y) {
		// Only buttons on the current page receive touches, and the first one that takes the touch
		// stops the loop.
		for (GeneralButton iconButton : displayedIconButtons) {
			if (iconButton.setTouchDown(x, y)) {
				break;
			}
		}
	}
	
	@Override
	public void handleTouchUp(int x, int y) {
		for (GeneralButton iconButton : displayedIconButtons) {
			if (iconButton.setTouchUp(x, y)) {
				break;
			}
		}
	}
	
	@Override
	public void handleTouchDragged(int x, int y) {
		
	}

	/**
	 * Returns the live list, which is cleared and refilled on every page switch.
	 */
	public List<GeneralButton> getDisplayedIconButtons() {
		return displayedIconButtons;
	} 
}
