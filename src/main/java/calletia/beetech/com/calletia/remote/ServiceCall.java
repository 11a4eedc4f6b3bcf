/*
 * Runs Retrofit calls asynchronously and routes each outcome. splashCallData hands a read body to
 * the splash screen's SaveData task, callTest stores it through Data according to a numeric call
 * type, and postToken records that the token reached the server. Both data paths first store a
 * next-run timestamp from Function.getTime(11). An empty body shows "Server Error !" in the given
 * layout, and a failure shows an alert keyed by the call type. The exception is the splash path
 * with check_first_run false, which moves straight on to the next screen.
 */
package calletia.beetech.com.calletia.remote;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import java.io.IOException;

import calletia.beetech.com.calletia.activity.SplashScreen;
import calletia.beetech.com.calletia.custom.Function;
import calletia.beetech.com.calletia.utils.Data;
import calletia.beetech.com.calletia.utils.DatabaseHandler;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceCall {
    /**
     * These three fields are rebuilt at the start of each call, and the callbacks read them when
     * they run. A later call on the same instance swaps in the objects that an earlier, still
     * pending callback will use.
     */
    private Data data;
    private Function function;
    private DatabaseHandler databaseHandler;

    /**
     * context must be a SplashScreen, because the body is handed to its SaveData task. Errors are
     * shown to the user only when check_first_run is true; otherwise the splash goes on to home.
     */
    public void splashCallData(final int callType, Call<ResponseBody> call, final boolean check_first_run, final View layout, final Context context) {
        data = new Data();
        function = new Function();
        databaseHandler = new DatabaseHandler(context);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        // next_run_time advances only once the body is read; a failed read is
                        // handled as a failed request.
                        String body = response.body().string();
                        data.saveLongToStorage("next_run_time", function.getTime(11), context);
                        ((SplashScreen) context).new SaveData().execute(body);
                    } catch (IOException e) {
                        onFailure(call, e);
                    }
                } else {
                    if (check_first_run) {
                        function.showMessage("Server Error !", layout, context);
                    } else {
                        ((SplashScreen) context).onFinishGoto();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (check_first_run) {
                    function.showAlert(callType, context);
                } else {
                    ((SplashScreen) context).onFinishGoto();
                }
            }
        });

    }

    /**
     * Unlike the splash path, this always reports errors to the user. The body is read and stored
     * inside the callback through processResponse.
     */
    public void callTest(final int callType, Call<ResponseBody> call, final ProgressDialog progressDialog, final View layout, final Context context) {
        data = new Data();
        function = new Function();
        databaseHandler = new DatabaseHandler(context);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed first, so it closes whether the body is present or
                // empty.
                progressDialog.dismiss();
                if (response.body() != null) {
                    try {
                        String body = response.body().string();
                        // This timestamp is saved before processResponse runs, so it advances even
                        // when callType matches no case.
                        data.saveLongToStorage("next_question_download_time",function.getTime(11), context);
                        processResponse(callType, body, databaseHandler, context);
                    } catch (IOException e) {
                        // A body that cannot be read is routed to onFailure, which dismisses the
                        // dialog again and shows the alert for callType.
                        onFailure(call, e);
                    }
                } else {
                    function.showMessage("Server Error !", layout, context);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                function.showAlert(callType, context);
            }
        });

    }

    /**
     * token_sync becomes true on any server response, including an error status, because
     * onResponse runs whenever an HTTP reply arrives. On a network failure the flag keeps its
     * earlier value, such as the false set by TokenService.
     */
    public void postToken(Call<ResponseBody> call, final Context context) {
        final Data data = new Data();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                data.saveBooleanToStorage("token_sync", true, context);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

    /**
     * Maps the call type to the Data method that stores the body: 2 slider, 3 pages, 4 form, 5
     * tax, 6 fine, 7 traffic sign, 8 fuel, 9 trial, 10 questions. Any other value, for example 1,
     * stores nothing.
     */
    private void processResponse(int type, String result, DatabaseHandler databaseHandler, Context context) {
        Data data = new Data();
        switch (type) {
            case 2:
                data.saveSlider(result, context);
                break;
            case 3:
                data.savePages(result, context);
                break;
            case 4:
                data.saveForm(result, context);
                break;
            case 5:
                data.saveTax(result, context);
                break;
            case 6:
                data.saveFine(result, context);
                break;
            case 7:
                data.saveTrafficSign(result, context);
                break;
            case 8:
                data.saveFuel(result, context);
                break;
            case 9:
                data.saveTrial(result, context);
                break;
           case 10:
                data.saveQuestions(result, context);
                break;
        }
    }


}
