/*
 * Form for adding or editing one consignee. onCreate works on a copy of ConsigneeManager's
 * selected consignee (edit) or on a blank one (add), and picks which button row shows. onResume
 * takes a region picked through the province, city and area screens from DataManager. confirmEdit
 * validates the fields into the working consignee and sends the save request. On success the
 * consignee is either made the default by a second request or handed straight back through
 * ConsigneeManager's selected and changed flags. deleteConsignee hands back through the deleted
 * flag; ConsigneeListActivity applies these flags when it resumes.
 */
package cn.com.mivemex.mall.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.ConsigneeManager;
import cn.com.mivemex.mall.manager.DataManager;
import cn.com.mivemex.mall.model.Consignee;
import cn.com.mivemex.mall.service.AreaService;
import com.syledex.android.task.ClickListener;
import com.syledex.core.common.util.StringUtils;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

public class ConsigneeDetailActivty extends BaseActivity2 {
	private EditText nameField;

	private EditText phoneField;

	private EditText addressField;

	private EditText detailAddressField;

	private EditText zipField;

	private TextView regionView;

	private CheckBox defaultCheckBox;

	/**
	 * Working consignee that the form writes into. Each validator stores its field as soon as that
	 * field passes, so a check that fails later leaves the earlier fields already updated on it.
	 */
	Consignee consignee;

	/**
	 * Only tested for null: null means add mode, and fillForm then leaves the fields empty.
	 */
	private Consignee originalConsignee;

	ConsigneeManager consigneeManager = ConsigneeManager.getInstance();

	AreaService consigneeService = new AreaService();

	private DataManager dataManager = DataManager.getInstance();

	private ClickListener saveCallback = new ConsigneeSaveCallback(this);

	private ClickListener updateCallback = new ConsigneeDeleteCallback(this);

	private ClickListener deleteCallback = new ConsigneeRefreshCallback(this);

	private View editLayout;

	private View addLayout;

	/**
	 * A consignee returned by the server replaces the working one; null keeps the local one. In
	 * edit mode fillForm locks the box for a default consignee, so the mismatch reached there is a
	 * non-default consignee being checked. A saved consignee with an id then needs the set-default
	 * request, whose callback finishes the screen. Any other case hands the consignee back at
	 * once.
	 */
	private void saveConsignee(Consignee newConsignee) {
		if (newConsignee != null) {
			consignee = new Consignee(newConsignee);
		}
		consignee.setStatus(2);
		if (consignee.isDefault() != defaultCheckBox.isChecked()
				&& consignee.getId() != null) {
			execute(updateCallback);
		} else {
			consigneeManager.setSelectedConsignee(consignee);
			consigneeManager.setChanged(true);
			finish();
		}
	}

	private void fillForm() {
		if (originalConsignee == null) {
			return;
		}
		nameField.setText(consignee.getName());
		phoneField.setText(consignee.getPhone());
		addressField.setText(consignee.getAddress());
		detailAddressField.setText(consignee.getDetailAddress());
		zipField.setText(consignee.getZip());
		regionView.setText(consignee.getRegion());
		defaultCheckBox.setChecked(consignee.isDefault());
		// A default consignee stays checked and cannot be unchecked from this form.
		if (consignee.isDefault()) {
			defaultCheckBox.setEnabled(false);
		}
	}

	/**
	 * An empty name is not an error; the consignee keeps its previous name.
	 */
	private void readName() {
		String name = nameField.getText().toString();
		if (StringUtils.isNotEmpty(name)) {
			consignee.setName(name);
		}
	}

	/**
	 * Only emptiness is checked. The same text is stored as both phone and mobile.
	 */
	private boolean validatePhone() {
		String phone = phoneField.getText().toString();
		if (phone.length() == 0) {
			phoneField.requestFocus();
			showMessage(R.string.error_no_phone);
			return false;
		}

		consignee.setPhone(phone);
		consignee.setMobile(phone);
		return true;
	}

	private boolean validateAddress() {
		String address = addressField.getText().toString();
		if (address.length() == 0) {
			showMessage(R.string.error_no_new_address);
			addressField.requestFocus();
			return false;
		}
		consignee.setAddress(address);
		return true;
	}

	private boolean validateRegion() {
		// areaId stays 0 until onResume copies a picked area, so a new consignee cannot pass until
		// selectArea has been used.
		if (consignee.getAreaId() == 0) {
			showMessage(R.string.error_no_region);
			return false;
		}
		return true;
	}

	private boolean validateDetailAddress() {
		String detailAddress = detailAddressField.getText().toString();
		if (detailAddress.length() == 0) {
			showMessage(R.string.error_no_address);
			detailAddressField.requestFocus();
			return false;
		}
		consignee.setDetailAddress(detailAddress);
		return true;
	}

