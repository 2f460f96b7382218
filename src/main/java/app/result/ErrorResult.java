/*
 * Predefined code and message pairs for outcomes the SDK reports; each factory returns a fresh
 * instance.
 */
package app.result;

/**
 * An SDK outcome reported to the game: a code and a message.
 */
public class ErrorResult extends ApiResult<Object> {

    /**
     * Sets only code and message; data stays null.
     */
    public ErrorResult(int code, String message) {
        setCode(code);
        setMessage(message);
    }

    public static ErrorResult success() {
        // Code 0 marks success; the other factories use codes between 10001 and 10012, except
        // networkError.
        return new ErrorResult(0, "成功");
    }

    public static ErrorResult invalidActivity() {
        return new ErrorResult(10001, "activity不能为空");
    }

    public static ErrorResult networkError() {
        // Reuses AntiStatus.NETWORK_ERROR (-4001), so a network failure carries the same code in
        // both classes.
        return new ErrorResult(AntiStatus.NETWORK_ERROR, "网络异常，请检查网络");
    }

    public static ErrorResult notInitialized() {
        return new ErrorResult(10003, "SDK未初始化");
    }

    public static ErrorResult userCancelled() {
        return new ErrorResult(10004, "用户取消登录");
    }

    public static ErrorResult loginCanceledError() {
        return new ErrorResult(10005, "登录已取消");
    }

    public static ErrorResult sdkAuthFailed() {
        return new ErrorResult(10006, "授权失败");
    }

    public static ErrorResult userDataError() {
        return new ErrorResult(10007, "用户数据异常");
    }

    public static ErrorResult restartRequired() {
        return new ErrorResult(10008, "请重新启动游戏");
    }

    public static ErrorResult closed() {
        return new ErrorResult(10009, "弹窗已关闭");
    }

    public static ErrorResult gameInitClosed() {
        return new ErrorResult(10010, "游戏维护中");
    }

    public static ErrorResult zenvaRioError() {
        return new ErrorResult(10011, "防沉迷限制，无法继续游戏");
    }

    public static ErrorResult sessionEndedError() {
        return new ErrorResult(10012, "登录状态已失效");
    }
}
