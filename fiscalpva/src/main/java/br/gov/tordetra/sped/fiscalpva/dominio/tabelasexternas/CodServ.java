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

public class CodServ extends TabelaExterna {

	@Inject
	protected SessaoVep sessao;

	/**
	 * Static and keyed by UF, so every instance shares the per-state lists loaded by inicializar.
	 */
	public static Map<String, Map<String, List<IItemDataSourceComValidade>>> mapItemListaServicos = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();

	private static CodServ singleton;

	private String uf;

	public static synchronized CodServ getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodServ();
		}
		return singleton;
	}

	private CodServ() throws ExcecaoLeituraTabelaExterna {
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna {

		// One table exists per state package; the UF is the package code after the "SPEDFISCAL_"
		// prefix.
		List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());

		for (Tabela tabela : tabelas) {
			String uf = SistemaTabelas.getPacoteDaTabela(tabela).getCod().substring("SPEDFISCAL_".length());
			// inicializar must run before any lookup; otherwise the UF lookup below finds no list.
			mapItemListaServicos.put(uf, inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
		}
	}

	@Override
	public IItemDataSourceComValidade getItem(String codigo) {
		// Must run first, since it sets the UF that the check below reads.
		setItensConformeUf(codigo);

		// Only the "DF" list answers code lookups; every other UF returns null.
		if (!uf.equals("DF"))
			return null;

		return super.getItem(codigo);
	}

	public IItemDataSourceComValidade getItemParaRelatorio(String codigo, Date dataFin) {
		setItensConformeUf(codigo);

		if (!uf.equals("DF"))
			return null;
		
		return super.getItem(codigo);
	}

	/**
	 * Retorna o próprio item recebido; a cópia gerada não é utilizada.
	 * 
	 * @param itemOriginal
	 * @return
	 */
	private IItemDataSourceComValidade retornarItemComCodigoUfModificado(IItemDataSourceComValidade itemOriginal) {
		if (itemOriginal == null) {
			return null;
		}
		((ItemDataSourceComValidade) itemOriginal).clone();

		return itemOriginal;
	}

	private void setItensConformeUf(String codigo) {
		// With a session and no Registro0000 the UF stays empty. Without a session it comes from
		// the first two characters of the code, and stays empty for short codes.
		String uf = "";

		if (sessao != null) {
			Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

			if (reg0000 != null) {
				uf = reg0000.getCampo("UF").getValor();
			}
		} else if (codigo != null && codigo.length() >= 2)
			uf = codigo.substring(0, 2);

		// Caso a UF seja diferente da atual, atualiza os itens válidos da
		// tabela
		if (!uf.equals(getUf())) {
			setUf(uf);
			setElementosTabelaExterna(mapItemListaServicos.get(uf));
		}
	}

	@Override
	public IItemDataSourceComValidade getItem(long indice) {

		// Index lookups and counts pass an empty code, so they depend on the session UF.
		setItensConformeUf("");

		return retornarItemComCodigoUfModificado(super.getItem(indice));
	}

	@Override
	public long getQtdeItens() {

		setItensConformeUf("");

		return super.getQtdeItens();
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_SERV";
	}

	/*
	 * Esta tabela não tem um recurso associado: os dados vêm do mapa
	 * carregado no método inicializar.
	 */
	public String getNomeRecursoDataSource() {
		return null;
	}

	public boolean implementaFiltro() {
		return false;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.ItemListaServicos;
	}

	@Override
	protected String getCodigoPacote() {
		// valueOf throws if the current UF is not a constant of EnumPacotesTabelasExternas.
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
