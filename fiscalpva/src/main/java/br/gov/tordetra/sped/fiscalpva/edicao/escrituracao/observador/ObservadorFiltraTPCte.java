/*
 * Limits the observed CT-e type combo to the items TpCte returns for the displayed tab's model and
 * the DT_FIN date of Registro0000. It runs once per instance through filtrou. If the inherited
 * sessao is null, no lookup happens, so the combo gets an empty option set and is still marked as
 * filtered. A table read failure is printed, and the next notification tries again.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.TpCte;
import br.gov.tordetra.sped.fiscalpva.edicao.constantes.EnumCriadorAbasPropriedades;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Observador que filtra os tipos de CT-e pelo modelo da aba e pela data final da escrituracao.
 * 
 */
public class ObservadorFiltraTPCte extends ObservadorCampoAbstrato {
    
    /**
     * Blocks repeat filtering after the first successful run; an exception from the table read
     * leaves it false.
     */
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
        	
        	List<IItemDataSourceComValidade> tpctesDaOperacao = new ArrayList<IItemDataSourceComValidade>();

        	// The model comes from the panel's properties for the displayed record, under the
        	// tab-model key.
        	String modelo = (String)this.getPainel().getPropriedadesRegistroExibido().get(
                EnumCriadorAbasPropriedades.PROP_MODELO_DA_ABA.getIdPropriedade());

        	
        	// sessao is inherited from the superclass; when it is set, Registro0000 must be in it,
        	// because its absence is not handled before DT_FIN is read.
        	if(null != sessao){
                Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
                // DT_FIN is stored in SPED date format and converted by UtilData before filtering
                // by validity date.
                Date dtFin0000 = UtilData.converterDataSped2Date(reg0000.getCampo("DT_FIN").getValor());
                tpctesDaOperacao = TpCte.getsingleton().getTpCteDoModelo(tpctesDaOperacao, modelo, dtFin0000);
        	}
        	
            JEditColecaoTabularSwixml comboTPCTE = (JEditColecaoTabularSwixml) (Object) campoObservado;
            Map<String, String> tpCtesDoModelo = new HashMap<String, String>();
			// Keys are CT-e type codes, so a repeated code keeps its last description.
			for (IItemDataSourceComValidade item : tpctesDaOperacao) {
				tpCtesDoModelo.put(item.getCodigo(), item.getDescricao());
			}
			comboTPCTE.setTableModelOpcoes(new TableModelVepValoresValidos(tpCtesDoModelo));
			filtrou=true;
		} catch (ExcecaoLeituraTabelaExterna e) {
			e.printStackTrace();
		}
    }
}
