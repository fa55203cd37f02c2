package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import java.util.Arrays;
import java.util.List;

/**
 * Layout variant that also counts the child records C181 and C186 as reimbursement evidence.
 */
public class RegraObrigatorioMotInv06H005_15001V1 extends RegraObrigatorioMotInv06H005 {

	/*
	 * Neste layout deve ser incluído os registros filhos também
	 */
	@Override
	public List<String> getRegistrosEnvolvidos() {
		return Arrays.asList("C180","C181","C185","C186","C330","C380","C430","C480","C815","C870");
	}
}
