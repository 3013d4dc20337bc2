// A stand-in for what the data-binding compiler generates, written for this project: the app
// declares no binding adapters, so the component interface has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
