/*
 * Makes the record required only when the session's period record has a PER_APUR that starts with
 * "A" and whose remaining digits give a number from 1 to 12. Any other value, or no period record
 * in the session, yields NAO_DEVE_EXISTIR.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioN620N660 extends ValidadorAbstrato implements IObrigatoriedade {
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) {
	
	Registro regN030 = (Registro)sessao.getObjetoNaSessao("RegPerApur");
	
	if (regN030 != null && regN030.getCampo("PER_APUR") != null &&
		!Campo.verificaVazio(regN030.getCampo("PER_APUR").getValor()) &&
		(regN030.getCampo("PER_APUR").getValor().startsWith("A"))) {
			// For "A12" the substring "12" gives 12 and the record is OBRIGATORIO, while "A00"
			// gives 0 and falls through to NAO_DEVE_EXISTIR.
			Integer per = Integer.valueOf(regN030.getCampo("PER_APUR").getValor().substring(1));
			if (per >= 1 && per <= 12) {
				return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
			}
		}
	return  EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
	}
}
