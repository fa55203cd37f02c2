/*
 * Provides one shared table of layout versions over the DAO from the table DAO factory of
 * PersistenciaPVA, identified by TABELA_VERSAO_LEIAUTE. Reloading empties the table and swaps in a
 * new singleton, and the version valid on a date is found by reading every row from the DAO and
 * taking the first whose validity range covers it.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.Date;
import java.util.List;

public class TabelaVersaoLeiaute extends TabelaExterna {

	private static TabelaVersaoLeiaute singleton;

	public synchronized static TabelaVersaoLeiaute getSingleton()
			throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaVersaoLeiaute();
		}
		return singleton;
	}
	
	/**
	 * Replaces the static singleton rather than refreshing this object, so callers must call
	 * getSingleton again to see the reloaded table.
	 */
	@Override
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaVersaoLeiaute();
	}

	private TabelaVersaoLeiaute() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
				.getDaoVersaoLeiaute());
	}

	public String getCodigoMensagem() {
		return "MSG_VERSAO_LEIAUTE";
	}

	/**
	 * Retorna a versão de leiaute válida de acordo com a data informada.
	 */
	public IItemDataSourceComValidade getVersaoLeiauteValida(Date data) throws ExcecaoAcessoPersistencia, ExcecaoBanco {
		List<IItemDataSourceComValidade> lista = getDao().selecionarTodosOsObjetos();
		for (IItemDataSourceComValidade item : lista) {
			// Both ends are inclusive and a null end is open, so an item with dtIni equal to data
			// and no dtFin matches; rows are tested in DAO order, and null means none matched.
			if ((item.getDtIni() == null || item.getDtIni().compareTo(data) <= 0) && (item.getDtFin() == null || data.compareTo(item.getDtFin()) <= 0)) {
				return item;
			}
		}
		return null;
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_VERSAO_LEIAUTE;
	}

	public String getCodigoPacote() {
		return EnumTabelasExternas.TABELA_VERSAO_LEIAUTE.getPacote().getCod();
	}

	public String getCodigoTabela() {
		return EnumTabelasExternas.TABELA_VERSAO_LEIAUTE.getCod();
	}
}
