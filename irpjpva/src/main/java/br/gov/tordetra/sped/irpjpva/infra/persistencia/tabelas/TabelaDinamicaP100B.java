/*
 * Keeps the dynamic P100B table of account codes as a single, lazily built instance, loaded from
 * the year's dynamic package through the P100_B DAO. Reloading it also reloads the combined
 * P100B/P150B table, which reads the same P100B data.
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

/**
 * Pré carrega e mantém uma estrutura com códigos de contas da tabela externa dinâmica P100B
 */
public class TabelaDinamicaP100B extends TabelaExternaDinamicaRegistroBalanco {

	private static TabelaDinamicaP100B singleton = null;

	public static synchronized TabelaDinamicaP100B getSingleton()
			throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// The instance is created once. A failed construction leaves the field null, so the next
		// call retries.
		if (singleton == null) {
			singleton = new TabelaDinamicaP100B();
		}
		return singleton;
	}

	/**
	 * Returns true for any reg0000, including null, because the argument is never read.
	 */
	protected boolean usarAnoEscrituracao(Registro reg0000) {
		return true;
	}

	private TabelaDinamicaP100B() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		inicializar();
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		parametrizar(parametros);
		setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
				.getDaoDinamicaP100_B());

		// Identifica a tabela no pacote dinâmico do ano e a preenche
		Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
		if (tabela != null) {
			super.setTabelaAlvo(tabela);
			preencherTabela(SistemaTabelas.getCaminho(tabela));
		}
	}

	public void recarregar() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		esvaziarTabela();
		// The new instance runs inicializar again, so the table is reread from the package before
		// the combined table is reloaded.
		singleton = new TabelaDinamicaP100B();
		
		TabelaDinamicaP100B_P150B.getSingleton().recarregar();
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_P100B;
	}

	public List<String> getNomesOutrosCampos(){
		// Returns the same six names, in the same order, as the other balance tables here, in a
		// new list on each call.
		List<String> campos = new ArrayList<String>();
		campos.add("tipo");
		campos.add("cod_cta_sup");
		campos.add("nivel");
		campos.add("cod_nat");
		campos.add("utilizacao");
		campos.add("ordem");
		return campos;
	}		
}
