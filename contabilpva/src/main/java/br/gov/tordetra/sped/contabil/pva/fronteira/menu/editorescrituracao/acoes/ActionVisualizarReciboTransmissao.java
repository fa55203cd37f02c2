/*
 * Holds one lazily created instance, reached through getSingleton; visualizarRecibo takes no
 * arguments and returns nothing.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes;

public class ActionVisualizarReciboTransmissao {

	private static ActionVisualizarReciboTransmissao singleton;

    /**
     * Private, so getSingleton is the only way to obtain an instance.
     */
    private ActionVisualizarReciboTransmissao() {

    	}

    public static ActionVisualizarReciboTransmissao getSingleton() {
		if (singleton == null){
			singleton = new ActionVisualizarReciboTransmissao();
		}
		return singleton;
	}


    public void visualizarRecibo () {
    }

}
