package models;

/**
 * One row of a list screen: a category (icon from assets/<pageNo>/<iconName>) or a sticker
 * (image from assets/<pageNo>/<name>, inside the category pageName).
 */
public class StickerItem {
    private final String pageNo;
    private final String name;
    private final String pageName;
    private final String iconName;

    public StickerItem(String pageNo, String name, String pageName, String iconName) {
        this.pageNo = pageNo;
        this.name = name;
        this.pageName = pageName;
        this.iconName = iconName;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getName() {
        return name;
    }

    public String getPageName() {
        return pageName;
    }

    public String getIconName() {
        return iconName;
    }
}
