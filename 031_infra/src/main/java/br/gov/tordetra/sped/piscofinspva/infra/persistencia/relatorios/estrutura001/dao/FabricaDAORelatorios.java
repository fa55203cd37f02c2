package br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoGerarBlocoI;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoConsolidacaoPisPasepPeriodo;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoConsolidadoOperacaoCST;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoCreditoAcumuladoPeriodosAnteriores;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoDemonstCreditosApuradosPeriodo;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoReceitasDeducoesPeriodo;

/** DAOs dos relatórios sobre o banco de uma escrituração. */
public class FabricaDAORelatorios {

	private final BDEmbutidoFachada fachada;

	public FabricaDAORelatorios(BDEmbutidoFachada fachada) {
		this.fachada = fachada;
	}

	public DaoGerarBlocoI getDaoGerarBlocoI() {
		return new DaoGerarBlocoI(fachada);
	}

	public IDaoReceitasDeducoesPeriodo getDaoComposicaoReceitasDeducoesPeriodoI200() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDaoReceitasDeducoesPeriodo getDaoComposicaoReceitasDeducoesPeriodoI300() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDaoConsolidacaoPisPasepPeriodo getDaoConsolidacaoPisPasepPeriodo() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDaoConsolidadoOperacaoCST getDaoConsolidadoOperacaoCST() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDaoDemonstCreditosApuradosPeriodo getDaoDemonstCreditosApuradosPeriodo() {
		throw new UnsupportedOperationException("TODO");
	}

	public IDaoCreditoAcumuladoPeriodosAnteriores getCreditoAcumuladoPeriodosAnteriores() {
		throw new UnsupportedOperationException("TODO");
	}
}
