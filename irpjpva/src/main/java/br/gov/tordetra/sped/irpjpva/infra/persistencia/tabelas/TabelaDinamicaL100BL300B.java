/*
 * Keeps one lazily built instance of a dynamic balance-register table that is filled from two
 * descriptors, the L100B one and then the L300B one, both looked up in the dynamic package of the
 * current package year. Both fills run on this same instance, with the target table switched
 * before the second fill. The L100B table's recarregar calls this class's recarregar, and this
 * class reloads nothing else in turn.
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

public class TabelaDinamicaL100BL300B extends TabelaExternaDinamicaRegistroBalanco
{

	private static TabelaDinamicaL100BL300B singleton;

	/**
	 * Synchronized lazy creation; a constructor failure leaves the field null, so the next call
	 * tries again.
	 */
	public static synchronized TabelaDinamicaL100BL300B getSingleton()
		throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia
	{
		if(singleton == null)
			singleton = new TabelaDinamicaL100BL300B();
		return singleton;
	}
	
	/**
	 * Answers true for any record.
	 */
	protected boolean usarAnoEscrituracao(Registro registro)
	{
		return true;
	}

	private TabelaDinamicaL100BL300B()
		throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia
	{
		inicializar();
	}

	public void inicializar()
		throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia
	{
		// Parameters and the DAO are set once, before either fill, and serve both loads.
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL100BL300B());
		// Package key is the DINAMICO code, an underscore and getAnoPacote(); a missing L100B
		// descriptor only skips this fill.
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabelaL100B().getCod());
		if (tabela != null)
		{
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
		// Looked up independently of the first result, so the L300B data still loads when the
		// L100B descriptor is absent; if both are absent, nothing is loaded.
		tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabelaL300B().getCod());
		if (tabela != null)
		{
			// The target must be reset here, or the second fill would run against the L100B
			// descriptor already set above.
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}


	public void recarregar() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia
	{
		esvaziarTabela();
		// If this is reached through getSingleton from the L100B reload while the field is still
		// null, an instance is built, emptied and then built again.
		singleton = new TabelaDinamicaL100BL300B();
	}

	protected EnumTabelasExternas getEnumTabelaL100B()
	{
		return EnumTabelasExternas.TABELA_DINAMICA_L100B;
	}
	
	protected EnumTabelasExternas getEnumTabelaL300B()
	{
		return EnumTabelasExternas.TABELA_DINAMICA_L300B;
	}

	public List<String> getNomesOutrosCampos()
	{
		// New list per call with the same six column names as the single-table variants.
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
