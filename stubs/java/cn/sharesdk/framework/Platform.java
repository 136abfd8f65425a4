// Stand-in for a ShareSDK share target.
package cn.sharesdk.framework;

public class Platform {
	public static class ShareParams {
		private String title;
		private String text;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
