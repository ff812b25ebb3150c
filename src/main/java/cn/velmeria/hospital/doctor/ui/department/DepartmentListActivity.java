/*
 * Lists hospital departments, fetched once in onCreate through DepartmentListRequester, with the
 * adapter holding only department IDs. A tap opens DepartmentActivity for that ID, and a RESULT_OK
 * coming back closes this screen with RESULT_OK too.
 */
package cn.velmeria.hospital.doctor.ui.department;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.DepartmentListInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.department.DepartmentListRequester;
import cn.velmeria.hospital.doctor.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DepartmentListActivity extends BaseActivity {
	
	/**
	 * The only request code handled in onActivityResult.
	 */
	private final int SELECT_DOCTOR = 200;

	@FindViewById(R.id.activity_department_list_lv)
	private ListView mDepartmentLv;
	
	private DepartmentListAdapter mDepartmentListAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_department_list);
		ViewInjecter.inject(this);
		initAdapter();
		getDepartmentList();
	}
	
	private void initAdapter() {
		mDepartmentListAdapter = new DepartmentListAdapter(this);
		mDepartmentLv.setAdapter(mDepartmentListAdapter);
		mDepartmentListAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<Integer>() {
			@Override
			public void onAdapterItemClick(final int position, Integer arg) {
				Intent intent = new Intent(DepartmentListActivity.this, DepartmentActivity.class);
				// The clicked item's department ID becomes the extra that DepartmentActivity reads
				// in initData.
				intent.putExtra("extra_data_key_department_id", arg);
				startActivityForResult(intent, SELECT_DOCTOR);
			}
		});
	}
	
	private void getDepartmentList(){
		// The dialog is closed in the callback whatever the result code, so a failed request does
		// not leave it showing.
		final ProgressDialog mProgressDialog=createProgressDialog(getString(R.string.loading_data));
		DepartmentListRequester departmentListRequester = new DepartmentListRequester(new OnResultListener<List<DepartmentListInfo>>() {
			@Override
			public void onResult(BaseResult result, List<DepartmentListInfo> data) {
				// On a non-zero code the adapter keeps whatever data it already had.
				if(result.getCode()==0){
					// Only the IDs are kept; for example, departments with IDs 3 and 7 become the
					// list [3, 7].
					List<Integer> tempList=new ArrayList<Integer>();
					for (int i = 0; i < data.size(); i++) {
						tempList.add(data.get(i).getDepartmentId());
					}
					mDepartmentListAdapter.setData(tempList);
				}
				if(mProgressDialog.isShowing()){
					mProgressDialog.cancel();
				}
			}
		});
		departmentListRequester.doPost();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SELECT_DOCTOR:
			// Passes the success on and closes this screen as well.
			if(resultCode==RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}
		
			break;

		default:
			break;
		}
	}

}
