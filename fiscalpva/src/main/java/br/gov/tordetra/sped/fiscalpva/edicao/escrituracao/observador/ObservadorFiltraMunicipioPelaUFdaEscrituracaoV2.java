/*
 * Builds the observed municipality combo from several UFs combined. These are the UF of
 * Registro0000 in the session plus the UF_ST of every 0015 record read through persistencia.
 * Abbreviations are collected as map keys so repeats collapse. Each key's value is then filled
 * with its UF code from UFCodigoSigla, and each UF's municipalities from CodMun are combined into
 * one code-to-description map for the combo. This runs once per instance through filtrou. Table or
 * persistence errors are printed and leave the flag false, so the next notification retries.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodMun;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFCodigoSigla;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorFiltraMunicipioPelaUFdaEscrituracaoV2 extends ObservadorFiltraCodigoMunicipioPelaUF {

	@Inject
	private SessaoVep sessao;

	/**
	 * Scratch variable reused for the Registro0000 UF and then for each 0015 UF_ST; after a call
	 * it holds the last value read.
	 */
	private String siglaUf;

	protected boolean filtrou = false;

	public ObservadorFiltraMunicipioPelaUFdaEscrituracaoV2() {
	}

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		try {
			if (filtrou) {
				return;
			}
			JEditColecaoTabularSwixml comboMun = (JEditColecaoTabularSwixml) (Object) campoObservado;

			// UFs da escrituracao (registro 0000) e dos registros 0015
			Map<String, String> ufsSiglaCodigo = new HashMap<String, String>();
			if (this.sessao != null) {
				Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
				if (reg0000 != null) {
					siglaUf = reg0000.getCampo("UF").getValor();
					// Putting the literal first avoids a NullPointerException on a null value;
					// only empty strings are skipped.
					if (!"".equals(siglaUf)) {
						ufsSiglaCodigo.put(siglaUf, null);
					}
				}
			}

			// persistencia and descritor come from the superclass; this reads every 0015 record
			// through the DAO.
			IIteradorRegistro registros = persistencia.getRegistroDAO().selecionarTodos(descritor.getMetadadosRegistro("0015"));
			for (Registro registro0015 : registros) {
				siglaUf = registro0015.getCampo("UF_ST").getValor();
				if (!"".equals(siglaUf)) {
					ufsSiglaCodigo.put(siglaUf, null);
				}
			}

			// Calling put on an existing key while iterating keySet only replaces the value, so
			// the iteration is not disturbed.
			for (String uf : ufsSiglaCodigo.keySet()) {
				IItemDataSourceComValidade itemCodigoSigla = UFCodigoSigla.getsingleton().getItemPelaSigla(uf);
				// An abbreviation missing from the table keeps a null code as its value.
				if (itemCodigoSigla != null) {
					ufsSiglaCodigo.put(uf, itemCodigoSigla.getCodigo());
				}
			}

			Map<String, String> municipiosMap = new HashMap<String, String>();
			List<IItemDataSourceComValidade> municipios = new ArrayList<IItemDataSourceComValidade>();
			for (Map.Entry<String, String> ufSiglaCodigo : ufsSiglaCodigo.entrySet()) {
				// Example: Registro0000 UF "SP" and two 0015 records with UF_ST "SP" and "RJ" give
				// keys SP and RJ, so SP's municipalities are added only once.
				municipios.addAll(CodMun.getsingleton().getMunicipiosDoEstado(ufSiglaCodigo.getValue()));
			}
			// Municipality codes are the keys, so a code appearing twice ends with one entry.
			for (IItemDataSourceComValidade item : municipios) {
				municipiosMap.put(item.getCodigo(), item.getDescricao());
			}
			comboMun.setTableModelOpcoes(new TableModelVepValoresValidos(municipiosMap));
			filtrou = true;
		} catch (ExcecaoLeituraTabelaExterna | ExcecaoAcessoPersistencia e1) {
			e1.printStackTrace();
		}
	}
}
