/*
 * Adapts the H010 ressarcimento rule: the inherited validarRegistro also counts C181 and C186 and
 * runs the 15001_V1 query in place of the base one.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

import java.util.Arrays;
import java.util.List;

public class RegraObrigatorioMotInv06H010_15001V1 extends RegraObrigatorioMotInv06H010 {

	/*
	 * Neste layout deve ser incluído os registros filhos também
	 */
	@Override
	public List<String> getRegistrosEnvolvidos() {
		return Arrays.asList("C180","C181","C185","C186","C330","C380","C430","C480","C815","C870");
	}

	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIO_MOT_INV_06_15001_V1.toString();
	}
}
