/*
 * Rebuilds the municipality combo's options whenever the observed state field changes:
 * TabelaUfSiglaCodigo maps the state sigla to a code, TabelaMunicipios lists that state's
 * municipalities, and their code and description pairs become the combo's table model. The combo
 * must be the first entry of camposObservadores.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.observadores;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelaMunicipios;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelaUfSiglaCodigo;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorFiltraCodigoMunicipioPelaUF  extends ObservadorCampoAbstrato {

	/**
	 * Left empty; the filtering happens only in the overload that also receives the edited
	 * component.
	 */
	@Override
	public void notificarAlteracao(String idCampo, String vlAtual, String vlAntigo, Registro reg) {
	}

	@SuppressWarnings("unchecked")
	public void notificarAlteracao(JEditCampo jeditAlterado, String codigoCampoAlterado, String vlAtual, String vlAntigo, Registro reg) {
		try {
			if (vlAntigo==null || !vlAtual.equals(vlAntigo)) {
				JEditColecaoTabularSwixml comboMun = (JEditColecaoTabularSwixml)camposObservadores.get(0);
				// Clears the chosen municipality only when a non-blank state was replaced, so the
				// first notification keeps a municipality already stored.
				if (vlAntigo!=null && !vlAntigo.trim().equals("")) comboMun.getInformacao().setConteudo("");
				IItemDataSourceComValidade cod = TabelaUfSiglaCodigo.obterUnicaInstancia().getItem(vlAtual);
				// An unknown sigla yields an empty code, which is still passed to the municipality
				// lookup.
				String codigoUf = cod!=null ? cod.getDescricao() : "";
				codigoUf = "54".equals(codigoUf) ? "50" : codigoUf; // O código 54 é buscado na tabela de municípios como 50
				List<IItemDataSourceComValidade> municipios = TabelaMunicipios.obterUnicaInstancia().getMunicipiosDoEstado(codigoUf);
				// Keyed by municipality code, so a repeated code keeps the last description read.
				Map<String,String> municipiosMap = new HashMap<String,String>();
				for (IItemDataSourceComValidade item : municipios) {
					municipiosMap.put(item.getCodigo(), item.getDescricao());
				}
				comboMun.setTableModelOpcoes(new TableModelVepValoresValidos(municipiosMap));
			}
		} catch (ExcecaoLeituraTabelaExterna e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}
}
