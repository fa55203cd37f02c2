/*
 * Contract for the 1100 or 1500 prior-period credits query, filtered by record, establishment
 * CNPJ, period, credit origins and credit codes, and returning the raw result set.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.List;

/** Créditos de períodos anteriores (1100/1500) por estabelecimento, período, origens e códigos. */
public interface IDaoCreditoAcumuladoPeriodosAnteriores {

	ResultSet getCreditoAcumuladoPeriodosAnteriores(String registro, String cnpj, String periodo, List<String> origensCredito, List<String> codigosCredito) throws ExcecaoBanco;
}
