/*
 * Narrows the observed combo to a single option on the first notification. It reads every item of
 * the IndAp table, keeps only the one whose code equals "02" (ignoring case), and installs that
 * code-to-description map as the options. Once this succeeds, filtrou blocks repeat work. If the
 * table read fails, the exception is printed and filtrou stays false, so the next notification
 * tries again.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.IndAp;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorFiltraIndAp extends ObservadorCampoAbstrato {

    protected boolean filtrou=false;
	
    public void notificarAlteracao(String nomeCampo, String novoValorCampo,
			String antigoValorCampo, Registro registro) {
	}
	
    @Override
    public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
    	try {
            if(filtrou){
        		return;
        	}
            JEditColecaoTabularSwixml comboIndAp = (JEditColecaoTabularSwixml) (Object) campoObservado;
            // An exception here skips the rest of the method, including setting the flag.
            List<IItemDataSourceComValidade> indAp = IndAp.getsingleton().getListaTodosItens();
            Map<String, String> indApUnicoZeroDois = new HashMap<String, String>();
			for (IItemDataSourceComValidade item : indAp) {
				// If no item has code "02", the map is empty, the combo is left with no options,
				// and it still counts as filtered.
				if(item.getCodigo().equalsIgnoreCase("02")){
				  indApUnicoZeroDois.put(item.getCodigo(), item.getDescricao());
				}
			}
			comboIndAp.setTableModelOpcoes(new TableModelVepValoresValidos(indApUnicoZeroDois));
			filtrou=true;
		} catch (ExcecaoLeituraTabelaExterna e) {
			e.printStackTrace();
		}
        
    }
}
