/**
 * What the list screens share: the animation drawn beside the lists and the colour of their text.
 */
class UserInterface
{
    /**
     * GameCanvas's constructor sets this screen's game field to itself.
     */
    final MenuScreen menuPanel = new MenuScreen();
    int color = 16777215;
}
