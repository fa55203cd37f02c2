/*
 * Builds the parameters for the CREDITO_ACUMULADO_PERIODOS_ANTERIORES query and runs it. The
 * record code picks the 1100 or the 1500 variant, and the two lists of choice items are reduced to
 * comma-separated codes.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoCreditoAcumuladoPeriodosAnteriores;

import java.sql.ResultSet;
import java.util.List;
import java.util.StringJoiner;

/**
 * Créditos de períodos anteriores do 1100 (PIS/Pasep) ou do 1500 (Cofins). As origens e os códigos
 * vêm como os itens das listas de escolha ("01 - Crédito ..."): vale o código antes do " - ".
 */
public class DaoCreditoAcumuladoPeriodosAnteriores implements IDaoCreditoAcumuladoPeriodosAnteriores {

	private final BDEmbutidoFachada fachada;

	public DaoCreditoAcumuladoPeriodosAnteriores(BDEmbutidoFachada fachada) {
		this.fachada = fachada;
	}

	@Override
	public ResultSet getCreditoAcumuladoPeriodosAnteriores(String registro, String cnpj, String periodo, List<String> origensCredito,
			List<String> codigosCredito) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// Any value other than exactly "1500", null included, is sent as "1100".
		provedor.adicionarParametro("REGISTRO", "1500".equals(registro) ? "1500" : "1100");
		provedor.adicionarParametro("PERIODO", periodo);
		// A null CNPJ is sent as an empty string, not as the "%" wildcard used by the CST filters.
		provedor.adicionarParametro("CNPJ", cnpj == null ? "" : cnpj);
		provedor.adicionarParametro("ORIGENS", codigos(origensCredito));
		provedor.adicionarParametro("CODIGOS", codigos(codigosCredito));
		return fachada.executarQueryDoXml("CREDITO_ACUMULADO_PERIODOS_ANTERIORES", provedor, false, false);
	}

	private static String codigos(List<String> itens) {
		StringJoiner codigos = new StringJoiner(",");
		for (String item : itens) {
			// Cuts each item at the first " - ", so ["01 - Crédito X", " 02 "] gives "01,02". An
			// item without the separator is kept whole and trimmed, and an empty list gives an
			// empty string.
			int fim = item.indexOf(" - ");
			codigos.add((fim < 0 ? item : item.substring(0, fim)).trim());
		}
		return codigos.toString();
	}
}
