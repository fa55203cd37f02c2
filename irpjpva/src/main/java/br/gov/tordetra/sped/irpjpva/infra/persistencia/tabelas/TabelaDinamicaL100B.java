/*
 * Keeps one lazily built instance of a dynamic balance-register table, loaded from the descriptor
 * that the table system returns for this table's code in the dynamic package of the current
 * package year. The constructor runs inicializar, so the first getSingleton call already reads the
 * data. recarregar empties the live instance, builds a replacement in its place and then reloads
 * the combined L100B/L300B table.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDinamicaL100B extends TabelaExternaDinamicaRegistroBalanco
{

	private static TabelaDinamicaL100B singleton;

	/**
	 * Synchronized so that concurrent first calls build only one instance; if the constructor
	 * throws, the field stays null and the next call tries again.
	 */
	public static synchronized TabelaDinamicaL100B getSingleton()
		throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia
	{
		if(singleton == null)
			singleton = new TabelaDinamicaL100B();
		return singleton;
	}
	
	/**
	 * Answers true for any record, whatever its content.
	 */
	protected boolean usarAnoEscrituracao(Registro registro)
	{
		return true;
	}

	private TabelaDinamicaL100B()
		throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia
	{
		inicializar();
	}

	public void inicializar()
		throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia
	{
		// Parameters are applied before the DAO is set and the descriptor is looked up, so the
		// fill below runs on a configured table.
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL100B());
		// The package key is the DINAMICO code, an underscore and getAnoPacote(); when no
		// descriptor matches, tabela is null and the table is left unfilled.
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
		// Later getSingleton calls return the new instance, while callers still holding the old
		// one see an emptied table; if the constructor throws, the field keeps the emptied
		// instance.
		singleton = new TabelaDinamicaL100B();
		// Runs after the reassignment, so the combined table is rebuilt only once this one has
		// been replaced.
		TabelaDinamicaL100BL300B.getSingleton().recarregar();
	}

	protected EnumTabelasExternas getEnumTabela()
	{
		return EnumTabelasExternas.TABELA_DINAMICA_L100B;
	}

	public List<String> getNomesOutrosCampos()
	{
		// A fresh list on every call, so a caller may change it without affecting later results.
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
