/*
 * On the first notification, copies the observed field's valid values from the record metadata. It
 * drops key "1" when the record's COD_MOD is "63" (ignoring case) and sets the rest as the combo's
 * options. filtrou then blocks every later call, so changing COD_MOD afterwards does not filter
 * again.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.HashMap;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Observador que retira a opção "1" do emitente do documento quando o COD_MOD for 63.
 * 
 */
public class ObservadorFiltraIndEmitPorCodMod extends ObservadorCampoAbstrato {

    protected boolean filtrou=false;
	public void notificarAlteracao(String nomeCampo, String novoValorCampo,
			String antigoValorCampo, Registro registro) {
	}
	
    @Override
    public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
    	if(filtrou){
    		return;
    	}
    	
    	Campo campoEmit = registro.getCampo(this.campoObservado.getName());
        Map<String, String> mapaValoresValidos = campoEmit.getMetadadosCampo().getMetadadosValorValido().getValorDescricao();
        Map<String, String> novosValores = new HashMap<String, String>(mapaValoresValidos);
        
        // COD_MOD is read from the same record passed to the notification, and its value must not
        // be null.
        String valorCodMod = registro.getCampo("COD_MOD").getValor();
        
        // Example: with valid values keyed "0" and "1", COD_MOD "63" leaves only "0", while any
        // other code leaves both.
        if(valorCodMod.equalsIgnoreCase("63")){
        	novosValores.remove("1");
        }
        
        // The component must be a JEditColecaoTabularSwixml at runtime; the cast through Object
        // does not check this at compile time.
        JEditColecaoTabularSwixml comboEmit = (JEditColecaoTabularSwixml) (Object) campoObservado;
		TableModelVepValoresValidos modeloTabela = new TableModelVepValoresValidos(novosValores);
		comboEmit.setTableModelOpcoes(modeloTabela);
		filtrou=true;
    }
}
