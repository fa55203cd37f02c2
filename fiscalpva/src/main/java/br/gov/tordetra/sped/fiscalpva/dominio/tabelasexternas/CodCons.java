/*
 * Serves consumption-class codes whose table depends on the document model held in the session.
 * inicializar loads four tables into four maps. Each lookup first picks the map for the current
 * model and installs it as the inherited element set. Models 06 and 66 use the electric energy
 * ranges, 21 and 22 the communication classes, 28 gas and 29 water, and any other model leaves no
 * elements. getEnumTabela reports the table of the last matched model.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import com.google.inject.Inject;

import java.util.List;
import java.util.Map;

public class CodCons extends TabelaExterna {

	@Inject
	protected SessaoVep sessao;
	/**
	 * Starts empty, so the first lookup selects a map unless the session model is itself an empty
	 * string.
	 */
	private String ultimoModelo = "";
	private static CodCons singleton;
	Map<String, List<IItemDataSourceComValidade>> mapCodConsMod06;
	Map<String, List<IItemDataSourceComValidade>> mapCodConsMod2122;
	Map<String, List<IItemDataSourceComValidade>> mapCodConsMod28;
	Map<String, List<IItemDataSourceComValidade>> mapCodConsMod29;

	/**
	 * Null until a listed model is seen. An unlisted model keeps the previous value even though
	 * the elements are cleared.
	 */
	private EnumTabelasExternas enumTabelaExterna;

	public synchronized static CodCons getsingleton()
			throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodCons();
		}
		return singleton;
	}
	private CodCons() throws ExcecaoLeituraTabelaExterna {
	}

	/**
	 * Must run before the first lookup. The model is cached in ultimoModelo, so a lookup made
	 * earlier installs a null map that stays until the model changes.
	 */
	public void inicializar() throws ExcecaoLeituraTabelaExterna {
		EnumTabelasExternas enumTabela = null;
		Tabela tabela = null;

		enumTabela = EnumTabelasExternas.FaixaConsumoEnergiaEletrica;
		tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod());
		mapCodConsMod06 = inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(
				tabela));
		
		enumTabela = EnumTabelasExternas.ClasseConsumoServicosComunicacaoTelecomunicacao;
		tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod());
		mapCodConsMod2122 = inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela));

		enumTabela = EnumTabelasExternas.ClasseConsumoGasCanalizado;
		tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod());
		mapCodConsMod28 = inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela));

		enumTabela = EnumTabelasExternas.ClasseConsumoAguaCanalizada;
		tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod());
		mapCodConsMod29 = inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela));
	}

	private void setItensConformeModelo() {
		// The session must be injected, as it is used without a null check. An absent model
		// defaults to 21, the communication table.
		String codMod = (String) sessao.getObjetoNaSessao("Modelo");
		if(codMod == null){
			codMod = "21";
		}
		// Switches maps only when the model differs from the cached one, so repeated lookups for
		// one model reuse the installed map.
		if (!codMod.equals(ultimoModelo)) {
			ultimoModelo = codMod;
			// String.matches needs the whole string to match, so only "06" and "66" pass, and
			// "066" does not.
			if (codMod.matches("06|66")) {
				enumTabelaExterna = EnumTabelasExternas.FaixaConsumoEnergiaEletrica;
				setElementosTabelaExterna(mapCodConsMod06);
			} else if (codMod.equals("21") || codMod.equals("22")) {
				enumTabelaExterna = EnumTabelasExternas.ClasseConsumoServicosComunicacaoTelecomunicacao;
				setElementosTabelaExterna(mapCodConsMod2122);
			} else if (codMod.equals("28")) {
				enumTabelaExterna = EnumTabelasExternas.ClasseConsumoGasCanalizado;
				setElementosTabelaExterna(mapCodConsMod28);
			} else if (codMod.equals("29")) {
				enumTabelaExterna = EnumTabelasExternas.ClasseConsumoAguaCanalizada;
				setElementosTabelaExterna(mapCodConsMod29);
			} else {
				setElementosTabelaExterna(null);
			}
		}
	}

	@Override
	public IItemDataSourceComValidade getItem(String codigo) {
		setItensConformeModelo();
		return super.getItem(codigo);
	}

	@Override
	public IItemDataSourceComValidade getItem(long indice) {
		setItensConformeModelo();
		return super.getItem(indice);
	}

	@Override
	public long getQtdeItens() {
		setItensConformeModelo();
		return super.getQtdeItens();
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_CONS";
	}

	/**
	 * Returns null, since the elements come from the maps built in inicializar.
	 */
	public String getNomeRecursoDataSource() {
		return null;
	}

	public boolean implementaFiltro() {
		return false;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return enumTabelaExterna;
	}

}
