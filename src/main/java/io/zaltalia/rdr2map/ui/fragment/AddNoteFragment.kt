/*
 * A dialog whose save button sends the typed title and description to the backend as a note at the
 * position given to newInstance. The position travels in the fragment arguments, so it is still
 * there when the system recreates the fragment. The note the backend returns is added to the store
 * and the dialog closes. If the call fails, the error is only logged and the dialog stays open.
 */
package io.zaltalia.rdr2map.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.gms.maps.model.LatLng
import io.zaltalia.deathstrandingmap.R
import io.zaltalia.rdr2map.backend.api.MapApi
import io.zaltalia.rdr2map.data.store.AppStore
import io.zaltalia.rdr2map.data.store.UserAction
import io.zaltalia.rdr2map.utils.ErrorHandler
import io.zaltalia.rdr2map.utils.applySchedulers

/**
 * Asks for a title and a description, then saves a note at the given position on the current map.
 */
class AddNoteFragment : DialogFragment() {

    @BindView(R.id.add_note_title)
    lateinit var titleView: EditText

    @BindView(R.id.add_note_description)
    lateinit var descriptionView: EditText

    @BindView(R.id.add_note_save)
    lateinit var saveButton: View

    companion object {
        private const val ARG_LAT = "lat"
        private const val ARG_LNG = "lng"

        /**
         * Create the dialog through this method: the save handler reads the position back from
         * arguments, and arguments!! throws when no arguments were set.
         */
        fun newInstance(position: LatLng): AddNoteFragment {
            val fragment = AddNoteFragment()
            fragment.arguments = Bundle().apply {
                putDouble(ARG_LAT, position.latitude)
                putDouble(ARG_LNG, position.longitude)
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_add_note, container, false)
        ButterKnife.bind(this, view)
        saveButton.setOnClickListener {
            val args = arguments!!
            // The note gets color 668f56 and goes on whichever map the store has selected at the
            // moment of the click.
            MapApi.getInstance().api.addNote(
                titleView.text.toString(),
                descriptionView.text.toString(),
                "668f56",
                args.getDouble(ARG_LAT),
                args.getDouble(ARG_LNG),
                AppStore.store.state.mapState.selectedMap
            )
                .applySchedulers()
                .subscribe({ note ->
                    AppStore.store.dispatch(UserAction.AddNote(note))
                    dismiss()
                }, ErrorHandler)
        }
        return view
    }
}
