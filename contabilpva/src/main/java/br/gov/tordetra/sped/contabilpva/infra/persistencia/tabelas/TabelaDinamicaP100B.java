/*
 * Keeps one lazily built instance of a dynamic balance-record table for the TabelaDinamicaP100B
 * type. The constructor loads everything. It parametrizes, attaches the P100B dao, and then fills
 * from each table the table system lists under this type's code. recarregar empties the current
 * instance before building its replacement.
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

public class TabelaDinamicaP100B extends TabelaExternaDinamicaRegistroBalanco {

	/**
	 * Null until getSingleton or recarregar builds an instance.
	 */
	private static TabelaDinamicaP100B singleton = null;

	/**
	 * Synchronized lazy creation. A failed construction leaves the field null, so the next call
	 * retries.
	 */
	public static synchronized TabelaDinamicaP100B getSingleton()
			throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaP100B();
		}
		return singleton;
	}

	private TabelaDinamicaP100B() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		parametrizar(this.parametros);
		this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
				.getDaoDinamicaP100B());
		// An empty list leaves the loop idle.
		List<Tabela> tabelasP100B = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		for (Tabela tabela : tabelasP100B) {
			// Setting the target before each fill keeps each path paired with its table.
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}

	@Override
	public void recarregar() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaP100B();
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaDinamicaP100B;
	}

	@Override
	public List<String> getNomesOutrosCampos() {
		// Returns a new six-name list on each call.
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
