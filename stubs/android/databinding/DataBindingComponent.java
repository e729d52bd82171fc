// Stand-in for the data binding runtime's android.databinding.DataBindingComponent (generated into apps
// that declare binding adapters as instance methods; this app has none, so it stays empty).
package android.databinding;

public interface DataBindingComponent {
}
