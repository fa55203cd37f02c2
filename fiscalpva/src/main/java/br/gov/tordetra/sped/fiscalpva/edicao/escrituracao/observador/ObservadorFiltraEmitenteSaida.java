/*
 * Restricts the observed emitter combo once per observer instance. It copies the field's valid
 * values from the record metadata and removes key "1" when the displayed record's operation
 * property equals "saida", ignoring case. It then installs the result as the combo's option model.
 * After that, filtrou turns later notifications into no-ops, so the options reflect the operation
 * seen on the first call.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.fiscalpva.edicao.constantes.EnumCriadorAbasPropriedades;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.HashMap;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Observador que retira a opção "1" do emitente do documento nas operações de saída.
 * 
 */
public class ObservadorFiltraEmitenteSaida extends ObservadorCampoAbstrato {

    /**
     * Set after the first filtering and never reset here.
     */
    protected boolean filtrou=false;
	public void notificarAlteracao(String nomeCampo, String novoValorCampo,
			String antigoValorCampo, Registro registro) {
	}
	
    @Override
    public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
    	if(filtrou){
    		return;
    	}
        
    	// The field is found by the observed component's name, so that name must match a field of
    	// the record.
    	Campo campoEmit = registro.getCampo(this.campoObservado.getName());
        Map<String, String> mapaValoresValidos = campoEmit.getMetadadosCampo().getMetadadosValorValido().getValorDescricao();
        // Working on a copy keeps the metadata map unchanged when "1" is removed below.
        Map<String, String> novosValores = new HashMap<String, String>(mapaValoresValidos);
        
        // Read from the panel's properties for the displayed record; any value other than "saida"
        // keeps every option, including "1".
        String operacao = (String) getPainel().getPropriedadesRegistroExibido().get(
                                    EnumCriadorAbasPropriedades.PROP_OPERACAO.getIdPropriedade());

        
        if(operacao.equalsIgnoreCase("saida")){
        	novosValores.remove("1");
        }
        
        // The cast through Object compiles whatever campoObservado's declared type is; at runtime
        // the component must be a JEditColecaoTabularSwixml.
        JEditColecaoTabularSwixml comboEmit = (JEditColecaoTabularSwixml) (Object) campoObservado;
		TableModelVepValoresValidos modeloTabela = new TableModelVepValoresValidos(novosValores);
		comboEmit.setTableModelOpcoes(modeloTabela);
		filtrou=true;
    }
}
