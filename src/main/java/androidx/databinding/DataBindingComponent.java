package androidx.databinding;

/**
 * The component the data-binding compiler generates for the app: it would hold getters for
 * binding adapters declared as instance methods. All adapters of this app are static, so it has
 * none.
 */
public interface DataBindingComponent {
}
