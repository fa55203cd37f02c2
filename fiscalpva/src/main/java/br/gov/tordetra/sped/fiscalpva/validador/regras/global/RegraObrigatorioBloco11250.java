/*
 * Plugs "IND_REST_RESSARC_COMPL_ICMS" into the parent rule through its getCampo hook.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraObrigatorioBloco11250 extends RegraObrigatorioBloco1Abstrata{
	@Override
	public String getCampo() {
		return "IND_REST_RESSARC_COMPL_ICMS";
	}
}
