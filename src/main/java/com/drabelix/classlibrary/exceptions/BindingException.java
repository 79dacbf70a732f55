/*
 * Unchecked exception for binding-layout setup errors; the no-argument form carries a fixed
 * message about setting the ViewModel.
 */
package com.drabelix.classlibrary.exceptions;

public class BindingException extends RuntimeException {
    public BindingException() {
        super("View is a binding layout then ViewModel cannot be null. Set the viewModel before super.onCreate. If the view isn't a binding layout set bindingLayout to false before super.onCreate");
    }

    public BindingException(String message) {
        super(message);
    }
}
