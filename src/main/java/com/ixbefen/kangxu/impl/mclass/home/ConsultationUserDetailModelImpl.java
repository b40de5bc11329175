/*
 * Parses replies for a consultation user-detail screen and hands TrueinfosModel lists to a
 * ConsultationUserDetailListener. onSuccess dismisses the RoleDialog and routes by code: 0 loads
 * the list, 1 returns a message string, 2 handles an edit and 3 a delete. Load, edit and delete
 * parse the same list type and pass the list in the reply to onSuccessdate, so after an edit or
 * delete the listener gets the list as the server returns it; edit and delete then show a fixed
 * message. onErrors only dismisses the dialog and defers to the base class.
 */
package com.ixbefen.kangxu.impl.mclass.home;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.callback.ConsultationUserDetailListener;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.model.TrueinfosModel;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.lang.reflect.Type;
import java.util.List;

public class ConsultationUserDetailModelImpl extends BaseModeImpl {
    private ConsultationUserDetailListener listener;

    public ConsultationUserDetailModelImpl(ConsultationUserDetailListener listener) {
        this.listener = listener;
    }

    public void data(String response) {
        try {
            Gson gson = new Gson();

            Type type = new TypeToken<ResponBean<List<TrueinfosModel>>>() {
            }.getType();
            ResponBean<List<TrueinfosModel>> data = gson.fromJson(response, type);
            // Both data and its message must be non-null; a failure flag or either value missing
            // ends in onError, as does a parse error.
            if (data.isSuccess()) {
                if (data.getData() != null) {
                    if (data.getData().getMessage() != null) {
                        listener.onSuccessdate(data.getData().getMessage());

                    } else {
                        listener.onError();
                    }
                } else {
                    listener.onError();
                }
            } else {
                listener.onError();
            }

        } catch (Exception e) {
            listener.onError();
        }

    }

    private void ycsf(String response) {
        try {
            Gson gson = new Gson();

            Type type = new TypeToken<ResponBean<String>>() {
            }.getType();
            ResponBean<String> respone = gson.fromJson(response, type);
            if (respone.isSuccess()) {
                String data = respone.getData().getMessage();
                listener.onYcsf(data);
            } else {
                // Failure text is the message inside data rather than resultNote.
                listener.onErrorYcsf(respone.getData().getMessage());
            }
        } catch (Exception e) {
            listener.onErrorYcsf("接口异常");
        }
    }


    public void editTrueinfo(String response) {
        try {
            Gson gson = new Gson();

            Type type = new TypeToken<ResponBean<List<TrueinfosModel>>>() {
            }.getType();
            ResponBean<List<TrueinfosModel>> putlist = gson.fromJson(response, type);
            if (putlist.isSuccess()) {
                if (putlist.getData() != null && putlist.getData().getMessage() != null) {
                    // The returned list reaches onSuccessdate before the fixed confirmation is
                    // shown.
                    listener.onSuccessdate(putlist.getData().getMessage());
                    listener.onShow("修改成功");
                } else {
                    listener.onError();
                }
            } else {
                listener.onError();
            }

        } catch (Exception e) {
            listener.onError();
        }

    }


    public void delete(String response) {
        try {
            Gson gson = new Gson();

            Type type = new TypeToken<ResponBean<List<TrueinfosModel>>>() {
            }.getType();
            ResponBean<List<TrueinfosModel>> data = gson.fromJson(response, type);
            if (data.isSuccess()) {
                if (data.getData() != null) {
                    if (data.getData().getMessage() != null) {
                        // onSuccessdate receives the list first, then the fixed delete
                        // confirmation is shown.
                        listener.onSuccessdate(data.getData().getMessage());
                        listener.onShow("删除成功");

                    } else {
                        listener.onError();
                    }
                } else {
                    listener.onError();
                }
            } else {
                listener.onError();
            }

        } catch (Exception e) {
            // A parse error here goes to onErrorYcsf with a fixed message, while load and edit
            // send parse errors to onError.
            listener.onErrorYcsf("接口异常");
        }

    }

    @Override
    public void onSuccess(String response, String url, int type) {
        super.onSuccess(response, url, type);
        RoleDialog.dismissDialog();
        // Codes outside 0 to 3 only dismiss the dialog.
        switch (type) {
            case 0:
                data(response);
                break;

            case 1:
                ycsf(response);
                break;

            case 2:
                editTrueinfo(response);
                break;

            case 3:
                delete(response);
                break;
        }
    }

    @Override
    public void onErrors(String response, String url, int type) {
        RoleDialog.dismissDialog();
        super.onErrors(response, url, type);
    }
}
