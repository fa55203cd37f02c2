/*
 * Keeps one lazily built instance of a dynamic balance-register table that is filled from two
 * descriptors, L100C and then L300C, both taken from the dynamic package of the current package
 * year. Both fills land on this one instance, with the target table switched before each fill. The
 * L100C table's recarregar triggers this class's recarregar.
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

public class TabelaDinamicaL100CL300C extends TabelaExternaDinamicaRegistroBalanco
{

	private static TabelaDinamicaL100CL300C singleton;

	/**
	 * Synchronized lazy creation; a failed construction leaves the field null, so the next call
	 * retries.
	 */
	public static synchronized TabelaDinamicaL100CL300C getSingleton()
		throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia
	{
		if(singleton == null)
			singleton = new TabelaDinamicaL100CL300C();
		return singleton;
	}

	private TabelaDinamicaL100CL300C()
		throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia
	{
		inicializar();
	}

	public void inicializar()
		throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia
	{
		// Parameters and the DAO are set once and serve both fills that follow.
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL100CL300C());
		// Key is the DINAMICO code, an underscore and getAnoPacote(); a missing L100C descriptor
		// just skips this fill.
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabelaL100C().getCod());
		if (tabela != null)
		{
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
		// This lookup runs regardless of the first one, so the L300C data still loads without the
		// L100C data; if both lookups return null, the table stays empty.
		tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabelaL300C().getCod());
		if (tabela != null)
		{
			// The target is reset so that this fill uses the L300C descriptor rather than the
			// L100C one.
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}


	public void recarregar() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia
	{
		esvaziarTabela();
		// Only this instance is rebuilt; the single L100C table is not reloaded from here.
		singleton = new TabelaDinamicaL100CL300C();
	}

	protected EnumTabelasExternas getEnumTabelaL100C()
	{
		return EnumTabelasExternas.TABELA_DINAMICA_L100C;
	}
	
	protected EnumTabelasExternas getEnumTabelaL300C()
	{
		return EnumTabelasExternas.TABELA_DINAMICA_L300C;
	}

	public List<String> getNomesOutrosCampos()
	{
		// New list per call, holding the same six names as the L100C table.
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
