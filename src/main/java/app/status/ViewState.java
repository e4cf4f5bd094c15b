package app.status;

public enum ViewState {
    /**
     * 加载中
     */
    LOADING,

    /**
     * 加载空
     */
    EMPTY,

    /**
     * 加载错误
     */
    ERROR,

    /**
     * 内容布局
     */
    CONTENT;
}
