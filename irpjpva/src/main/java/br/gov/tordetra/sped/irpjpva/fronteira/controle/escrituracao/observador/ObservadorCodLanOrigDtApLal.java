/*
 * Ties the origin-code combo, the first observing field, to the record's DT_AP_LAL field: the
 * combo is cleared and disabled while that field is empty and enabled otherwise. A real change of
 * the watched value also clears its selection. Only the editor-level notification acts.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorCodLanOrigDtApLal extends ObservadorCampoAbstrato
{
	@Override
	public void notificarAlteracao(String nomeCampo, String newValue, String oldValue, Registro registro)
	{
		/* Método não é utilizado para esse observador. */
	}

	@Override
	public synchronized void notificarAlteracao(JEditCampo jEditCampo, String nomeCampo, String newValue, String oldValue, Registro registro)
	{
		JEditColecaoTabularSwixml comboCodLanOrig = (JEditColecaoTabularSwixml)camposObservadores.get(0);

        // Reads DT_AP_LAL from the record rather than using newValue, so the enable rule follows
        // that field whatever nomeCampo is.
        String dtApLal = registro.getCampo("DT_AP_LAL").getValor();
        
        if ("".equals(dtApLal))
        {
        	comboCodLanOrig.getInformacao().setConteudo("");
        	UtilObservador.habilitaCampo(comboCodLanOrig, false);
        }
        else
        {
        	UtilObservador.habilitaCampo(comboCodLanOrig, true);
        }
        
        //se o valor mudou e havia um valor anterior preenchido,
        //limpa o código de lançamento de origem
        if(   (oldValue == null || !newValue.equals(oldValue)) &&
        	  (oldValue != null && !oldValue.trim().equals("")))
        {
            // Example: old "A" and new "B" clears the combo; an old value that is null or blank
            // never clears it, even though the value changed.
            comboCodLanOrig.getInformacao().setConteudo("");
        }
	}
}
