package app.places;

import androidx.annotation.NonNull;

import app.util.ProcessUtils;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.net.PlacesClient;
import query.AddressQuery;
import location.BaseLocationTask;

/**
 * The instance initializer runs on every construction, before any constructor body, so the Places
 * SDK is initialized before onStart builds a client.
 */
public class PlacesController extends BaseLocationTask {
    private PlacesClient placesClient;

    {
        Places.initialize(ProcessUtils.getApplication(), "YOUR_PLACES_API_KEY");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Builds at most one client per start. onStop clears it, so the next start creates a fresh
        // one.
        if (this.placesClient == null) {
            this.placesClient = Places.createClient(ProcessUtils.getApplication());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.placesClient != null) {
            this.placesClient = null;
        }
    }

    @Override
    public void onQuery(@NonNull AddressQuery query) {

    }
}
