/*
 * Holds one lazily built rules table for L100C, filled from its own descriptor in the dynamic
 * package of the current package year. getItensTabelaNaoRegras hands out the item list of the
 * L100C singleton, building that table on first use. recarregar rebuilds only this rules table.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaL100CRegras extends TabelaExternaDinamicaRegrasCodigoString
{

	private static TabelaDinamicaL100CRegras singleton;

	/**
	 * Synchronized lazy creation; a constructor failure leaves the field null, so the next call
	 * retries.
	 */
	public static synchronized TabelaDinamicaL100CRegras getSingleton()
		throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia
	{
		if(singleton == null)
			singleton = new TabelaDinamicaL100CRegras();
		return singleton;
	}

	private TabelaDinamicaL100CRegras()
		throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia
	{
		inicializar();
	}

	public void inicializar()
		throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia
	{
		// Parameters go in before the DAO and the fill.
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL100CRegras());
		// Key is the DINAMICO code, an underscore and getAnoPacote(); when no descriptor is found,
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
		// If the constructor throws, the field keeps the emptied instance.
		singleton = new TabelaDinamicaL100CRegras();
	}

	protected EnumTabelasExternas getEnumTabela()
	{
		return EnumTabelasExternas.TABELA_DINAMICA_L100C_REGRAS;
	}

	@Override
	protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras()
			throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna
	{
		// Reads from whichever L100C instance is current; the rules table's own reload does not
		// reload this source.
		return TabelaDinamicaL100C.getSingleton().getListaItens();
	}
}