	/**
	 * The length must be exactly 6, and the characters themselves are not checked. "" gives the
	 * no-zip message, "12345" gives the invalid-zip message, and "123456" passes.
	 */
	private boolean validateZip() {
		String zip = zipField.getText().toString();
		if (zip.length() == 0) {
			showMessage(R.string.error_no_zip);
			zipField.requestFocus();
			return false;
		} else if (zip.length() != 6) {
			showMessage(R.string.error_invalid_zip);
			zipField.requestFocus();
			return false;
		}
		consignee.setZip(zip);
		return true;

	}

	public void confirmEdit(View view) {
		readName();
		// && stops at the first failing check, so only that field shows its message. The order is
		// phone, address, region, detail address, zip.
		if (validatePhone() && validateAddress() && validateRegion()
				&& validateDetailAddress() && validateZip()) {
			execute(saveCallback);
		}
	}

	public void deleteConsignee(View view) {
		execute(deleteCallback);
	}

	/**
	 * Runs the save request with the working consignee as it stands.
	 */
	@Override
	public void onConfirm() {
		execute(saveCallback);
	}

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.consignee_detail);
		setTitleImage(R.drawable.gp_consignee_small_icon);
		this.setBarMode(4);
		nameField = (EditText) this.findViewById(R.id.consignee_name_edit);
		phoneField = (EditText) this.findViewById(R.id.consignee_phone_edit);
		addressField = (EditText) this.findViewById(R.id.consignee_new_address_edit);
		detailAddressField = (EditText) this
				.findViewById(R.id.consignee_address_edit);
		zipField = (EditText) this.findViewById(R.id.consignee_zip_edit);
		regionView = (TextView) this.findViewById(R.id.consignee_region);
		defaultCheckBox = (CheckBox) this
				.findViewById(R.id.defaultAddressCheckBox);
		editLayout = this.findViewById(R.id.button_layout);
		addLayout = this.findViewById(R.id.button_layout2);
		originalConsignee = consigneeManager.getSelectedConsignee();
		// A selected consignee means edit mode. The form edits a new Consignee built from it,
		// while originalConsignee keeps the manager's instance.
		if (originalConsignee != null) {
			consignee = new Consignee(originalConsignee);
			addLayout.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
		} else {
			consignee = new Consignee();
			addLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.VISIBLE);
		}
		fillForm();
	}

	/**
	 * When the area screen has raised the flag, it is cleared first so a later resume does not
	 * apply it again. The area, province and city ids are then taken from DataManager, whose getId
	 * values are cast to Integer.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (dataManager.isAreaSelected()) {
			dataManager.setAreaSelected(false);
			consignee.setAreaId(((Integer) dataManager.getArea().getId()).intValue());
			consignee.setAreaName(dataManager.getArea().getName());
			consignee.setProvinceId(((Integer) dataManager.getProvince().getId()).intValue());
			consignee.setCityId(((Integer) dataManager.getCity().getId()).intValue());
			regionView.setText(dataManager.getArea().getName());
		}
	}

	/**
	 * Starts the region chain. The pick comes back through DataManager and onResume, not through
	 * an activity result.
	 */
	public void selectArea(View view) {
		Intent intent = new Intent(this, ProvinceActivity.class);
		startActivity(intent);
	}

	private class ConsigneeSaveCallback extends ClickListener {

		ConsigneeDetailActivty activity;

		public ConsigneeSaveCallback(ConsigneeDetailActivty activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return activity.consigneeService.saveConsignee(activity.consignee, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			// The returned consignee may be null, in which case saveConsignee keeps the local
			// copy.
			activity.saveConsignee((Consignee) result.get("consignee"));
		}
	}

	/**
	 * Held as updateCallback: makes the saved consignee the default one, then hands it back.
	 */
	private class ConsigneeDeleteCallback extends ClickListener {

		ConsigneeDetailActivty activity;

		public ConsigneeDeleteCallback(ConsigneeDetailActivty activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return activity.consigneeService.setDefaultConsignee(activity.consignee, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			// The server's consignee replaces the working one and is handed back as the edited
			// entry.
			activity.consignee = new Consignee((Consignee) result.get("consignee"));
			activity.consigneeManager.setSelectedConsignee(activity.consignee);
			activity.consigneeManager.setChanged(true);
			activity.finish();
		}
	}

	/**
	 * Held as deleteCallback: deletes the consignee and tells the list.
	 */
	private class ConsigneeRefreshCallback extends ClickListener {

		ConsigneeDetailActivty activity;

		public ConsigneeRefreshCallback(ConsigneeDetailActivty activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return activity.consigneeService.deleteConsignee(activity.consignee, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			// The list screen removes this consignee from both its lists when it sees the deleted
			// flag.
			activity.consigneeManager.setSelectedConsignee(activity.consignee);
			activity.consigneeManager.setDeleted(true);
			activity.consigneeManager.setChanged(true);
			activity.finish();
		}
	}
}
