/*
 * A ViewModel bound to the Application, with no members of its own.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class AuxiliaryViewModel(app: Application) : AndroidViewModel(app)
