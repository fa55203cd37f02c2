/*
 * Gives the program one shared, lazily built table of company types, backed by the DAO that the
 * table DAO factory of PersistenciaPVA supplies. The package and table codes of
 * EnumTabelasExternas.TABELA_TIPO_EMPRESA identify it and, through SistemaTabelas, locate its
 * resource path. Filtering replaces the inherited page iterator with a new paged query that
 * matches a prefix on code or description plus any inherited extra filters.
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

public class TabelaTipoEmpresa extends TabelaExterna {

	private static TabelaTipoEmpresa singleton;

	/**
	 * Synchronized so concurrent first calls cannot build two instances; if the constructor
	 * throws, singleton stays null and the next call tries again.
	 */
	public synchronized static TabelaTipoEmpresa getSingleton() throws ExcecaoLeituraTabelaExterna,	ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaTipoEmpresa();
		}
		return singleton;
	}
	
	private TabelaTipoEmpresa() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoTipoEmpresa());
	}
	
	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		return SistemaTabelas.getCaminho(tabela);
	}

	public String getCodigoMensagem() {
		return "MSG_TABELA_TIPO_EMPRESA";
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_TIPO_EMPRESA;
	}

	public String getCodigoPacote() {
		return EnumTabelasExternas.TABELA_TIPO_EMPRESA.getPacote().getCod();
	}

	public String getCodigoTabela() {
		return EnumTabelasExternas.TABELA_TIPO_EMPRESA.getCod();
	}
	
	public void filtrarDataSource(String stringFiltro, int coluna) throws ExcecaoAcessoPersistencia {
		try {
			// Closes the previous query's iterator before the new one is assigned below.
			if (iteradorPaginas != null) {
				iteradorPaginas.fecharIterador();
			}
			ParametroFiltro filtro;
			// Column 0 filters on codigo and any other value on descricao; the trailing % makes it
			// a prefix match, so "12" finds codes starting with 12.
			if (coluna == 0) {
				filtro = new ParametroFiltro("codigo", stringFiltro + "%", EnumComparadores.LIKE);
			} else {
				filtro = new ParametroFiltro("descricao", stringFiltro + "%", EnumComparadores.LIKE);
			}
			List<ParametroFiltro> filtros = new ArrayList<ParametroFiltro>();
			filtros.add(filtro);
			filtros.addAll(getFiltrosAdicionais());
			// With a validity date set, only rows whose range dtIni..dtFin includes it, both ends
			// inclusive, are kept.
			if (dataValidaDosCodigos != null) {
				ParametroFiltro filtroDataInicialCodigo = new ParametroFiltro("dtIni", dataValidaDosCodigos, EnumComparadores.MENORIGUAL);
				ParametroFiltro filtroDataFinalCodigo = new ParametroFiltro("dtFin", dataValidaDosCodigos, EnumComparadores.MAIORIGUAL);
				filtros.add(filtroDataInicialCodigo);
				filtros.add(filtroDataFinalCodigo);
			}
			iteradorPaginas = getDao().selecionarObjetosComPaginacao(1L, null, filtros, null, null, null);
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}
}
