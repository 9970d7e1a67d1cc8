// Stand-in for the network library's callback.
package g.main;

import com.bytedance.retrofit2.Call;

public interface RetrofitCallback<T> {
    void onResponse(Call<T> call, RetrofitResponse<T> response);

    void onFailure(Call<T> call, Throwable throwable);
}
