/*
 * Serves the ISS fiscal document table state by state: inicializar fills the static
 * mapDocumentosFiscaisISS by state, and each lookup first picks a state and installs its map into
 * the base class. The state comes from the session's Registro0000 UF field when a session is
 * injected, otherwise from the first two characters of the code being looked up. The chosen state
 * is kept in uf, so the map is swapped only when the state changes.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSourceComValidade;

import com.google.inject.Inject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodModISS extends TabelaExterna {

	/**
	 * Session read for Registro0000; when it is null, the state is taken from the code instead.
	 */
	@Inject
	protected SessaoVep sessao;
	public static Map<String, Map<String, List<IItemDataSourceComValidade>>> mapDocumentosFiscaisISS = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();
	private static CodModISS singleton;
	private String uf;

	public static synchronized CodModISS getsingleton()
			throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodModISS();
		}
		return singleton;
	}

	private CodModISS() throws ExcecaoLeituraTabelaExterna {
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna {
		List<Tabela> tabelas = SistemaTabelas
				.getTabelasPorTipo(getEnumTabela().getCod());
		for (Tabela tabela : tabelas) {
			// The key is the package code after SPEDFISCAL_; e.g. SPEDFISCAL_SP is stored under
			// SP.
			String uf = SistemaTabelas.getPacoteDaTabela(tabela).getCod()
					.substring("SPEDFISCAL_".length());
			mapDocumentosFiscaisISS.put(uf, inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
		}
	}

	@Override
	public IItemDataSourceComValidade getItem(String codigo) {
		setItensConformeUf(codigo);
		return super.getItem(codigo);
	}

	/**
	 * Picks the state and looks up the code the same way getItem(String) does.
	 */
	public IItemDataSourceComValidade getItemParaRelatorio(String codigo, Date dataFin) {
		setItensConformeUf(codigo);
		return super.getItem(codigo);
	}

	/**
	 * Hands back the same item it receives; null stays null.
	 */
	private IItemDataSourceComValidade retornarItemComCodigoUfModificado(
			IItemDataSourceComValidade itemOriginal) {

		if (itemOriginal == null) {
			return null;
		}

		((ItemDataSourceComValidade) itemOriginal).clone();
		return itemOriginal;
	}

	private void setItensConformeUf(String codigo) {
		String uf = "";
		if (sessao != null) {
			Registro reg0000 = (Registro) sessao
					.getObjetoNaSessao("Registro0000");
			if (reg0000 != null)
				uf = reg0000.getCampo("UF").getValor();
		} else if (codigo != null && codigo.length() >= 2) {
			// With no session, the first two characters of the code are taken as the state; a code
			// shorter than two characters leaves it empty.
			uf = codigo.substring(0, 2);
		}

		// Since uf is null on the first call, any state, the empty one included, installs its map
		// then; a state with no table installs null.
		if (!uf.equals(getUf())) {
			setUf(uf);
			setElementosTabelaExterna(mapDocumentosFiscaisISS.get(uf));
		}
	}

	@Override
	public IItemDataSourceComValidade getItem(long indice) {
		// The empty code is only read when there is no session, and then the state is empty.
		setItensConformeUf("");
		return retornarItemComCodigoUfModificado(super.getItem(indice));
	}

	@Override
	public long getQtdeItens() {
		setItensConformeUf("");
		return super.getQtdeItens();
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_MOD_ISS";
	}

	public String getNomeRecursoDataSource() {
		return null;
	}

	public boolean implementaFiltro() {
		return false;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.DocumentosFiscaisISS;
	}

	@Override
	protected String getCodigoPacote() {
		// valueOf needs uf to match an EnumPacotesTabelasExternas constant name, otherwise it
		// throws.
		return EnumPacotesTabelasExternas.valueOf(getUf()).getCod();
	}

	@Override
	protected String getUf() {
		return uf;
	}

	protected void setUf(String uf) {
		this.uf = uf;
	}
}
