/*
 * Holds the member's consignee list in one process-wide instance, filled by loadConsignees through
 * a ServiceClient. It also holds the selected and the edited consignee and three flags that the
 * consignee screens set and read. loadConsignees reads the reply from client.getMessage right
 * after send, so it relies on send having filled that message.
 */
package cn.com.mivemex.mall.manager;

import cn.com.mivemex.mall.model.Consignee;

import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's consignees, loaded once, and what the consignee screens hand to each other.
 */
public class ConsigneeManager {

	private static ConsigneeManager instance;

	private List consignees = new ArrayList();
	private boolean loaded;
	private Consignee selectedConsignee;
	private Consignee editingConsignee;
	private boolean editMode;
	private boolean changed;
	private boolean deleted;

	public static synchronized ConsigneeManager getInstance() {
		if (instance == null) {
			instance = new ConsigneeManager();
		}
		return instance;
	}

	/**
	 * Loads the member's consignees; the answer is kept here and under "consigneeList".
	 */
	public long loadConsignees(ServiceClient client) {
		// Sends "loadConsignees" with no parameters and passes a Gson TypeToken for
		// List<Consignee> as the type of the "consigneeList" entry.
		long requestId = client.send("loadConsignees", null, "consigneeList", new TypeToken<List<Consignee>>() {
		}.getType());
		consignees = (List) client.getMessage().get("consigneeList");
		// loaded becomes true after every call, whatever the reply held.
		loaded = true;
		return requestId;
	}

	public List getConsignees() {
		return consignees;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public Consignee getSelectedConsignee() {
		return selectedConsignee;
	}

	public void setSelectedConsignee(Consignee consignee) {
		selectedConsignee = consignee;
	}

	public void setEditingConsignee(Consignee consignee) {
		editingConsignee = consignee;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}
