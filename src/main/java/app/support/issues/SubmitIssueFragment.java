/*
 * Form for submitting a question: the user picks a type from a list fetched from the server,
 * enters text and may pick images into a three-column grid. On submit the form is checked; any
 * images are uploaded first, a passport login follows, and PhotoUploadCallback or SubmitCallback
 * sends the question. imagePaths drives the grid, while selectedUris holds only the picked URIs
 * for upload. initViews must run before onReady, which resets the form and attaches the click
 * listeners.
 */
package app.support.issues;

import app.customerservice.chat.ChatListAdapter;
import app.support.question.BaseRequestAction;
import app.support.question.PassportLogin;
import app.support.question.UploadManager;
import app.support.question.TypeListAction;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telsalin.sdk.R;
import com.telsalin.sdk.krCustomerService.activity.CustomerServiceActivity;
import com.telsalin.sdk.krCustomerService.bean.IssuesTypeBean;

import java.util.ArrayList;
import java.util.List;

public class SubmitIssueFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public ChatListAdapter imageAdapter;
    /**
     * Grid entries; an empty string is a slot that has no image yet.
     */
    public List<String> imagePaths = new ArrayList<>();
    public List<String> selectedUris = new ArrayList<>();
    /**
     * Stays -1 until a type-list response sets it, and until then no extra image slot is ever
     * added.
     */
    public int maxImages = -1;
    public RelativeLayout typeLayout;
    public boolean typeChosen;
    public TextView typeText;

    public CharSequence[] typeNames;
    public CharSequence selectedType;

    /**
     * Set by IssueTypesCallback; the type dialog below parses its response into a local bean
     * instead.
     */
    public IssuesTypeBean typesBean;

    public EditText contentEdit;
    public Button submitButton;

    public String typeCode;
    public String sign;
    /**
     * Result of the image upload, read by PhotoUploadCallback when it submits.
     */
    public String uploadedToken;

    // 上传图片
    public boolean multiSelect;
    /**
     * Index in imagePaths that the next picked image replaces.
     */
    public int selectedIndex;
    /**
     * Storage permissions that IssueTypesCallback requests with request code 2.
     */
    public static String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public CustomerServiceActivity.CustomerServiceCallback parentListener;

    @Override
    public void onReady() {
        // Resetting first gives the grid its single empty slot and clears any text before the
        // listeners are attached.
        resetForm();
        imageAdapter.listener = new SubmitListener(this);
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is fetched again on every tap, and each response updates sign and
                // maxImages even if the dialog is later dismissed.
                new TypeListAction(getActivity()).fetchTypeList().callback = new BaseRequestAction.Callback() {
                    @Override @SuppressWarnings("unchecked")
                    public void onResult(Object o) {
                        String list = (String) o;
                        IssuesTypeBean typesBean = new Gson().fromJson(list, IssuesTypeBean.class);
                        sign = typesBean.getSign();
                        maxImages = typesBean.getNumber();
                        List<IssuesTypeBean.DataBean> results = typesBean.getData();
                        if (results != null && results.size() > 0) {
                            // beans and typeNames share one order, so TypeSelectListener can map a
                            // dialog index to both.
                            IssuesTypeBean.DataBean[] beans = results.toArray(new IssuesTypeBean.DataBean[results.size()]);
                            typeNames = new CharSequence[beans.length];
                            for (int i = 0; i < beans.length; i++) {
                                typeNames[i] = beans[i].getTypeMsg();
                            }
                            if (typeNames != null && typeNames.length > 0) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                dialog.setItems(typeNames, new TypeSelectListener(SubmitIssueFragment.this, beans)).show();
                            }
                        }
                    }
                };
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: type, then text, then whether images were picked; only the
                // first check that fails shows its toast.
                if (!typeChosen) {
                    Toast.makeText(getContext(), R.string.lp_issues_type, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(contentEdit.getText())) {
                    Toast.makeText(getContext(), R.string.lp_issues_empty, Toast.LENGTH_SHORT).show();
                } else if (selectedUris != null && selectedUris.size() > 0) {
                    if (selectedUris != null) {
                        UploadManager photoUpload = new UploadManager(getActivity());
                        photoUpload.activity = getActivity();
                        photoUpload.fetchProps(selectedUris).callback = new PhotoUploadCallback(SubmitIssueFragment.this);
                    }
                } else {
                    new PassportLogin(SubmitIssueFragment.this.getActivity())
                            .login().callback = new SubmitCallback(SubmitIssueFragment.this);
                }
            }
        });
    }

    /**
     * Leaves exactly one empty slot in imagePaths and nothing in selectedUris; typeChosen and
     * typeCode are kept.
     */
    public final void resetForm() {
        imagePaths.clear();
        selectedUris.clear();
        imagePaths.add("");
        contentEdit.setText("");
        imageAdapter.items = imagePaths;
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 222 with RESULT_OK is handled, and a null or empty URI leaves the form
        // unchanged.
        if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            Uri selected = data.getData();
            if (selected != null && !selected.toString().equals("")) {
                imagePaths.set(selectedIndex, selected.toString());
                selectedUris.add(selected.toString()); // 记录选择的图片
                // Example: with maxImages 3, the first pick leaves one path, so a new empty slot
                // is added; after the third pick the size is 3 and none is added. Without
                // multiSelect no slot is added.
                if (multiSelect && imagePaths.size() < maxImages) {
                    imagePaths.add("");
                }
                imageAdapter.items = imagePaths;
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.submit_issues_fragment;
    }

    @Override
    public void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.lp_submit_issues_fragment_rv);
        typeLayout = rootView.findViewById(R.id.lp_submit_issues_fragment_rl);
        contentEdit = rootView.findViewById(R.id.lp_submit_issues_fragment_et);
        typeText = rootView.findViewById(R.id.lp_submit_issues_fragment_tv);
        submitButton = rootView.findViewById(R.id.lp_submit_issues_fragment_bt);
        imageAdapter = new ChatListAdapter(getContext(), null);
        recyclerView.setAdapter(imageAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Stores the value on the given fragment and returns it.
     */
    public static boolean setMultiSelect(SubmitIssueFragment fragment, boolean value) {
        fragment.multiSelect = value;
        return value;
    }

    public static boolean setTypeChosen(SubmitIssueFragment fragment, boolean value) {
        fragment.typeChosen = value;
        return value;
    }

}
