/*
 * Backs the agreement dialog shown before the app is used. Accepting stores an app-wide serialized
 * Boolean true in a fixed file under the files directory, and isNoLongerShow reads it back.
 * Declining ends the process. Two link listeners open TermsActivity on the terms or privacy page.
 * All four listeners are exposed through @Bindable getters, and the positive and negative ones can
 * be replaced through setters.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.content.Context;
import android.databinding.Bindable;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogRequestAgreementBinding;
import cn.dranorex.ldhealth.view.activity.login.TermsActivity;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DialogRequestAgressmentVM extends BaseViewModel<DialogInterface<DialogRequestAgreementBinding>>
{

	/**
	 * A single file name with no user part, so one acceptance covers every user of the install.
	 */
	private static final String kRequestAgreementNoShow = "kRequestAgreementNoShow";

	@Override public void onViewAttached(View view)
	{
	}

	@Override public int getItemLayoutId()
	{
		return R.layout.dialog_request_agreement;
	}

	/**
	 * The default accept action only records the flag.
	 */
	private View.OnClickListener mPositiveListener = new View.OnClickListener()
	{
		@Override public void onClick(View v)
		{
			setNoLongerShow();
		}
	};
	private View.OnClickListener mNegativeListener = new View.OnClickListener()
	{
		@Override public void onClick(View v)
		{
			// Exits the whole process when the user declines.
			System.exit(0);
		}
	};

	private View.OnClickListener mTermsListener = new View.OnClickListener()
	{
		@Override public void onClick(View v)
		{
			Context activity = getContext();
			// Starts TermsActivity from the view model's context with the terms page path; the
			// privacy listener below uses the privacy page path.
			activity.startActivity(TermsActivity.intentFor(activity, "/terms_kuanshun.html"));
		}
	};

	private View.OnClickListener mPrivacyListener = new View.OnClickListener()
	{
		@Override public void onClick(View v)
		{
			Context activity = getContext();
			activity.startActivity(TermsActivity.intentFor(activity, "/privacy_kuanshun.html"));
		}
	};

	@Bindable public View.OnClickListener getPositiveListener()
	{
		return mPositiveListener;
	}

	@Bindable public View.OnClickListener getNegativeListener()
	{
		return mNegativeListener;
	}

	@Bindable public View.OnClickListener getTermsListener()
	{
		return mTermsListener;
	}

	@Bindable public View.OnClickListener getPrivacyListener()
	{
		return mPrivacyListener;
	}

	/**
	 * Replaces the listener that getPositiveListener returns; a binding sees the new one only on
	 * its next read of the getter.
	 */
	public void setmPositiveListener(View.OnClickListener listener)
	{
		this.mPositiveListener = listener;
	}

	public void setmNegativeListener(View.OnClickListener listener)
	{
		this.mNegativeListener = listener;
	}

	/**
	 * Returns false when there is no context, no file, or the file cannot be read; otherwise
	 * returns the stored Boolean.
	 */
	public boolean isNoLongerShow()
	{
		boolean ret = false;
		if (null == getContext())
			return ret;
		File file = new File(getContext().getFilesDir(), kRequestAgreementNoShow);
		if (false == file.exists())
			return ret;

		try
		{
			String path = file.getAbsolutePath();
			try (FileInputStream fis = new FileInputStream(path);
				 ObjectInputStream ois = new ObjectInputStream(fis))
			{
				ret = (Boolean) ois.readObject();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * Does nothing without a context. Otherwise it writes true, replacing any earlier file; errors
	 * are only printed.
	 */
	public void setNoLongerShow()
	{
		if (null == getContext())
			return;
		File file = new File(getContext().getFilesDir(), kRequestAgreementNoShow);
		try
		{
			String path = file.getAbsolutePath();
			try (FileOutputStream fos = new FileOutputStream(path);
				 ObjectOutputStream oos = new ObjectOutputStream(fos))
			{
				oos.writeObject(true);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Fixed prompt text, first half; getContent2 returns the text that follows it.
	 */
	@Bindable public String getContent1()
	{
		return "请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息，操作日志等个人信息。你可以在“设置”中查看、变更、删除个人信息并管理你的授权。你可阅读";
	}

	@Bindable public String getContent2()
	{
		return "了解详细信息。如你同意，请点击“同意”开始接受我们的服务。";
	}
}
