/*
 * A WebView that shows either a remote URL or local HTML wrapped in a header and footer, and adds
 * app behaviour around both. setUrl and setHtmlContent each clear the other source and call
 * loadContent. For URLs, loadContent picks the headers: one-time prefix headers, and additional
 * headers only for the first page's origin. For HTML, it loads against the asset base URL. When
 * resizing is on, onMeasure stretches HTML content to a height derived from the display. WebClient
 * handles navigation, basic auth and load events, while ChromeClient, the dialogs and
 * onActivityResult run a camera or content file chooser whose pending callbacks live in two shared
 * fields.
 */
package de.almelor.project.android.baseui.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.almelor.project.android.helper.ActivityUtils;
import de.almelor.project.android.helper.DownloadLinkUtil;
import de.almelor.project.android.helper.FileNameHelper;
import de.almelor.project.android.helper.IntentUtils;
import de.almelor.project.android.helper.MenuIconHelper;
import de.almelor.project.android.helper.PermissionUtil;

import app.core.AppContext;
import app.core.event.WebViewLoadingEvent;
import app.core.event.WebChromeLoadingEvent;
import app.core.prefs.PreferenceStore;
import app.core.webview.UrlLoadingInterceptor;
import app.core.webview.WebViewLoadingFinishedCallback;
import app.ui.base.BaseActivity;
import app.ui.base.ToolbarFragment;
import de.almelor.project.android.core.R;
import app.res.extra.UiStrings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SO_WebView extends WebView
{
	/**
	 * When true, computeViewportSize also subtracts the system status bar height.
	 */
	private boolean statusBarAdjusted = true;
	/**
	 * When true, WebClient proceeds past every SSL error instead of using the default handling.
	 */
	private boolean avoidSSLCheck = false;
	/**
	 * Turns on the onMeasure stretching for HTML content; the starting value comes from
	 * AppContext.
	 */
	private boolean resizeToMaxHeight = AppContext.isResizeToMaxHeight();

	protected boolean hasCustomHeaders;

	protected int position;
	/**
	 * setUrl clears htmlContent and setHtmlContent clears url; loadContent, reload and
	 * shouldOverrideUrlLoading check them to tell which kind of page is shown.
	 */
	protected String url;
	protected String htmlContent;

	/**
	 * Sent with loads on the first page's origin when replaceHeaders is set; also passed to
	 * IntentUtils.handleUrl on every navigation.
	 */
	protected Map<String, String> additionalHeaders;
	/**
	 * Scheme and authority of the first URL that loadContent loads; it is set once and never reset
	 * in this class.
	 */
	private String headersOrigin;

	protected boolean replaceHeaders = false; // If true, the additional headers are passed when loading a URL of the first page's origin.

	/**
	 * Pixels subtracted from both computed heights in computeViewportSize; it takes effect only
	 * while those heights are still unset.
	 */
	private int additionalBottomPadding = 0;

	private int extraOffset = 0;

	/**
	 * Heights computed by computeViewportSize; zero means not yet computed, which is the condition
	 * onMeasure uses to compute them.
	 */
	private int targetHeight = 0;
	private int portraitHeight = 0;
	private int landscapeHeight = 0;

	protected Context context;

	/**
	 * Held weakly, so the view does not keep the fragment alive; every use checks get() for null
	 * first.
	 */
	protected WeakReference<ToolbarFragment> callbackFragment;
	/**
	 * Pending chooser answers: the single-Uri form is passed to openFileChooser by its callers,
	 * the array form comes from onShowFileChooser. Each is answered and then set to null.
	 */
	protected ValueCallback<Uri> filePathCallback;
	protected ValueCallback<Uri[]> filePathCallbacks;

	protected UrlLoadingInterceptor urlInterceptor;
	protected WebViewLoadingFinishedCallback loadingFinishedCallback;

	/**
	 * Headers for the next URL load only; loadContent sets the field to null after sending them.
	 */
	@SuppressWarnings("unused")
	protected Map<String, String> prefixHeaders;

	/**
	 * Kept enabled only while the page is scrolled to the top; see onScrollChanged.
	 */
	protected SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Both constructors install the WebClient and ChromeClient. A subclass overriding initClients
	 * runs it before its own field initialisers.
	 */
	public SO_WebView(Context context) {
		super(context);
		this.context = context;
		initClients();
	}

	public SO_WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initClients();
	}

	/**
	 * Reads the whole stream as text in the platform default charset, ending every line, the last
	 * included, with a newline. Closing the reader also closes the stream.
	 */
	public static String readStream(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			sb.append(line).append("\n");
		}
		reader.close();
		return sb.toString();
	}

	/**
	 * Used by wrapHtmlContent to inline the stylesheet text into the header.
	 */
	public static String readFile(File file) throws IOException {
		InputStream is = new FileInputStream(file);
		String content = readStream(is);
		is.close();
		return content;
	}

	/**
	 * Launches the content picker via Intent.
	 *
	 * @param fileType The mime type to filter files by.
	 */
	private void launchContentPicker(String fileType) {
		Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
		// A null or empty type falls back to any type.
		getContentIntent.setType(fileType != null && !fileType.isEmpty() ? fileType : "*/*");
		getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);

		if (callbackFragment != null && callbackFragment.get() != null) {
			if (getContext() instanceof BaseActivity) {
				((BaseActivity) getContext()).setCurrentActionFragment(callbackFragment.get());
			}

			// Request code 0x3C7D is matched in onActivityResult. Without a live fragment nothing
			// is launched and the callbacks stay pending until onResume or the next chooser
			// request.
			callbackFragment.get().startActivityForResult(Intent.createChooser(getContentIntent, getContext().getString(UiStrings.STR_ChooseFile)), 0x3C7D);
		}
	}

	/**
	 * Target of the last camera capture; onActivityResult builds the returned content URI from it.
	 */
	private File cameraImageFile;

	private void launchCamera() {
		// The name is IMG_ plus the current milliseconds, placed in the external cache directory
		// and exposed through the package's .provider FileProvider authority.
		cameraImageFile = new File(getContext().getExternalCacheDir(), String.format(Locale.getDefault(), "IMG_%s.jpg", String.valueOf(System.currentTimeMillis())));

		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", cameraImageFile));

		if (callbackFragment != null && callbackFragment.get() != null) {
			if (getContext() instanceof BaseActivity) {
				((BaseActivity) getContext()).setCurrentActionFragment(callbackFragment.get());
			}

			// Request code 0x54B5 marks a camera result in onActivityResult.
			callbackFragment.get().startActivityForResult(takePictureIntent, 0x54B5);
		}
	}

	/**
	 * Offers the camera at index 0 and the content picker at index 1. Cancelling the dialog
	 * answers both pending callbacks with null, so the page is not left waiting.
	 */
	private void showFileChooserDialog(String fileType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		builder.setItems(new CharSequence[] {
				getContext().getString(UiStrings.STR_TakePicture),
				getContext().getString(UiStrings.STR_SelectPicture),
		}, (dialog, which) -> {
			switch (which) {
				case 0:
					launchCamera();
					break;
				case 1:
					launchContentPicker(fileType);
					break;
			}

			dialog.dismiss();
		});
		builder.setTitle(UiStrings.STR_ChooseFile);

		builder.setOnCancelListener(dialog -> {
			if (filePathCallback != null) {
				filePathCallback.onReceiveValue(null);
				filePathCallback = null;
			}

			if (filePathCallbacks != null) {
				filePathCallbacks.onReceiveValue(null);
				filePathCallbacks = null;
			}
		});

		builder.create().show();
	}

	/**
	 * Handles data URLs of the form data:<type>;base64,<payload>?name=<filename>. It decodes the
	 * text between base64, and ?name=, writes it into the files directory and opens it with a MIME
	 * type guessed from the name. It returns true whenever the URL has this form, even when
	 * writing or opening fails and only a toast is shown. It returns false to let
	 * shouldOverrideUrlLoading treat the URL as not handled.
	 */
	public boolean saveBase64Data(String dataString) {
		if (dataString.contains("?name=") && dataString.contains("base64")) {
			String filename = dataString.substring(dataString.indexOf("?name=") + "?name=".length());
			byte[] base64EncodedData = Base64.decode(dataString.substring(dataString.indexOf("base64,") + "base64,".length(), dataString.indexOf("?name=")), Base64.DEFAULT);
			// Only the last path segment is used so the file stays inside the files directory.
			File downloadFile = new File(getContext().getFilesDir(), new File(filename).getName());
			try {
				FileOutputStream fos = new FileOutputStream(downloadFile);
				fos.write(base64EncodedData);
				fos.flush();
				fos.close();
				ActivityUtils.openFile(getContext(), downloadFile, FileNameHelper.getMimeType(filename), filename);
			} catch (IOException | ActivityNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(getContext(), R.string.STR_GeneralError, Toast.LENGTH_SHORT).show();
			}
			return true;
		}
		return false;
	}

	/**
	 * Derives the usable content height for each orientation. The longer display side becomes the
	 * portrait height and the shorter side the landscape height. Status bar, action bar, bottom
	 * padding and extraOffset are then subtracted from both. Example: 1080x1920 with a 63 px
	 * status bar and a 147 px action bar gives portrait 1710 and landscape 870.
	 */
	protected void computeViewportSize(DisplayMetrics metrics) {
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		if (height < width) {
			// Switch assignments to make the comparisons the same for either orientation.
			int temp = height;
			//noinspection SuspiciousNameCombination
			height = width;
			width = temp;
		} else if (height == width) {
			width = 0;
			height = 0;
		}
		portraitHeight = height;
		landscapeHeight = width;

		if (statusBarAdjusted && getResources() != null) {
			// The height is looked up by name in the android package; if it is not found (id 0),
			// nothing is subtracted.
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId != 0) {
				landscapeHeight -= getResources().getDimensionPixelSize(resourceId);
				portraitHeight -= getResources().getDimensionPixelSize(resourceId);
			}
		}

		if (getContext() != null) {
			// The theme's actionBarSize attribute, converted to pixels.
			int actionBarHeight = MenuIconHelper.getAttributeValueInPixels(getContext(), R.attr.actionBarSize);
			landscapeHeight -= actionBarHeight;
			portraitHeight -= actionBarHeight;
		}

		if (additionalBottomPadding != 0) {
			landscapeHeight -= additionalBottomPadding;
			portraitHeight -= additionalBottomPadding;
		}

		landscapeHeight -= extraOffset;
		portraitHeight -= extraOffset;
	}

	protected void initClients() {
		setWebViewClient(new WebClient());
		setWebChromeClient(new ChromeClient());
	}

	protected String appendCustomFooter(String s) {
		return s + getContext().getString(UiStrings.STR_CustomFooter);
	}

	/**
	 * Builds the page as header, content and footer. If smingo_style.css exists in the files
	 * directory, its text is formatted into the header template. If reading or formatting throws,
	 * or the file is absent, the plain header is used.
	 */
	protected String wrapHtmlContent(String content) {
		String htmlString = null;

		if (getContext() != null) {
			File stylesheetFile = new File(getContext().getFilesDir(), "smingo_style.css");
			if (stylesheetFile.exists()) {
				try {
					htmlString = String.format(Locale.getDefault(), getContext().getString(UiStrings.STR_CustomHeaderWithOutCSS), readFile(stylesheetFile));
				} catch (Exception e) {
					e.printStackTrace();
					htmlString = getContext().getString(UiStrings.STR_CustomHeader);
				}
			}
		}

		if (htmlString == null) {
			htmlString = getContext().getString(UiStrings.STR_CustomHeader);
		}

		htmlString += content;

		return appendCustomFooter(htmlString);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (htmlContent != null && resizeToMaxHeight) {
			loadContent();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (htmlContent != null && resizeToMaxHeight) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			if (width != 0 && height != 0) {
				DisplayMetrics metrics = new DisplayMetrics();
				((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);

				if (landscapeHeight == 0 || portraitHeight == 0) {
					computeViewportSize(metrics);
				}

				// Reset each pass; a square display leaves it 0, so the height is not changed.
				targetHeight = 0;

				if (metrics.heightPixels > metrics.widthPixels) {
					targetHeight = portraitHeight;
				} else if (metrics.heightPixels < metrics.widthPixels) {
					targetHeight = landscapeHeight;
				}

				if (getMeasuredHeight() < targetHeight) {
					setMeasuredDimension(getMeasuredWidth(), targetHeight);
				}
			}
		}
	}

	/**
	 * Must be forwarded from the host to deliver chooser results. For 0x3C7D the single-Uri
	 * callback gets the intent data, and the array callback gets a one-element array built from
	 * the data string. For 0x54B5 either form gets the content URI of cameraImageFile. Only one of
	 * the two callbacks is answered, the single form first. Cancellation answers it with null. A
	 * successful pick with a null intent answers nothing, and onResume later releases it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 0x3C7D) {
			if (resultCode == Activity.RESULT_OK) {
				if (intent != null) {
					if (filePathCallback != null) {
						filePathCallback.onReceiveValue(intent.getData());
						filePathCallback = null;
					} else if (filePathCallbacks != null) {
						Uri[] result = null;

						try {
							// If the data string is null, Uri.parse throws and null is delivered
							// instead of an array.
							result = new Uri[] {Uri.parse(intent.getDataString())};
						} catch (Exception e) {
							// No operation
						}

						filePathCallbacks.onReceiveValue(result);
						filePathCallbacks = null;
					}
				}
			} else {
				if (filePathCallback != null) {
					filePathCallback.onReceiveValue(null);
					filePathCallback = null;
				} else if (filePathCallbacks != null) {
					filePathCallbacks.onReceiveValue(null);
					filePathCallbacks = null;
				}
			}
		} else if (requestCode == 0x54B5) {
			if (resultCode == Activity.RESULT_OK) {
				if (filePathCallback != null) {
					filePathCallback.onReceiveValue(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", cameraImageFile));
					filePathCallback = null;
				} else if (filePathCallbacks != null) {
					Uri[] result = null;

					try {
						result = new Uri[] {FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", cameraImageFile)};
					} catch (Exception e) {
						// No operation
					}

					filePathCallbacks.onReceiveValue(result);
					filePathCallbacks = null;
				}
			} else {
				if (filePathCallback != null) {
					filePathCallback.onReceiveValue(null);
					filePathCallback = null;
				} else if (filePathCallbacks != null) {
					filePathCallbacks.onReceiveValue(null);
					filePathCallbacks = null;
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (filePathCallback != null) {
			filePathCallback.onReceiveValue(null);
			filePathCallback = null;
		}

		if (filePathCallbacks != null) {
			filePathCallbacks.onReceiveValue(null);
			filePathCallbacks = null;
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (swipeRefreshLayout != null) {
			if (getScrollY() == 0) {
				swipeRefreshLayout.setEnabled(true);
			} else {
				swipeRefreshLayout.setEnabled(false);
			}
		}
	}

	/**
	 * Hook: when it returns true for the current page URL, download links clicked on that page go
	 * to DownloadLinkUtil instead of being loaded.
	 */
	protected boolean shouldInterceptUrl(String url) {
		return false;
	}

	public Map<String, String> getAdditionalHeaders() {
		return additionalHeaders;
	}

	public String getHtmlContent() {
		return htmlContent;
	}

	public int getPosition() {
		return position;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void reload() {
		if (htmlContent != null) {
			loadContent();
		} else {
			super.reload();
		}
	}

	protected void onPageLoaded(WebView view, String url) {
		// Empty for overriding it
	}

	protected void onPageStartedHook(WebView view, String url) {
		// Empty for overriding it
	}

	private static String origin(String url) {
		Uri page = Uri.parse(url);
		return page.getScheme() + "://" + page.getAuthority();
	}

	/** Whether the URL has the first loaded page's scheme and authority; only such pages get the additional headers. */
	public boolean isFirstPageOrigin(String url) {
		return url != null && origin(url).equals(headersOrigin);
	}

	public void loadContent() {
		if (url != null) {
			if (headersOrigin == null) {
				headersOrigin = origin(url);
			}
			if (prefixHeaders != null && !prefixHeaders.isEmpty()) {
				// The page's own headers go with its first load only, together with the additional ones.
				Map<String, String> headers = new HashMap<>(prefixHeaders);
				if (replaceHeaders && additionalHeaders != null && isFirstPageOrigin(url)) {
					headers.putAll(additionalHeaders);
				}
				prefixHeaders = null;
				loadUrl(url, headers);
			} else if (replaceHeaders && additionalHeaders != null && isFirstPageOrigin(url)) {
				loadUrl(url, additionalHeaders);
			} else {
				loadUrl(url);
			}
		} else if (htmlContent != null) {
			loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html; charset=utf-8", "UTF-8", null);
		}
	}

	public void setAdditionalBottomPadding(int paddingInPixels) {
		additionalBottomPadding = paddingInPixels;
	}

	public void setAdditionalHeaders(Map<String, String> headers) {
		additionalHeaders = headers;
	}

	public void setAvoidSSLCheck(boolean ignoreSSLErrors) {
		avoidSSLCheck = ignoreSSLErrors;
	}

	public void setSendWebViewOnLoadingEvent(boolean allow) {
		// Empty for overriding it
	}

	/**
	 * Needed before the chooser can launch anything; the launch methods do nothing while no live
	 * fragment is set.
	 */
	public void setCallbackFragment(ToolbarFragment fragment) {
		callbackFragment = new WeakReference<>(fragment);
	}

	/**
	 * Stores the wrapped page, not the raw content, so getHtmlContent and reloads see the wrapped
	 * form.
	 */
	public void setHtmlContent(String htmlContent) {
		this.htmlContent = wrapHtmlContent(htmlContent);
		url = null;
		loadContent();
	}

	public void setIsEnableResizeToMaxHeight(boolean resizeMode) {
		resizeToMaxHeight = resizeMode;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Takes a flat list of name, value, name, value, and the list must have even length. In an
	 * Authorization value, ${basicauth_credentials} is replaced by Base64 of user:pass from the
	 * forwardedbasicauth preferences, without line wraps. A null list leaves an empty map, which
	 * loadContent treats as having no prefix headers.
	 */
	public void setPrefixHeaders(List<String> headers) {
		prefixHeaders = new HashMap<>();

		if (headers != null) {
			for (int i = 0; i < headers.size(); i += 2) {
				String value = headers.get(i + 1);
				if (headers.get(i).equals("Authorization") && value.contains("${basicauth_credentials}")) {
					PreferenceStore preferenceStore = AppContext.getPreferences();
					value = value.replace("${basicauth_credentials}", Base64.encodeToString((preferenceStore.getString("forwardedbasicauthuser", "") + ":" + preferenceStore.getString("forwardedbasicauthpass", "")).getBytes(), Base64.NO_WRAP));
				}
				prefixHeaders.put(headers.get(i), value);
			}
		}
	}

	public void setReplaceHeaders(boolean replaceHeaders) {
		this.replaceHeaders = replaceHeaders;
	}

	public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
		this.swipeRefreshLayout = swipeRefreshLayout;
	}

	/**
	 * A non-null argument turns on pinch zoom without on-screen controls, wide viewport and
	 * overview mode. Clearing htmlContent makes loadContent take the URL path.
	 */
	public void setUrl(String url) {
		this.url = IntentUtils.prepareUrl(url);
		if (url != null) {
			WebSettings settings = getSettings();
			settings.setBuiltInZoomControls(true);
			settings.setDisplayZoomControls(false);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
		}
		htmlContent = null;
		loadContent();
	}

	public void setUrlLoadingInterceptor(UrlLoadingInterceptor urlInterceptor) {
		this.urlInterceptor = urlInterceptor;
	}

	public void setWebViewLoadingFinishedCallback(WebViewLoadingFinishedCallback loadingFinishedCallback) {
		this.loadingFinishedCallback = loadingFinishedCallback;
	}

	/**
	 * @param url The URL to be intercepted.
	 * @return The response to be delivered or <code>null</code> to resume normal program flow.
	 */
	protected WebResourceResponse interceptRequest(WebView view, String url) {
		return null;
	}

	/**
	 * Without the permissions, both new callbacks get null at once. Otherwise any earlier pending
	 * callback is answered with null before it is replaced. Video mode goes straight to the
	 * camera; otherwise the user chooses between camera and picker.
	 */
	protected void openFileChooser(ValueCallback<Uri> valueCallback, ValueCallback<Uri[]> valueCallbacks, String fileType, boolean videoMode) {
		if (PermissionUtil.checkPermissions((Activity) getContext())) {
			if (filePathCallback != null) {
				filePathCallback.onReceiveValue(null);
			}

			this.filePathCallback = valueCallback;

			if (filePathCallbacks != null) {
				filePathCallbacks.onReceiveValue(null);
			}

			this.filePathCallbacks = valueCallbacks;

			if (videoMode) {
				launchCamera();
			} else {
				showFileChooserDialog(fileType);
			}
		} else {
			if (valueCallback != null) {
				valueCallback.onReceiveValue(null);
			}

			if (valueCallbacks != null) {
				valueCallbacks.onReceiveValue(null);
			}
		}
	}

	/**
	 * Posts load progress to the event bus and sends page file-input requests to openFileChooser.
	 */
	protected class ChromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int progress) {
			AppContext.getEventBus().post(new WebChromeLoadingEvent(view, progress));
		}

		@Override
		public void onRequestFocus(WebView view) {
			super.onRequestFocus(view);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbacks, FileChooserParams fileChooserParams) {
			// Only the first accepted MIME type is used, and capture mode goes straight to the
			// camera. Returning true tells WebView the callback will be answered later.
			SO_WebView.this.openFileChooser(null, filePathCallbacks, fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 ? fileChooserParams.getAcceptTypes()[0] : null, fileChooserParams.isCaptureEnabled());
			return true;
		}
	}

	/**
	 * Tracks one basic-auth attempt across callbacks. awaitingAuth is set when credentials are
	 * sent. The next page finish counts as success and saves them; another auth request first
	 * counts as failure and clears the saved pair.
	 */
	public class WebClient extends WebViewClient
	{
		// Field members for authentication
		private boolean awaitingAuth = false;
		private String authUser = "";
		private String authPass = "";

		protected WebClient() {
			super();
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (awaitingAuth) {
				awaitingAuth = false;
				setHttpAuthUsernamePassword(url, "d.3", authUser, authPass);
				PreferenceStore.PreferenceEditor preferences = AppContext.getPreferences().edit();
				preferences.putString("basicauthuser", authUser);
				preferences.putString("basicauthpass", authPass);
				preferences.commit();
			}

			// After 300 ms on the current thread's looper, it signals that loading stopped, clears
			// the global loading flag, shows the view, then calls the finished callback and
			// onPageLoaded, in that order.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Signal that loading has stopped
					AppContext.getEventBus().post(new WebViewLoadingEvent(view, false));

					// Update loading global flag
					AppContext.setLoading(false);

					// Show the view again
					view.setVisibility(View.VISIBLE);

					if (loadingFinishedCallback != null) {
						loadingFinishedCallback.onLoadingFinished();
					}

					onPageLoaded(view, url);
				}
			}, 300);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Signal that loading has started
			AppContext.getEventBus().post(new WebViewLoadingEvent(view, true));

			onPageStartedHook(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (errorCode == WebViewClient.ERROR_AUTHENTICATION) {
				Toast.makeText(context, UiStrings.STR_AuthFailed, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {
			PreferenceStore preference = AppContext.getPreferences();

			if (awaitingAuth) {
				awaitingAuth = false;
				PreferenceStore.PreferenceEditor preferences = preference.edit();
				preferences.putString("basicauthuser", null);
				preferences.putString("basicauthpass", null);
				preferences.commit();
				Toast.makeText(context, UiStrings.STR_AuthFailed, Toast.LENGTH_SHORT).show();
			}

			String username = preference.getString("basicauthuser", null);
			String password = preference.getString("basicauthpass", null);

			authUser = username;
			authPass = password;

			if (username != null && password != null) {
				handler.proceed(username, password);
				awaitingAuth = true;
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);

				builder.setTitle("Login");

				View dialogContentView = View.inflate(context, R.layout.fragment_dialog_login, null);
				final EditText userNameInput = dialogContentView.findViewById(R.id.dialogLoginUser);
				final EditText passwordInput = dialogContentView.findViewById(R.id.dialogLoginPass);

				builder.setView(dialogContentView);

				builder.setPositiveButton("OK", (dialog, whichButton) -> {
					authUser = userNameInput.getText().toString();
					authPass = passwordInput.getText().toString();
					handler.proceed(authUser, authPass);
					awaitingAuth = true;
				});
				builder.setNegativeButton(UiStrings.STR_Menu_WebView_Cancel, (dialog, whichButton) -> dialog.cancel());
				builder.setOnCancelListener(dialog -> handler.cancel());
				builder.show();
			}
		}

		@TargetApi(8)
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			if (avoidSSLCheck) {
				handler.proceed();
			} else {
				super.onReceivedSslError(view, handler, error);
			}
		}

		@SuppressWarnings("deprecation")
		@TargetApi(Build.VERSION_CODES.KITKAT)
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// Before Lollipop only this string form is called, so it forwards to interceptRequest;
			// from Lollipop on, the request form below does so.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				return interceptRequest(view, url);
			}

			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return shouldOverrideUrlLoading(view, request.getUrl().toString());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (view.getUrl() != null && shouldInterceptUrl(view.getUrl()) && DownloadLinkUtil.isDownloadLink(url)) {
				DownloadLinkUtil.startDownload(url, AppContext.getEventBus());
				return true;
			} else if (IntentUtils.handleUrl(getContext(), url, getAdditionalHeaders())) {
				return true;
			} else if (url.startsWith("data:")) {
				return saveBase64Data(url);
			} else if (htmlContent != null && !htmlContent.isEmpty()) {
				IntentUtils.openUri(getContext(), Uri.parse(url));
				return true;
			} else if (urlInterceptor != null && urlInterceptor.canHandle(url)) {
				urlInterceptor.handle(view, url);
				return true;
			} else {
				if (url.startsWith("intent:")) {
					// NOTE: At least some URLs have a fallback URL if the intent cannot be handled.
					try {
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						// A BROWSABLE category, with component and selector cleared, makes the
						// intent resolve like a plain link instead of naming a target activity.
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						if (intent.resolveActivity(getContext().getPackageManager()) != null) {
							getContext().startActivity(intent);
							return true;
						}

						// If no activity resolves, the browser_fallback_url extra is loaded
						// instead. Without it, the code falls through and loads the intent: URL
						// itself.
						String fallbackUrl = intent.getStringExtra("browser_fallback_url");
						if (fallbackUrl != null) {
							view.loadUrl(fallbackUrl);
							return true;
						}
					} catch (URISyntaxException uriSyntaxException) {
						// No operation
					}
				}

				// setUrl keeps url, zoom settings and header rules in step with the navigation.
				if (view instanceof SO_WebView) {
					((SO_WebView) view).setUrl(url);
				} else {
					view.loadUrl(url);
				}
			}

			return true;
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			// From Lollipop on, every request is handed to interceptRequest by this branch.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				return interceptRequest(view, request.getUrl().toString());
			}

			return super.shouldInterceptRequest(view, request);
		}
	}
}
