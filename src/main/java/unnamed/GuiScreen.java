/*
 * Base for menu screens: it holds the widget list, draws a gradient backdrop with every widget
 * over it, and routes a click to onButtonClick with the id of the first widget the click applies
 * to. Subclasses fill the widgets in init and react in onButtonClick; resize calls init again
 * after reading the new scaled size. Focus is tracked both here and in each widget's focused flag,
 * and setFocus keeps the two in step.
 */
package unnamed;

import ca.solnelin.cliffblaster.CliffBlaster;

import java.util.ArrayList;

import org.lwjgl.opengl.GL11;

public class GuiScreen {
    CliffBlaster game = null;
    int width;
    int height;
    ArrayList<Widget> widgets = new ArrayList<Widget>();
    public Widget focusedWidget = null;

    public GuiScreen(CliffBlaster game, int width, int height) {
        this.width = width;
        this.height = height;
        this.game = game;
    }

    public final void resize() {
        this.width = this.game.getScaledWidth();
        this.height = this.game.getScaledHeight();
        this.init();
    }

    public void init() {
    }

    public void draw() {
        try {
            // Every draw pauses the calling thread for 10 ms; an interrupt is only printed.
            Thread.sleep(10L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
        // Clearing depth first keeps the backdrop and widgets from being rejected by depth values
        // left by earlier drawing.
        BlockHit.drawGradientRect(0, 0, this.width, this.height, -1610612736, -265277344);

        for(int i = 0; i < this.widgets.size(); ++i) {
            this.widgets.get(i).render();
        }

    }

    public final void clickWidgets() {
        for(int i = 0; i < this.widgets.size(); ++i) {
            Button button;
            // Only one widget reacts per click: the first enabled hovered button, or the first
            // enabled slider that is dragging, in list order; after it fires, the loop returns.
            if(this.widgets.get(i) instanceof Button && (button = (Button)this.widgets.get(i)).isHovered() && !button.disabled) {
                this.onButtonClick(button.id);
                return;
            }

            Slider slider;
            if(this.widgets.get(i) instanceof Slider && (slider = (Slider)this.widgets.get(i)).isDragging() && !slider.disabled) {
                // Maps the mouse onto the slider's track, which leaves 5 pixels at each end. A
                // slider at x 100 with width 110 and the mouse at 160 gives 55 / 100 = 0.55, which
                // is then scaled into minValue..maxValue and clamped.
                float position = Math.min((float)Math.max(this.game.getMouseScreenX() - slider.x - 5, 0) / (float)(slider.width - 10), 1.0F) * (slider.maxValue - slider.minValue) + slider.minValue;
                slider.value = Math.min(slider.maxValue, Math.max(slider.minValue, position));
                String valueName;
                if((valueName = slider.valueNames.get(slider.value)) != null) {
                    slider.label = slider.name + ": " + valueName;
                } else {
                    // The percent is value divided by maxValue, so with minValue 0 and maxValue 1
                    // a value of 0.55 shows as 55%.
                    float percent = slider.value / slider.maxValue * 100.0F;
                    slider.label = slider.name + ": " + (int)percent + "%";
                }

                this.onButtonClick(slider.id);
                return;
            }
        }

    }

    protected void onButtonClick(int id) {
    }

    /**
     * The first widget in list order with that id, or null.
     */
    public final Widget getButtonById(int id) {
        for(Widget widget : this.widgets) {
            if(widget.id == id) {
                return widget;
            }
        }

        return null;
    }

    public final void setFocus(Widget widget) {
        if(this.focusedWidget != null) {
            this.focusedWidget.focused = false;
        }

        if(widget != null) {
            widget.focused = true;
        }

        this.focusedWidget = widget;
    }

    public final void close() {
        if(this.game.screen == this) {
            this.game.setScreen(null);
        }

    }
}
