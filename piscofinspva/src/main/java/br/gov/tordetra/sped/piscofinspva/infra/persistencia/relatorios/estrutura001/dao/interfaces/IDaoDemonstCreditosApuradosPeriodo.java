package br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.List;

/** Créditos apurados no período (M100/M500) e o detalhamento da base de cálculo (M105/M505). */
public interface IDaoDemonstCreditosApuradosPeriodo {

	ResultSet getDemonstCreditosApuradosPeriodo_M100_M500() throws ExcecaoBanco;

	/**
	 * DaoDemonstCreditosApuradosPeriodo sends both ids as the parameters ID_M100 and ID_M500.
	 */
	ResultSet getDetalhamentoBaseCalculoCredito_M105_M505(String idM100, String idM500) throws ExcecaoBanco;
}
