/*
 * Keeps one lazily built dynamic register table that scans every system table of the
 * TABELA_DINAMICA_M300_B type instead of doing a single-year lookup. It fills from each table
 * whose parent package code ends in 2014, 2015, 2016 or 2017. It takes its own DAO from the
 * PersistenciaPVA factory, and like the other register tables it names tipo_lancamento as its
 * extra field.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDinamicaM300_B_M010 extends TabelaExternaDinamicaRegistro {

	private static TabelaDinamicaM300_B_M010 singleton = null;

	/**
	 * Checa se a instancia do Singleton já existe. Se não existir, é criada.
	 * 
	 * @return instancia do singleton da tabela
	 * @throws ExcecaoLeituraTabelaExterna 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public static synchronized TabelaDinamicaM300_B_M010 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaDinamicaM300_B_M010();
		}
		return singleton;
	}

	/**
	 * Construtor da classe. Faz a inicialização da tabela
	 * 
	 * @throws ExcecaoAcessoPersistencia 
	 * @throws ExcecaoLeituraTabelaExterna 
	 */
	private TabelaDinamicaM300_B_M010() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		parametrizar(parametros);

		PersistenciaPVA persistencia = PersistenciaPVA.getSingleton();
		setDao(persistencia.getFabricaDaoTabelas().getDaoDinamicaM300_B_M010());

		List<Tabela> listaTabelas = SistemaTabelas.getTabelasPorTipo(this.getEnumTabela().getCod());
		for (Tabela tabelaSistema : listaTabelas) {
			String cod = tabelaSistema.getPacotePai().getCod();
			// The year is the last four characters of the parent package code. A code ending in
			// _2015 gives 2015 and passes, and one ending in _2018 is skipped. A code shorter than
			// four characters makes substring throw.
			String ano = cod.substring(tabelaSistema.getPacotePai().getCod().length() - 4);
			if (ano.equals("2014") || ano.equals("2015") || ano.equals("2016") || ano.equals("2017")) {
				// The target is set again before each fill, so it ends on the last match in list
				// order; with no match it stays unset and nothing is filled.
				super.setTabelaAlvo(tabelaSistema);
				preencherTabela(SistemaTabelas.getCaminho(tabelaSistema));
			}
		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		esvaziarTabela();
		singleton = new TabelaDinamicaM300_B_M010();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_M300_B;
	}

	public List<String> getNomesOutrosCampos() {
		List<String> campos = new ArrayList<String>();
		campos.add("tipo_lancamento");
		return campos;
	}

}
