/*
 * Shares one table, created on first request, that is filled from every external table of its own
 * type through the DAO returned by getDaoDinamicaU100B. The private constructor calls inicializar,
 * so every instance is loaded before use. recarregar empties the current instance, then replaces
 * it.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabela externa de dados dinâmica da EFD ECD.
 * 
 */
public class TabelaDinamicaU100B extends TabelaExternaDinamicaRegistroBalanco {

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100B());

		// The query uses the code from getEnumTabela. With no matching tables, the loop does
		// nothing.
		List<Tabela> tabelasU100B = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		for (Tabela u100B : tabelasU100B) {
			// The target is switched before every fill, pairing each path with its own table.
			super.setTabelaAlvo(u100B);
			preencherTabela(SistemaTabelas.getCaminho(u100B));
		}
	}

	@Override
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		// The new instance loads again from the table paths.
		singleton = new TabelaDinamicaU100B(); // a versão anterior será destruída.
	}

	private static TabelaDinamicaU100B singleton;

	/**
	 * The lock covers the whole first load. A constructor exception keeps singleton null.
	 */
	public synchronized static TabelaDinamicaU100B getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaU100B();
		}
		return singleton;
	}

	private TabelaDinamicaU100B() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaDinamicaU100B;
	}

	/**
	 * Returns these six names in a fixed order, in a new list each time.
	 */
	public List<String> getNomesOutrosCampos() {
		List<String> campos = new ArrayList<String>(6);
		campos.add("tipo");
		campos.add("cod_cta_sup");
		campos.add("nivel");
		campos.add("cod_nat");
		campos.add("utilizacao");
		campos.add("ordem");
		return campos;
	}

}
