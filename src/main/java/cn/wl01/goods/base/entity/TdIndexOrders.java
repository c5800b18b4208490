/*
 * Groups six TdIndexOrder values, one per field, each with a plain getter and setter; all are null
 * until set.
 */
package cn.wl01.goods.base.entity;

public class TdIndexOrders {
    /**
     * All six are declared in one statement, so they share private access and type. Adding a slot
     * means adding it here plus its own getter and setter.
     */
    private TdIndexOrder draft,
            onway,
            cancel,
            match,
            upload,
            all;

    public TdIndexOrder getDraft() {
        return draft;
    }

    public void setDraft(TdIndexOrder draft) {
        this.draft = draft;
    }

    public TdIndexOrder getOnway() {
        return onway;
    }

    public void setOnway(TdIndexOrder onway) {
        this.onway = onway;
    }

    public TdIndexOrder getCancel() {
        return cancel;
    }

    public void setCancel(TdIndexOrder cancel) {
        this.cancel = cancel;
    }
    public TdIndexOrder getMatch() {
        return match;
    }

    public void setMatch(TdIndexOrder match) {
        this.match = match;
    }

    public TdIndexOrder getUpload() {
        return upload;
    }

    public void setUpload(TdIndexOrder upload) {
        this.upload = upload;
    }

    public TdIndexOrder getAll() {
        return all;
    }

    public void setAll(TdIndexOrder all) {
        this.all = all;
    }
}
