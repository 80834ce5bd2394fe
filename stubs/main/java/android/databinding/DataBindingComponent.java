// Stand-in for the data-binding runtime's DataBindingComponent. Every adapter this app uses is
// static, so the component is only passed through and needs no getters.
package android.databinding;

public interface DataBindingComponent {
}
