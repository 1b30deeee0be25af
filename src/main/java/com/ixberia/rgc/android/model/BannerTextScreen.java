/*
 * Holds the parts of a banner screen: RGCParser fills the image from the img attribute, the text
 * from an html child and the button from a button child. Each part stays null until set, so
 * readers must allow any of them missing.
 */
package com.ixberia.rgc.android.model;

/** A banner image over an html text, with an optional button and banner actions. */
public class BannerTextScreen extends Screen {
    private HtmlText htmlText;
    private ImageItem img;
    private Button button;
    private ActionList bannerActions;

    public HtmlText getHtmlText() { return htmlText; }
    public void setHtmlText(HtmlText htmlText) { this.htmlText = htmlText; }
    public ImageItem getImg() { return img; }
    public void setImg(ImageItem img) { this.img = img; }
    public Button getButton() { return button; }
    public void setButton(Button button) { this.button = button; }
    public ActionList getBannerActions() { return bannerActions; }
    public void setBannerActions(ActionList bannerActions) { this.bannerActions = bannerActions; }
}
