// Stand-in for the androidx data binding runtime (not served here): the component type the
// generated bindings pass around. This app binds no adapters through it.
package androidx.databinding;

public interface DataBindingComponent {
}
