/*
 * Narrows the adjustment-code choices of register E530 according to its IND_AJ field, using the
 * IPI adjustment code table. When IND_AJ is 0 or 1, the first observed component receives a new
 * options model and filtrou is set. Other values change nothing.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodAjIPI;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegraValidaCodAjIpiE530 extends ObservadorFiltraCodigoMunicipioPelaUF {

	protected boolean filtrou = false;

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		try {
			String indAj = registro.getCampo("IND_AJ").getValor();
			
			// The regex must match the whole string, so values such as 01 or an empty value skip
			// the filtering.
			if (indAj.matches("0|1")){
				JEditColecaoTabularSwixml comboCodAj0 = (JEditColecaoTabularSwixml) camposObservadores.get(0);
	
				//Para nao repetir codigos
				List<IItemDataSourceComValidade> codAjustesIpi = CodAjIPI.getsingleton().getListaItens();
				// Codes are split by their first character into two maps keyed by code. A code
				// repeated in the table appears once, with the last description seen, and codes
				// starting with any other character are dropped.
				Map<String, String> codAjMap0 = new HashMap<String, String>();
				Map<String, String> codAjMap1 = new HashMap<String, String>();
				
				for (IItemDataSourceComValidade item : codAjustesIpi) {
					if (item.getCodigo().startsWith("1"))
						codAjMap1.put(item.getCodigo(), item.getDescricao());
					if (item.getCodigo().startsWith("0"))
						codAjMap0.put(item.getCodigo(), item.getDescricao());
				}
				
				// The choice is crossed: IND_AJ 0 shows the codes starting with 1, and IND_AJ 1
				// shows the codes starting with 0.
				if (indAj.equals("0"))
					comboCodAj0.setTableModelOpcoes(new TableModelVepValoresValidos(codAjMap1));
				
				if (indAj.equals("1"))
					comboCodAj0.setTableModelOpcoes(new TableModelVepValoresValidos(codAjMap0));

				filtrou = true;
			}
		} catch (ExcecaoLeituraTabelaExterna e) {
			e.printStackTrace();
		}
	}
}
