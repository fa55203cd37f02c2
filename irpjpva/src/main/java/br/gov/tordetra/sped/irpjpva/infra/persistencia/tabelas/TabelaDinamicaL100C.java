/*
 * Keeps one lazily built instance of a dynamic balance-register table, filled from this table's
 * descriptor in the dynamic package of the current package year. The constructor runs inicializar,
 * so data is read on the first getSingleton call. recarregar empties and replaces this instance
 * and then reloads the combined L100C/L300C table.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDinamicaL100C extends TabelaExternaDinamicaRegistroBalanco
{

	private static TabelaDinamicaL100C singleton;

	/**
	 * Synchronized lazy creation; a constructor failure leaves the field null, so the next call
	 * retries.
	 */
	public static synchronized TabelaDinamicaL100C getSingleton()
		throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia
	{
		if(singleton == null)
			singleton = new TabelaDinamicaL100C();
		return singleton;
	}

	private TabelaDinamicaL100C()
		throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia
	{
		inicializar();
	}

	public void inicializar()
		throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia
	{
		// Parameters are applied before the DAO is set and the descriptor lookup runs.
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL100C());
		// Key is the DINAMICO code, an underscore and getAnoPacote(); with no descriptor, nothing
		// is loaded.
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
		// If construction throws here, the field keeps the emptied instance and the combined table
		// is not reloaded.
		singleton = new TabelaDinamicaL100C();
   	 	// Cascades the reload; if the combined singleton did not exist yet, getSingleton first
   	 	// builds it, and recarregar then builds it again.
   	 	TabelaDinamicaL100CL300C.getSingleton().recarregar();
	}

	protected EnumTabelasExternas getEnumTabela()
	{
		return EnumTabelasExternas.TABELA_DINAMICA_L100C;
	}

	public List<String> getNomesOutrosCampos()
	{
		// A fresh list on each call, so changes made by a caller do not reach later calls.
		List<String> campos = new ArrayList<>();
		campos.add("tipo");
		campos.add("cod_cta_sup");
		campos.add("nivel");
		campos.add("cod_nat");
		campos.add("utilizacao");
		campos.add("ordem");
		return campos;
	}
	
}
