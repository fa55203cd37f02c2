/*
 * Serves the TABELA_TIPO_DOACAO external table as one lazily created instance on the DAO from
 * PersistenciaPVA, with package and table codes taken from the enum entry. It also runs its own
 * filtered, paged query: a prefix search on code or description, combined with the inherited extra
 * filters and, when set, a validity date. The result is kept in the inherited page iterator.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaTipoDoacao extends TabelaExterna {

	private static TabelaTipoDoacao singleton;

	/**
	 * Synchronized lazy creation; the first call builds the DAO-backed instance and may throw.
	 */
	public static synchronized TabelaTipoDoacao getSingleton()
			throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaTipoDoacao();
		}
		return singleton;
	}

	private TabelaTipoDoacao() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
				.getDaoTipoDoacao());
	}

	/**
	 * Resolves the table from the enum's package and table codes and returns its file path.
	 */
	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		return SistemaTabelas.getCaminho(tabela);
	}

	public String getCodigoMensagem() {
		return "MSG_TABELA_TIPO_DOACAO";
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_TIPO_DOACAO;
	}

	public String getCodigoPacote() {
		return EnumTabelasExternas.TABELA_TIPO_DOACAO.getPacote().getCod();
	}

	public String getCodigoTabela() {
		return EnumTabelasExternas.TABELA_TIPO_DOACAO.getCod();
	}

	/**
	 * Replaces the current page iterator with a new query, matching a prefix on codigo when coluna
	 * is 0 and on descricao for any other value. Example: stringFiltro 12 with coluna 0 selects
	 * codes starting with 12.
	 */
	public void filtrarDataSource(String stringFiltro, int coluna)
			throws ExcecaoAcessoPersistencia {

		try {
			// Closes the previous iterator before opening another so two iterators are not left
			// open.
			if (iteradorPaginas != null) {
				iteradorPaginas.fecharIterador();
			}

			ParametroFiltro filtro;
			
			if (coluna == 0) {
				// The appended % makes this a starts-with match; a % or _ in the user's text also
				// acts as a LIKE wildcard.
				filtro = new ParametroFiltro("codigo", stringFiltro + '%', EnumComparadores.LIKE);
			} else {
				filtro = new ParametroFiltro("descricao", stringFiltro + '%', EnumComparadores.LIKE);
			}

			List<ParametroFiltro> filtros = new ArrayList<ParametroFiltro>();
			filtros.add(filtro);

			// Filters from getFiltrosAdicionais are always added alongside the text filter.
			filtros.addAll(getFiltrosAdicionais());

			// Keeps only rows whose validity covers the date: dtIni on or before it and dtFin on
			// or after it.
			if (dataValidaDosCodigos != null) {
				ParametroFiltro filtroDataInicialCodigo = new ParametroFiltro(
						"dtIni", dataValidaDosCodigos, EnumComparadores.MENORIGUAL);
				ParametroFiltro filtroDataFinalCodigo = new ParametroFiltro(
						"dtFin", dataValidaDosCodigos, EnumComparadores.MAIORIGUAL);
				filtros.add(filtroDataInicialCodigo);
				filtros.add(filtroDataFinalCodigo);
			}

			// The query result becomes the new iteradorPaginas that later paging reads from.
			iteradorPaginas = getDao().selecionarObjetosComPaginacao(1l, null,
					filtros, null, null, null);
			
		} catch (ExcecaoBanco e) {
			// Database errors are rethrown as the persistence exception this method declares.
			throw new ExcecaoAcessoPersistencia(e);
		}
		
	}
	
}
