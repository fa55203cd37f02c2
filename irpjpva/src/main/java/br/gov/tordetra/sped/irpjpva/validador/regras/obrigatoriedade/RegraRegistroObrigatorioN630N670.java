/*
 * Makes the record required when the session's period record has PER_APUR exactly "A00" or any
 * value starting with "T". It is NAO_DEVE_EXISTIR otherwise, including when no period record is in
 * the session or the field is missing or empty.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioN630N670 extends ValidadorAbstrato implements IObrigatoriedade {
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) {
	
	Registro regN030 = (Registro)sessao.getObjetoNaSessao("RegPerApur");
	
	// Among A-prefixed values only "A00" qualifies, so "A01" through "A12" give NAO_DEVE_EXISTIR
	// here.
	if (regN030 != null && regN030.getCampo("PER_APUR") != null &&
		!Campo.verificaVazio(regN030.getCampo("PER_APUR").getValor()) &&
		((regN030.getCampo("PER_APUR").getValor().equals("A00")) || regN030.getCampo("PER_APUR").getValor().startsWith("T"))) {
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		}
	return  EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
	}
}
