/*
 * Keeps one lazily built instance of a dynamic record table, filled from this table's descriptor
 * in the dynamic package of the current package year. The constructor runs inicializar, so the
 * first getSingleton call loads the data, and recarregar empties the instance and replaces it
 * without cascading to any other table.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaDinamicaL210 extends TabelaExternaDinamicaRegistro
{

	private static TabelaDinamicaL210 singleton;

	/**
	 * Synchronized lazy creation; when construction throws, the field stays null and the next call
	 * retries.
	 */
	public static synchronized TabelaDinamicaL210 getSingleton()
		throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia
	{
		if(singleton == null)
			singleton = new TabelaDinamicaL210();
		return singleton;
	}

	private TabelaDinamicaL210()
		throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia
	{
		inicializar();
	}

	public void inicializar()
		throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia
	{
		// Parameters are applied before the DAO is set and the lookup runs.
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL210());
		// Key is the DINAMICO code, an underscore and getAnoPacote(); a null descriptor leaves the
		// table unfilled.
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
		// Holders of the old reference keep an emptied table; if construction fails, the field
		// keeps that emptied instance.
		singleton = new TabelaDinamicaL210();
	}

	protected EnumTabelasExternas getEnumTabela()
	{
		return EnumTabelasExternas.TABELA_DINAMICA_L210;
	}
}
