package model;

/**
 * An offer's category: the single "id": "name" entry of its JSON object.
 */
public class Category {
    public final long id;
    public final String name;

    public Category(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
