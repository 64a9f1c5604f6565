package app.file;

public class AddressBook {
}
