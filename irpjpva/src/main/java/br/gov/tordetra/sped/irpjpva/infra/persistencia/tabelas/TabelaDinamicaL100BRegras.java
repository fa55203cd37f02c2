/*
 * Holds one lazily built rules table for L100B, filled from the L100B rules descriptor in the
 * dynamic package of the current package year. Through getItensTabelaNaoRegras it draws on the
 * L100B table's item list, so calling that method builds the L100B singleton if it does not yet
 * exist. recarregar replaces only this instance and leaves the L100B table untouched.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaL100BRegras extends TabelaExternaDinamicaRegrasCodigoString
{

	private static TabelaDinamicaL100BRegras singleton;

	/**
	 * Synchronized lazy creation; when construction throws, the field remains null and the next
	 * call retries.
	 */
	public static synchronized TabelaDinamicaL100BRegras getSingleton()
		throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia
	{
		if(singleton == null)
			singleton = new TabelaDinamicaL100BRegras();
		return singleton;
	}
	
	@Override
	protected boolean usarAnoEscrituracao(Registro registro)
	{
		// Answers true for any record.
		return true;
	}

	private TabelaDinamicaL100BRegras()
		throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia
	{
		inicializar();
	}

	public void inicializar()
		throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia
	{
		// Parameters come first so the DAO and the fill below work on a configured table.
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL100BRegras());
		// Key is the DINAMICO code, an underscore and getAnoPacote(); with no matching descriptor,
		// the table stays unfilled.
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
		if (tabela != null)
		{
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia
	{
		esvaziarTabela();
		// The old instance is emptied before replacement; if the new constructor throws, the field
		// keeps that emptied instance.
		singleton = new TabelaDinamicaL100BRegras();
	}

	protected EnumTabelasExternas getEnumTabela()
	{
		return EnumTabelasExternas.TABELA_DINAMICA_L100B_REGRAS;
	}

	@Override
	protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras()
			throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna
	{
		// Returns whatever list the current L100B singleton exposes; reloading L100B afterwards
		// does not change a list a caller already holds.
		return TabelaDinamicaL100B.getSingleton().getListaItens();
	}
}
