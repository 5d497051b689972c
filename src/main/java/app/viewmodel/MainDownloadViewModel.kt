/*
 * Inherits download start, pause and resume under its own ViewModel type.
 */
package app.viewmodel

import android.app.Application

class MainDownloadViewModel(app: Application) : DownloadFileViewModel(app)
