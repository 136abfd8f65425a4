package cn.com.mivemex.mall.model;

/**
 * One line of the cart: a product and how many of it. Item type 1 is a bought product, 2 a gift.
 */
public class CartItem {

	private GiftOption giftOption;
	private int quantity;
	private int itemType = 1;
	private int giftCount;
	private int buyMode;
	private int cartType;
	private Integer userId;
	private Member memberInfo;

	public CartItem() {
	}

	public CartItem(GiftOption giftOption) {
		this.giftOption = giftOption;
	}

	public GiftOption getGiftOption() {
		return giftOption;
	}

	public void setGiftOption(GiftOption giftOption) {
		this.giftOption = giftOption;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public boolean isGift() {
		return itemType == 2;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public void setBuyMode(int buyMode) {
		this.buyMode = buyMode;
	}

	public void setCartType(int cartType) {
		this.cartType = cartType;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setMemberInfo(Member memberInfo) {
		this.memberInfo = memberInfo;
	}

	/**
	 * Unit price times quantity; a gift costs nothing.
	 */
	public int getSubtotal() {
		return isGift() || giftOption == null ? 0 : giftOption.getPrice() * quantity;
	}

	/**
	 * Two lines are the same when they hold the same product as the same item type.
	 */
	public boolean isSameLine(CartItem other) {
		return giftOption != null && other.giftOption != null && giftOption.getId() != null
				&& giftOption.getId().equals(other.giftOption.getId()) && itemType == other.itemType;
	}
}
