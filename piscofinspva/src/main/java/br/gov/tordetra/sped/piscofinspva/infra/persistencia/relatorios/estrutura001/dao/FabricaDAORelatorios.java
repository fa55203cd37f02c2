/*
 * Creates the report DAOs, each built on the embedded-database facade passed at construction.
 * Every getter returns a new instance, so callers share no DAO state. The receipts and deductions
 * DAO is one class for both detail records. Only the record code it is given tells the two apart,
 * and that code is appended to its query ids.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoConsolidacaoPisPasepPeriodo;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoDemonstCreditosApuradosPeriodo;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoCreditoAcumuladoPeriodosAnteriores;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoReceitasDeducoesPeriodo;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoConsolidadoOperacaoCST;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoGerarBlocoI;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoConsolidacaoPisPasepPeriodo;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoConsolidadoOperacaoCST;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoCreditoAcumuladoPeriodosAnteriores;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoDemonstCreditosApuradosPeriodo;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoReceitasDeducoesPeriodo;

/** DAOs dos relatórios sobre o banco de uma escrituração. */
public class FabricaDAORelatorios {

	/**
	 * Shared by every DAO this factory creates.
	 */
	private final BDEmbutidoFachada fachada;

	public FabricaDAORelatorios(BDEmbutidoFachada fachada) {
		this.fachada = fachada;
	}

	/**
	 * Returns the concrete class rather than an interface. The caller has to set the annotated
	 * class on it before querying, because the query reads its table from that class.
	 */
	public DaoGerarBlocoI getDaoGerarBlocoI() {
		return new DaoGerarBlocoI(fachada);
	}

	/**
	 * The "I200" suffix selects queries such as CONSOLIDACAO_RECEITAS_I200 and
	 * COMPOSICAO_DEDUCOES_I200.
	 */
	public IDaoReceitasDeducoesPeriodo getDaoComposicaoReceitasDeducoesPeriodoI200() {
		return new DaoReceitasDeducoesPeriodo(fachada, "I200");
	}

	/**
	 * Same DAO class as above, here running the I300 variants of each query.
	 */
	public IDaoReceitasDeducoesPeriodo getDaoComposicaoReceitasDeducoesPeriodoI300() {
		return new DaoReceitasDeducoesPeriodo(fachada, "I300");
	}

	public IDaoConsolidacaoPisPasepPeriodo getDaoConsolidacaoPisPasepPeriodo() {
		return new DaoConsolidacaoPisPasepPeriodo(fachada);
	}

	public IDaoConsolidadoOperacaoCST getDaoConsolidadoOperacaoCST() {
		return new DaoConsolidadoOperacaoCST(fachada);
	}

	public IDaoDemonstCreditosApuradosPeriodo getDaoDemonstCreditosApuradosPeriodo() {
		return new DaoDemonstCreditosApuradosPeriodo(fachada);
	}

	public IDaoCreditoAcumuladoPeriodosAnteriores getCreditoAcumuladoPeriodosAnteriores() {
		return new DaoCreditoAcumuladoPeriodosAnteriores(fachada);
	}
}
