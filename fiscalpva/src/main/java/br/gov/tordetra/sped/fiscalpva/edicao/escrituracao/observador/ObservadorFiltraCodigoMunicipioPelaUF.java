/*
 * Reacts to a change in a UF field by refilling the first dependent combo with the municipalities
 * of that UF. The new value is looked up in the UFCodigoSigla table, its code is passed to CodMun
 * to list the municipalities, and those become the combo's options as a code-to-description map. A
 * real change of UF also clears the dependent combo's current content. If a table cannot be read,
 * the exception is printed and the combo keeps its previous options.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodMun;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFCodigoSigla;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Observador que filtra campo codigo do municipio pela UF de destino escolhida.
 * 
 */
public class ObservadorFiltraCodigoMunicipioPelaUF extends ObservadorCampoAbstrato {

	/**
	 * Empty; this observer acts only through the overload that also receives the edited component.
	 */
	public void notificarAlteracao(String nomeCampo, String novoValorCampo,
			String antigoValorCampo, Registro registro) {
	}
	
    @Override
    public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
        try {        
            // A null old value counts as a change, so the first notification always loads the
            // list; equal old and new values leave the combo untouched.
            if(antigoValorCampo!=null && novoValorCampo.equals(antigoValorCampo)){	            	
            	return;
            }

            // Only the first registered observer field is filled, and it must be a
            // JEditColecaoTabularSwixml or the cast fails.
            JEditColecaoTabularSwixml comboMun = (JEditColecaoTabularSwixml) camposObservadores.get(0);
            
        	// On a first fill (old value null or blank) the dependent content is kept; only a
        	// switch from a real UF clears it.
        	if(antigoValorCampo != null && !antigoValorCampo.trim().equals("")){
            	comboMun.getInformacao().setConteudo("");
            }
            IItemDataSourceComValidade itemCodigoSigla = UFCodigoSigla.getsingleton().getItemPelaSigla(novoValorCampo);
        	
        	// An abbreviation not found in the table leaves the options as they were.
        	if(itemCodigoSigla != null){
        		List<IItemDataSourceComValidade> municipios = CodMun.getsingleton().getMunicipiosDoEstado(itemCodigoSigla.getCodigo());
        	
        		// Keys are municipality codes, so a repeated code keeps only its last description.
        		Map<String, String> municipiosMap = new HashMap<String, String>();
        		for (IItemDataSourceComValidade item : municipios) {
        			municipiosMap.put(item.getCodigo(), item.getDescricao());
        		}
        		
        		comboMun.setTableModelOpcoes(new TableModelVepValoresValidos(municipiosMap));
        	}
        } catch (ExcecaoLeituraTabelaExterna e) {
            e.printStackTrace();
        }
    }
}
