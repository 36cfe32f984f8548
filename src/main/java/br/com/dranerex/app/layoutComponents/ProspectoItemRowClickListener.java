/*
 * Forwards a tap on a view to ProspectoItemRowSpec.showSetStatusClick. It carries the five
 * CardView references and the ComponentContext captured at construction, and keeps no other state
 * or logic.
 */
package br.com.dranerex.app.layoutComponents;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.facebook.litho.ComponentContext;

public final  class ProspectoItemRowClickListener implements View.OnClickListener {

    private final CardView firstCard;
    private final ComponentContext context;
    private final CardView secondCard;
    private final CardView thirdCard;
    private final CardView fourthCard;
    private final CardView fifthCard;

    public ProspectoItemRowClickListener(CardView firstCard, ComponentContext context, CardView secondCard, CardView thirdCard, CardView fourthCard, CardView fifthCard) {
        
        this.firstCard = firstCard;
        this.context = context;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.fourthCard = fourthCard;
        this.fifthCard = fifthCard;
    }

    
  @Override
public final  void onClick(View view) {

// Passes the captured cards and context through unchanged, with the tapped view added as the last
// argument.
ProspectoItemRowSpec.showSetStatusClick( firstCard,  context,  secondCard,  thirdCard,  fourthCard,  fifthCard,  view);

}
}
