// Stand-in for RxGalleryFinal's result subscriber (RxBusResultSubscriber, under its obfuscated name as
// the caller writes it): receives the picked image's event in b(Object).
package cn.finalteam.rxgalleryfinal.f;

public abstract class b_2 {

    protected abstract void b(Object event);

    /** Hands an event to b. */
    public void deliver(Object event) {
        b(event);
    }
}
