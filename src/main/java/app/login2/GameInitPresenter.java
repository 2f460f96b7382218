/*
 * Bridges GameInitController and the init request model. It creates an InitPresenter as its model,
 * sends the init request, and maps the returned code to view calls, updating SdkConfig's
 * initialized flag along the way.
 */
package app.login2;

import app.contract.BaseView;
import app.callback.ResultCallback;
import app.presenter.AbstractPresenter;
import app.sdk.SdkConfig;

public final class GameInitPresenter extends AbstractPresenter implements InitView {

    public GameInitPresenter(GameInitView view) {
        super(view);
    }

    @Override
    public final BaseView createModel() {
        // fetchGameInfo casts the model to InitRequester, which InitPresenter implements.
        return new InitPresenter(this);
    }


    public final void fetchGameInfo() {
        InitRequester model = (InitRequester) this.model;
        model.requestInit(new ResultCallback<InitResult>() {
            @Override
            public void onSuccess(InitResult result) {
                // Results arriving after the view has finished are dropped, so no dialog or
                // callback targets a closed screen.
                if (((GameInitView) view).isFinished()) {
                    return;
                }
                // Code 1000 stores name and icon and marks init done. Code 1102 clears the flag
                // and shows maintenance. Any other code clears the flag and reports an error; for
                // example, 1007 reaches onError but shows no dialog.
                switch (result.getCode()) {
                    case 1000:
                        SdkConfig.getInstance().setGameName(result.getData().getGameName());
                        SdkConfig.getInstance().setGameIcon(result.getData().getGameIcon());
                        SdkConfig.getInstance().setInitialized(true);
                        ((GameInitView) view).onGameInfo(result.getData());
                        break;
                    case 1102:
                        SdkConfig.getInstance().setInitialized(false);
                        ((GameInitView) view).showMaintenance(result.getData());
                        break;
                    default:
                        SdkConfig.getInstance().setInitialized(false);
                        ((GameInitView) view).onError(result.getCode(), result.getMessage());
                        break;
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (((GameInitView) view).isFinished()) {
                    return;
                }
                ((GameInitView) view).onError(code, msg);
            }
        });
    }
}
