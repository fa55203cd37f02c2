/*
 * Holds one lazily created, shared instance filled from every external table of a single type,
 * through the DAO returned by getDaoDinamicaP150B. Construction runs inicializar. recarregar
 * empties the instance, then assigns a new one that loads again.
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
public class TabelaDinamicaP150B extends TabelaExternaDinamicaRegistroBalanco {

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		// The call order is parametrizar, then setDao, then the fills, so this DAO is already in
		// place before the first preencherTabela.
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP150B());

		List<Tabela> tabelasP150 = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		// The target table is set before each fill, so n tables give n set-and-fill pairs in list
		// order.
		for (Tabela p150B : tabelasP150) {
			super.setTabelaAlvo(p150B);
			preencherTabela(SistemaTabelas.getCaminho(p150B));
		}
	}

	@Override
	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		// Once emptied, the old instance is no longer referenced by singleton.
		singleton = new TabelaDinamicaP150B(); // a versão anterior será destruída.
	}

	private static TabelaDinamicaP150B singleton;

	/**
	 * This is lazy and synchronized. A failed first load leaves the field null and the exception
	 * reaches the caller.
	 */
	public synchronized static TabelaDinamicaP150B getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaP150B();
		}
		return singleton;
	}

	private TabelaDinamicaP150B() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaDinamicaP150B;
	}

	/**
	 * The list has initial capacity 6, matching the six names added.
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
